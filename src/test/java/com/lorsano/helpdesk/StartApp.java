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
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        print(screen);

        String user = System.getProperty("helpdesk.user");
        if (user != null) {
            this.<TextView>view(screen, R.id.tiet_username).setText(user);
            this.<TextView>view(screen, R.id.tiet_password).setText(System.getProperty("helpdesk.password", ""));
            view(screen, R.id.action_login).performClick();
            settle();
            Intent next = nextStarted();
            if (next == null) {
                print(screen);
            } else {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                Activity dashboard = Robolectric.buildActivity(type, next).setup().get();
                settle();
                print(dashboard);
            }
        }
    }

    private void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.findViewById(android.R.id.content), "");
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String hint = view instanceof EditText && text.getHint() != null ? " [" + text.getHint() + "]" : "";
            String error = view instanceof EditText && text.getError() != null ? " (" + text.getError() + ")" : "";
            if (text.length() > 0 || !hint.isEmpty()) {
                System.out.println(indent + text.getText() + hint + error);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
