package com.lorsano.helpdesk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import backend.HelpDeskBackend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorsano.helpdesk.activity.ClientLogin;
import com.lorsano.helpdesk.activity.DashBoardActivity;
import com.lorsano.helpdesk.activity.TicketHistory;
import com.lorsano.helpdesk.helper.CProgressDialog;
import com.lorsano.helpdesk.helper.Constants;
import com.lorsano.helpdesk.helper.SessionHandler;
import com.lorsano.helpdesk.network.ApiClient;
import com.lorsano.helpdesk.network.ApiInterface;
import com.squareup.picasso.PicassoProvider;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the app under Robolectric against a fresh stand-in back end on 127.0.0.1, which the app
 * reaches through its helpdesk.base_url setting.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class HelpDeskTestBase {
    protected HelpDeskBackend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = HelpDeskBackend.start(0);
        System.setProperty("helpdesk.base_url", backend.baseUrl());
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lorsano.helpdesk.com.squareup.picasso");
        // the device's notification sound, which NotificationActivity plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // the app's static state, as a new process has it
        Constants.NOTIFICATION_COUNT = 0;
        DashBoardActivity.status = null;
        TicketHistory.img_search_bar = null;
        // the camera's file roots, which the picker's provider keeps from the first test's data folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // the snackbar queue, which would otherwise wait on the last test's snackbar before showing the next
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    @After
    public void stopBackend() {
        CProgressDialog.getInstance().dismissDialog();
        backend.stop();
    }

    /** Restarts the stand-in back end on a changed copy of its seed. */
    protected void restartBackend(Consumer<JsonObject> change) throws Exception {
        backend.stop();
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/backend/seed.json"))).getAsJsonObject();
        change.accept(seed);
        backend = new HelpDeskBackend(seed, 0);
        System.setProperty("helpdesk.base_url", backend.baseUrl());
    }

    /** Runs the main looper, a frame at a time, until the condition holds (the app's HTTP calls answer on it). */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Lets in-flight calls answer for a while when nothing visible is awaited. */
    protected void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Answers the source dialog that Choose Image opens once the permissions are granted. */
    protected Intent chooseImages(Activity screen, int button) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        view(screen, R.id.action_choose_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    protected static File photo(File file, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            ImageIO.write(image, "jpg", out);
        }
        return file;
    }

    /** Logs out whoever is in, then logs in through the login screen and waits for the common data. */
    protected void logIn(String userName, String password) {
        SessionHandler.getInstance().removeAll(app);
        ActivityController<ClientLogin> controller = Robolectric.buildActivity(ClientLogin.class).setup();
        ClientLogin login = controller.get();
        this.<TextView>view(login, R.id.tiet_username).setText(userName);
        this.<TextView>view(login, R.id.tiet_password).setText(password);
        view(login, R.id.action_login).performClick();
        waitFor("the login", () -> login.isFinishing());
        waitFor("the common data", () -> !session("HELPDESK_COMMON_API").isEmpty());
        controller.pause().stop().destroy();
        shadowOf(app).clearNextStartedActivities();
    }

    protected String session(String key) {
        return SessionHandler.getInstance().get(app, key);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    protected String text(Activity activity, int id) {
        return this.<TextView>view(activity, id).getText().toString();
    }

    protected String snackbarText(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    protected Map<String, String> fields(String... pairs) {
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            fields.put(pairs[i], pairs[i + 1]);
        }
        return fields;
    }

    /** The fields of a call made with the logged-in user's token. */
    protected Map<String, String> withToken(String... pairs) {
        Map<String, String> fields = fields(pairs);
        fields.put("auth_token", session("HELPDESK_USER_AUTHTOKEN"));
        return fields;
    }

    /** Another user's token, for what that user does meanwhile. */
    protected String tokenFor(String userName, String password) throws Exception {
        return api().login(fields("user_name", userName, "password", password)).execute().body().get("auth_token").getAsString();
    }

    /** Raises a ticket as the logged-in client through the app's own API and returns its id. */
    protected String raiseTicket(String title, List<String> documents) throws Exception {
        JsonObject answer = api().createTicket(withToken("title", title, "description", title + " needs a look",
                "priority", "High", "department_id", "2"), documents).execute().body();
        return answer.get("ticket_id").getAsString();
    }

    /** The ticket as the server now has it, read with the logged-in user's token. */
    protected JsonObject onServer(String ticketId) throws Exception {
        return api().getTicketsView(withToken("ticket_id", ticketId)).execute().body()
                .getAsJsonArray("ticket_details").get(0).getAsJsonObject();
    }

    protected String raiseTicket(String title) throws Exception {
        return raiseTicket(title, new ArrayList<>());
    }
}
