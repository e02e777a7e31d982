#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class paths and compiles the app's resources with aapt into
# R.java (for the app and every library package) and target/resources.ap_ (read by Robolectric).
# Run by Maven at generate-sources with the local repository as $1; the AAR lists come from
# maven-dependency-plugin at initialize.
set -euo pipefail
cd "$(dirname "$0")"
target=target
aars="$target/aars"
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"

# unpack LIST DEST: unzips each AAR of the list once, and its jars into DEST (first on the list wins)
unpack() {
    local list=$1 dest=$2 aar dir
    [ -s "$list" ] || return 0
    tr ':' '\n' < "$list" | while read -r aar; do
        [ -n "$aar" ] || continue
        # group-artifact-version: two AARs share the name runtime-1.1.1
        dir="$aars/$(dirname "$(dirname "$(dirname "${aar#$repo/}")")" | tr '/' '.')-$(basename "$aar" .aar)"
        [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qn "$jar" -d "$dest"
        done
        echo "$dir"
    done
}

repo=$1
unpack "$target/aars-main.txt" "$target/classes" > "$target/aar-dirs.txt"
unpack "$target/aars-test.txt" "$target/test-classes" > /dev/null

res=(-S src/main/res)
packages=()
while read -r dir; do
    # the pre-AndroidX support libraries go on the class path only
    case "$dir" in */com.android.support-*|*/android.arch.*) continue ;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done < "$target/aar-dirs.txt"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/aapt" \
    -F "$target/resources.ap_"
