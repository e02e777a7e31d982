/*
 * Drives the account features end to end through the running screens and the test server's API. It
 * covers a client changing a password from the account dialog, an employee changing one, refusal
 * of empty or unmatched fields, logout, and keeping the device token on refresh. Each password
 * change is checked by logging in again through the API with the old and the new password.
 */
package com.lorsano.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lorsano.helpdesk.activity.ChangePasswordActivity;
import com.lorsano.helpdesk.activity.ClientLogin;
import com.lorsano.helpdesk.activity.DashBoardActivity;
import com.lorsano.helpdesk.helper.Constants;
import com.lorsano.helpdesk.network.GettingDeviceTokenService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends HelpDeskTestBase {

    /**
     * Opens the dashboard and taps the settings menu item; the tests then reach the account dialog
     * it shows through ShadowDialog.getLatestDialog.
     */
    private DashBoardActivity accountDialog() {
        DashBoardActivity dashboard = start(DashBoardActivity.class, null);
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        return dashboard;
    }

    private boolean canLogIn(String userName, String password) throws Exception {
        // Reads the boolean "status" of the login response body; a body without that field would
        // throw here rather than return false.
        return api().login(fields("user_name", userName, "password", password)).execute().body().get("status").getAsBoolean();
    }

    /**
     * Each call starts a fresh ChangePasswordActivity, types both fields and taps the change card,
     * so the returned screen holds the errors or progress of that one attempt.
     */
    private ChangePasswordActivity changePassword(String newPassword, String confirmPassword) {
        ChangePasswordActivity screen = start(ChangePasswordActivity.class, null);
        this.<TextView>view(screen, R.id.edt_new_password).setText(newPassword);
        this.<TextView>view(screen, R.id.edt_confirm_password).setText(confirmPassword);
        view(screen, R.id.card_change).performClick();
        return screen;
    }

    @Test
    public void clientChangesPasswordFromTheAccountDialog() throws Exception {
        logIn("asha", "asha@123");
        accountDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnr_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), nextStarted().getComponent().getClassName());

        ChangePasswordActivity screen = changePassword("fresh@123", "fresh@123");
        waitFor("the change", screen::isFinishing);
        // A successful change must send the user back to ClientLogin, and after that the old
        // password must fail.
        assertEquals(ClientLogin.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(canLogIn("asha", "fresh@123"));
        assertFalse(canLogIn("asha", "asha@123"));
    }

    @Test
    public void employeeChangesPasswordThroughTheStaffCall() throws Exception {
        logIn("ravi", "ravi@123");
        ChangePasswordActivity screen = changePassword("shift@123", "shift@123");
        waitFor("the change", screen::isFinishing);
        assertTrue(canLogIn("ravi", "shift@123"));
    }

    @Test
    public void emptyOrUnmatchedPasswordFieldsAreRefused() throws Exception {
        logIn("asha", "asha@123");
        ChangePasswordActivity screen = changePassword("", "");
        assertEquals("Enter New Password", String.valueOf(this.<TextView>view(screen, R.id.edt_new_password).getError()));
        screen = changePassword("fresh@123", "");
        assertEquals("Enter Confirm Password", String.valueOf(this.<TextView>view(screen, R.id.edt_confirm_password).getError()));
        screen = changePassword("fresh@123", "fresh@321");
        assertEquals("Password does not match", String.valueOf(this.<TextView>view(screen, R.id.edt_confirm_password).getError()));
        // Lets pending work run, so a request started by mistake would have finished and shown up
        // as a finishing screen or a changed password.
        settle();
        assertFalse(screen.isFinishing());
        assertTrue(canLogIn("asha", "asha@123"));
    }

    @Test
    public void logoutClearsTheSessionAndOpensTheLoginScreen() {
        logIn("asha", "asha@123");
        // Set to a non-zero value first, so the assertion below proves that logout reset it to
        // zero.
        Constants.NOTIFICATION_COUNT = 3;
        DashBoardActivity dashboard = accountDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnr_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the logout", dashboard::isFinishing);

        assertTrue(session("HELPDESK_USER_AUTHTOKEN").isEmpty());
        assertEquals(0, Constants.NOTIFICATION_COUNT);
        Intent login = nextStarted();
        assertEquals(ClientLogin.class.getName(), login.getComponent().getClassName());
        // Launching the intent that logout started must give a ClientLogin screen that stays open.
        assertFalse(Robolectric.buildActivity(ClientLogin.class, login).setup().get().isFinishing());
    }

    @Test
    public void tokenRefreshKeepsTheInstanceToken() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(event, 0);
        // The service must be the one registered for the instance-id event, found through the
        // package manager.
        assertEquals(GettingDeviceTokenService.class.getName(), services.get(0).serviceInfo.name);

        Robolectric.setupService(GettingDeviceTokenService.class).onTokenRefresh();
        // After a refresh, the service's static token must equal the token the instance-id API
        // reports.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), GettingDeviceTokenService.token);
    }
}
