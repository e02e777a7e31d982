/*
 * Covers creating a ticket as a client: reaching the form from the ticket list, choosing priority
 * and department in list dialogs, adding gallery or camera images, and submitting. Images upload
 * as soon as they are picked when the device is online; when it is offline they stay listed with a
 * remove button and go up with the next pick. Results are checked on screen, in toasts and in the
 * ticket stored on the test server, including that its documents can be downloaded.
 */
package com.lorsano.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorsano.helpdesk.activity.AddNewTicket;
import com.lorsano.helpdesk.activity.DashBoardActivity;
import com.lorsano.helpdesk.activity.TicketHistory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CreateTicketTest extends HelpDeskTestBase {
    /**
     * The AddNewTicket screen under test; pick, fill and waitForUpload all act on it, so each test
     * sets it before calling them.
     */
    private AddNewTicket latest;

    /** As a client, the list's button fetches the departments and opens the new-ticket screen. */
    private ActivityController<AddNewTicket> newTicketScreen() {
        logIn("asha", "asha@123");
        // The same status "0" appears as the filter in the API call that ends the last test.
        DashBoardActivity.status = "0";
        TicketHistory history = start(TicketHistory.class, new Intent());
        view(history, R.id.fab).performClick();
        // The floating button fetches departments first, so the test waits for the next activity
        // to start rather than checking right after the click.
        waitFor("the new-ticket screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        // Proves that the department response was cached in the session before the form opened.
        assertTrue(session("HELPDESK_DEPARTMENT_JSON_RESULT").contains("Plumbing"));
        return Robolectric.buildActivity(AddNewTicket.class, nextStarted()).setup();
    }

    private void pick(int field, int item) {
        view(latest, field).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the dialog's list item at that index directly; no row view is needed, so null is
        // passed.
        picker.getListView().performItemClick(null, item, item);
    }

    private void fill(String title, String description) {
        this.<TextView>view(latest, R.id.tiet_title).setText(title);
        this.<TextView>view(latest, R.id.tiet_desc).setText(description);
    }

    /** The gallery's answer with these photos of the cache folder. */
    private Intent picked(String... names) throws Exception {
        ClipData images = null;
        for (int i = 0; i < names.length; i++) {
            // The second argument differs by index, 0x3366CC for the first name and 0x6666CC for
            // the second, so no two picked files are made with the same value.
            Uri image = Uri.fromFile(photo(new File(app.getCacheDir(), names[i]), 0x3366CC + i * 0x330000));
            if (images == null) {
                // The first image creates the ClipData and later ones are added as items, which is
                // how one result carries several URIs; with no names, the clip data stays null.
                images = ClipData.newRawUri("images", image);
            } else {
                images.addItem(new ClipData.Item(image));
            }
        }
        Intent picked = new Intent();
        picked.setClipData(images);
        return picked;
    }

    /** Waits until the chosen images are shown and uploaded (their remove buttons hide then). */
    private void waitForUpload(int images) {
        RecyclerView chosen = view(latest, R.id.rcv_images);
        // Only the first row's remove button is checked; it is hidden once that image has been
        // uploaded.
        waitFor("the upload", () -> chosen.getChildCount() == images && !chosen.getChildAt(0).findViewById(R.id.image_close).isShown());
    }

    @Test
    public void clientCreatesATicketWithTwoGalleryImages() throws Exception {
        latest = newTicketScreen().get();
        fill("Basement flooded", "Water under the stairs");
        pick(R.id.tiet_priority, 2);
        pick(R.id.tiet_department, 1);
        // In the lists as served here, priority item 2 is "High" and department item 1 is
        // "Plumbing".
        assertEquals("High", text(latest, R.id.tiet_priority));
        assertEquals("Plumbing", text(latest, R.id.tiet_department));

        // The neutral button of the image-source dialog opens the gallery; the positive one, used
        // in the next test, opens the camera.
        Intent gallery = chooseImages(latest, AlertDialog.BUTTON_NEUTRAL);
        shadowOf(latest).receiveResult(gallery, Activity.RESULT_OK, picked("a.jpg", "b.jpg"));
        waitForUpload(2);
        assertFalse(view(latest, R.id.action_choose_image).isShown());

        view(latest, R.id.action_create_ticket).performClick();
        waitFor("the ticket", latest::isFinishing);
        assertEquals("Ticket created successfully", ShadowToast.getTextOfLatestToast());
        TicketHistory list = start(TicketHistory.class, new Intent());
        RecyclerView rows = view(list, R.id.rcv_history_list);
        // A fresh list screen must load the new ticket from the server as its only row.
        waitFor("the list", () -> rows.getChildCount() == 1);
        assertEquals("Basement flooded", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        JsonObject ticket = onServer("1");
        assertEquals("Basement flooded", ticket.get("title").getAsString());
        assertEquals("High", ticket.get("priority").getAsString());
        assertEquals("Plumbing", ticket.get("department").getAsString());
        JsonArray documents = ticket.getAsJsonArray("document");
        assertEquals(2, documents.size());
        // The stored media path must serve a readable image, which proves the upload kept real
        // image data.
        try (InputStream in = new URL(documents.get(0).getAsJsonObject().get("media_path").getAsString()).openStream()) {
            assertTrue(ImageIO.read(in).getWidth() > 0);
        }
    }

    @Test
    public void takenPictureIsUploadedAndSentWithTheTicket() throws Exception {
        ActivityController<AddNewTicket> screen = newTicketScreen();
        Intent camera = chooseImages(screen.get(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the picture to the place the camera was told to save it, under the app's pictures
        // folder with the same file name, before the result is delivered.
        photo(new File(app.getFilesDir(), "pictures/" + output.getLastPathSegment()), 0x339933);
        // the screen is rebuilt while the camera app is open
        latest = screen.recreate().get();
        // The result goes to the recreated screen, so the pending output path must survive the
        // recreation.
        shadowOf(latest).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitForUpload(1);

        fill("Broken window", "Glass on the floor");
        pick(R.id.tiet_priority, 0);
        pick(R.id.tiet_department, 0);

        view(latest, R.id.action_create_ticket).performClick();
        waitFor("the ticket", latest::isFinishing);
        JsonObject ticket = onServer("1");
        assertEquals("Electrical", ticket.get("department").getAsString());
        assertEquals(1, ticket.getAsJsonArray("document").size());
    }

    @Test
    public void imagesPickedOfflineCanBeRemovedAndAreSentWithTheNextPick() throws Exception {
        latest = newTicketScreen().get();
        fill("Gate stuck", "It will not open");
        pick(R.id.tiet_priority, 1);
        pick(R.id.tiet_department, 2);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, picked images are listed but not uploaded, and the choose-image
        // action stays visible.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(latest).receiveResult(chooseImages(latest, AlertDialog.BUTTON_NEUTRAL), Activity.RESULT_OK, picked("a.jpg", "b.jpg"));
        RecyclerView chosen = view(latest, R.id.rcv_images);
        waitFor("the chosen images", () -> chosen.getChildCount() == 2);
        assertEquals("Please check your internet connection..", ShadowToast.getTextOfLatestToast());
        assertTrue(view(latest, R.id.action_choose_image).isShown());

        View remove = chosen.getChildAt(0).findViewById(R.id.image_close);
        remove.performClick();
        // A second tap on the same button must not remove a second image; the wait expects exactly
        // one row to be left.
        remove.performClick();
        waitFor("the removal", () -> chosen.getChildCount() == 1);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        shadowOf(latest).receiveResult(chooseImages(latest, AlertDialog.BUTTON_NEUTRAL), Activity.RESULT_OK, picked("c.jpg"));
        // Both the image left from the offline pick and c.jpg must end up uploaded once the
        // network returns.
        waitForUpload(2);
        view(latest, R.id.action_create_ticket).performClick();
        waitFor("the ticket", latest::isFinishing);
        assertEquals(2, onServer("1").getAsJsonArray("document").size());
    }

    @Test
    public void createChecksTheFieldsInOrderThenTheNetwork() throws Exception {
        latest = newTicketScreen().get();
        // The arrays line up by index: each field's layout, its expected error, and the action
        // that fills that field before the next submit.
        int[] layouts = {R.id.til_title, R.id.til_desc, R.id.til_priority, R.id.til_department};
        int[] errors = {R.string.error_title, R.string.error_desc, R.string.error_priority, R.string.error_department};
        Runnable[] fills = {() -> this.<TextView>view(latest, R.id.tiet_title).setText("Noise"),
                () -> this.<TextView>view(latest, R.id.tiet_desc).setText("All night"),
                () -> pick(R.id.tiet_priority, 1), () -> pick(R.id.tiet_department, 2)};
        for (int i = 0; i < layouts.length; i++) {
            view(latest, R.id.action_create_ticket).performClick();
            // Each submit must flag the first field that is still empty, so filling the fields one
            // at a time walks through the checks in order.
            assertEquals(app.getString(errors[i]), String.valueOf(this.<TextInputLayout>view(latest, layouts[i]).getError()));
            fills[i].run();
        }
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        view(latest, R.id.action_create_ticket).performClick();
        waitFor("the snackbar", () -> snackbarText(latest) != null);
        // With every field valid but no network, the screen shows the internet error in a snackbar
        // and stays open.
        assertEquals(app.getString(R.string.error_internet), snackbarText(latest));
        assertFalse(latest.isFinishing());
        // No ticket may have reached the server, so the list of site 1's status "0" tickets is
        // still empty.
        assertEquals(0, api().getTickets(withToken("site_id", "1", "status", "0")).execute().body().getAsJsonArray("ticket_details").size());
    }
}
