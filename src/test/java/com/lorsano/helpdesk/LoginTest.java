/*
 * Drives the login screen. A good client login stores the token, user type, site and raw answer in
 * the session and opens the dashboard. Empty fields, no network, a wrong password or an answer
 * missing the site each keep the screen open with a message and leave no token saved. Each test
 * fills the fields through loginScreen, clicks login, then waits on the main looper for the
 * outcome.
 */
package com.lorsano.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.lorsano.helpdesk.activity.ClientLogin;
import com.lorsano.helpdesk.activity.DashBoardActivity;
import com.lorsano.helpdesk.helper.SessionHandler;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends HelpDeskTestBase {

    /**
     * Built through setup, so onCreate has already run its saved-token check before the fields are
     * filled.
     */
    private ClientLogin loginScreen(String userName, String password) {
        ClientLogin login = Robolectric.buildActivity(ClientLogin.class).setup().get();
        this.<TextView>view(login, R.id.tiet_username).setText(userName);
        this.<TextView>view(login, R.id.tiet_password).setText(password);
        return login;
    }

    @Test
    public void clientLogsInAndReachesTheDashboard() {
        ClientLogin login = loginScreen("asha", "asha@123");
        view(login, R.id.action_login).performClick();

        // The screen finishes only after a successful answer, and the dashboard intent is then the
        // next one started.
        waitFor("the dashboard", login::isFinishing);
        assertEquals(DashBoardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(session("HELPDESK_USER_AUTHTOKEN").isEmpty());
        assertEquals("client", session("HELPDESK_USER_TYPE"));
        assertEquals("1", session("HELPDESK_SITE_ID"));
        assertTrue(session("HELPDESK_LOGIN_JSON_RESULT").contains("Asha Mehra"));
        // The common data is fetched after login and saved under its own key, so it needs its own
        // wait.
        waitFor("the common data", () -> session("HELPDESK_COMMON_API").contains("In Progress"));
    }

    @Test
    public void employeeLoginSavesTheEmployeeType() {
        // logIn, unlike loginScreen, also waits for the common data and clears the intents that
        // were started.
        logIn("ravi", "ravi@123");
        assertEquals("employee", session("HELPDESK_USER_TYPE"));
    }

    @Test
    public void savedTokenSkipsTheLoginScreen() {
        SessionHandler.getInstance().save(app, "HELPDESK_USER_AUTHTOKEN", "saved-token");
        // Any saved token, even one the server never issued, makes the screen start the dashboard
        // and finish during setup.
        ClientLogin login = Robolectric.buildActivity(ClientLogin.class).setup().get();

        assertTrue(login.isFinishing());
        assertEquals(DashBoardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginChecksStopAtTheFirstFailure() {
        ClientLogin login = loginScreen("", "");
        // Before any click, the panel sits inside the view whose id is view_stub.
        assertEquals(view(login, R.id.view_stub), view(login, R.id.llc_panel).getParent());
        view(login, R.id.action_login).performClick();
        // Only the first failing check reports, so with both fields empty the password field shows
        // no error.
        assertEquals("Enter username", String.valueOf(this.<TextInputLayout>view(login, R.id.til_username).getError()));
        assertNull(this.<TextInputLayout>view(login, R.id.til_password).getError());

        this.<TextView>view(login, R.id.tiet_username).setText("asha");
        view(login, R.id.action_login).performClick();
        assertEquals("Enter password", String.valueOf(this.<TextInputLayout>view(login, R.id.til_password).getError()));

        this.<TextView>view(login, R.id.tiet_password).setText("asha@123");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click must end in the error_internet snackbar while the
        // screen stays open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        view(login, R.id.action_login).performClick();
        waitFor("the snackbar", () -> snackbarText(login) != null);
        assertEquals(app.getString(R.string.error_internet), snackbarText(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        ClientLogin login = loginScreen("asha", "wrong");
        view(login, R.id.action_login).performClick();

        // The snackbar carries the server's own error text.
        waitFor("the error", () -> snackbarText(login) != null);
        assertEquals("Invalid user name or password", snackbarText(login));
        assertFalse(login.isFinishing());
        assertTrue(session("HELPDESK_USER_AUTHTOKEN").isEmpty());
    }

    @Test
    public void loginAnswerWithoutTheSiteKeepsNoTokenAndSaysSo() throws Exception {
        // Without the site in its seed, the login answer lacks the site, and the app treats that
        // as a failure rather than saving a partial session.
        restartBackend(seed -> seed.remove("site"));
        ClientLogin login = loginScreen("asha", "asha@123");
        view(login, R.id.action_login).performClick();

        waitFor("the message", () -> snackbarText(login) != null);
        assertEquals("Login failed, please try again", snackbarText(login));
        assertFalse(login.isFinishing());
        assertTrue(session("HELPDESK_USER_AUTHTOKEN").isEmpty());
    }
}
