/*
 * Prints what the launcher screen shows and, when a user is given, what the dashboard shows after
 * logging in. print(Activity) hands the activity's content root to the recursive print(View,
 * String), which walks the view tree.
 */
package com.lorsano.helpdesk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start here (README): opens the manifest's launcher activity under Robolectric against
 * the stand-in back end and prints what its screen shows. With -Dhelpdesk.user and
 * -Dhelpdesk.password it also logs in and prints the dashboard.
 */
public class StartApp extends HelpDeskTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Back end: " + backend.baseUrl());
        // The launch intent comes from the manifest, so this opens whichever activity is
        // registered as the launcher.
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        print(screen);

        String user = System.getProperty("helpdesk.user");
        if (user != null) {
            this.<TextView>view(screen, R.id.tiet_username).setText(user);
            this.<TextView>view(screen, R.id.tiet_password).setText(System.getProperty("helpdesk.password", ""));
            view(screen, R.id.action_login).performClick();
            // settle lets the login call answer. If no intent was started, the login failed, and
            // the login screen is printed again to show its error.
            settle();
            Intent next = nextStarted();
            if (next == null) {
                print(screen);
            } else {
                Activity dashboard = open(next);
                settle();
                print(dashboard);
            }
        }
    }

    /** Opens the activity that the intent names, as the host would. */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked, so the intent's component must name an Activity subclass.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.findViewById(android.R.id.content), "");
    }

    private void print(View view, String indent) {
        // A hidden or gone view ends the walk for its whole subtree, so the children of a hidden
        // group never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint goes in brackets and the error in parentheses, both only for an EditText;
            // for example, an empty field with hint H and error E prints "[H] (E)" after the
            // indent.
            String hint = view instanceof EditText && text.getHint() != null ? " [" + text.getHint() + "]" : "";
            String error = view instanceof EditText && text.getError() != null ? " (" + text.getError() + ")" : "";
            // Lines are printed only for text views that have text or a hint.
            if (text.length() > 0 || !hint.isEmpty()) {
                System.out.println(indent + text.getText() + hint + error);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
