/*
 * Exercises the ticket detail screen and its timeline adapter. workedTicket builds ticket 1
 * through the API, with one uploaded document plus a comment, a status change and a reassignment
 * by the employee. detail opens the screen and waits for its timeline. Tests then act through the
 * screen's dialogs and check the result both on screen and, through onServer, on the server. logIn
 * switches between the client, supervisor and employee, since the actions offered depend on the
 * user type and the ticket's status. The adapter test binds rows directly, without an activity.
 */
package com.lorsano.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorsano.helpdesk.activity.DashBoardActivity;
import com.lorsano.helpdesk.activity.DetailTicketView;
import com.lorsano.helpdesk.activity.TicketHistory;
import com.lorsano.helpdesk.adapter.TicketCommentAdapter;
import com.lorsano.helpdesk.helper.SessionHandler;
import com.lorsano.helpdesk.model.DAOComments;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TicketDetailTest extends HelpDeskTestBase {
    /**
     * Raw bytes sent as a JPEG-typed upload; only the path the server returns is used afterwards.
     */
    private static final byte[] IMAGE = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
    /**
     * The employee's token, set by workedTicket, for calls made as that user.
     */
    private String staff;

    /** The client's ticket 1 with a document, commented on, taken in progress and assigned by the employee. */
    private void workedTicket() throws Exception {
        logIn("asha", "asha@123");
        // The document is uploaded first, and its returned path is passed to raiseTicket so the
        // new ticket carries it.
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), IMAGE);
        JsonArray paths = api().uploadMultipleImages(Collections.singletonList(MultipartBody.Part.createFormData("file[]", "meter.jpg", image)))
                .execute().body().getAsJsonArray("path");
        raiseTicket("Meter sparks", Collections.singletonList(paths.get(0).getAsString()));
        staff = tokenFor("ravi", "ravi@123");
        // The comment goes with a document list holding one empty path.
        api().create_ticket_comment(fields("auth_token", staff, "ticket_id", "1", "comment", "Checking today"), Collections.singletonList("")).execute();
        api().change_status(fields("auth_token", staff, "ticket_id", "1", "status_id", "2", "comment", "Parts ordered")).execute();
        // The reassignment leaves the ticket in status Assigned, which the detail tests expect as
        // the current status.
        api().ticket_reassign(fields("auth_token", staff, "ticket_id", "1", "employee_id", "2", "comment", "")).execute();
    }

    private DetailTicketView detail(String ticketId) {
        DetailTicketView screen = start(DetailTicketView.class, new Intent().putExtra("ticket_id", ticketId));
        // The comments card turns visible once the ticket and its timeline have both loaded.
        waitFor("the ticket and its timeline", () -> view(screen, R.id.card_comments).getVisibility() == View.VISIBLE);
        return screen;
    }

    private List<String> timeline(DetailTicketView screen) {
        // Only rows the RecyclerView has laid out are counted, so the sizes checked are of
        // attached children.
        RecyclerView rows = view(screen, R.id.rcv_comments);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            labels.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_comment_label)).getText().toString());
        }
        return labels;
    }

    /** Confirms the open yes/no dialog, then answers the comment dialog behind it. */
    private void confirmWithComment(String comment) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // settle lets the yes/no dialog close and the comment dialog open, so the latest dialog is
        // the comment one.
        submitComment(comment);
    }

    private void submitComment(String comment) {
        // The latest dialog must be the comment dialog, since it holds et_comment and bt_submit.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText(comment);
        dialog.findViewById(R.id.bt_submit).performClick();
    }

    private void close(String ticketId) throws Exception {
        // Closes the ticket through the API with the logged-in user's token, bypassing the screen.
        api().close_ticket(withToken("ticket_id", ticketId, "status_id", "4")).execute();
    }

    @Test
    public void detailShowsTheTicketItsDocumentAndTheTimeline() throws Exception {
        workedTicket();
        DetailTicketView screen = detail("1");

        assertEquals("Meter sparks", text(screen, R.id.tv_title));
        assertEquals("Meter sparks needs a look", text(screen, R.id.txt_description));
        assertEquals("Assigned", text(screen, R.id.tv_ticket_status));
        assertEquals("Ravi Kumar", text(screen, R.id.tv_assigned_to));
        MaterialButton status = view(screen, R.id.action_status);
        assertEquals("Assigned", status.getText().toString());
        // The status button's tint follows the status, and Assigned must give this blue.
        assertEquals(Color.parseColor("#1565C0"), status.getBackgroundTintList().getDefaultColor());
        // The labels are compared as a set, so row order is not asserted; the assignment label
        // keeps a trailing space.
        Set<String> labels = new HashSet<>(timeline(screen));
        assertEquals(new HashSet<>(Arrays.asList("Ticket Created", "Ticket Comment", "Ticket Status",
                "Ticket assigned to Ravi Kumar ")), labels);

        RecyclerView documents = view(screen, R.id.rcv_documents);
        assertEquals(View.VISIBLE, view(screen, R.id.card_document).getVisibility());
        // Document thumbnails load asynchronously, and clicking one opens a preview dialog.
        waitFor("the document", () -> documents.getChildCount() == 1);
        documents.getChildAt(0).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // With the cached common data emptied, the screen must still load the ticket.
        SessionHandler.getInstance().save(app, "HELPDESK_COMMON_API", "");
        assertEquals("Meter sparks", text(detail("1"), R.id.tv_title));
    }

    @Test
    public void commentWithAGalleryImageJoinsTheTimeline() throws Exception {
        workedTicket();
        DetailTicketView screen = detail("1");
        view(screen, R.id.action_upadate).performClick();
        // An empty comment is refused with a toast before anything is sent.
        assertEquals("Please enter comment to proceed...", ShadowToast.getTextOfLatestToast());
        settle();

        // The neutral button of the source dialog picks from the gallery, and the result carries
        // the picked file as ClipData.
        Intent gallery = chooseImages(screen, AlertDialog.BUTTON_NEUTRAL);
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("image", Uri.fromFile(photo(new File(app.getCacheDir(), "wire.jpg"), 0x996633))));
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, picked);
        // The upload counts as done when the preview shows, the choose button is hidden and the
        // latest dialog has closed.
        waitFor("the upload", () -> view(screen, R.id.fl_image_layout).getVisibility() == View.VISIBLE
                && view(screen, R.id.action_choose_image).getVisibility() == View.GONE && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());

        this.<EditText>view(screen, R.id.et_comments).setText("Loose wire, see photo");
        view(screen, R.id.action_upadate).performClick();
        // workedTicket left four entries, so a count of 5 means the new comment has landed, after
        // which the field is cleared.
        waitFor("the comment in the timeline", () -> timeline(screen).size() == 5);
        assertEquals("", text(screen, R.id.et_comments));
        JsonObject comments = api().getCommentsLists(withToken("ticket_id", "1")).execute().body();
        // Index 4 is that comment on the server, and its doc is a URL under the back end's uploads
        // path.
        JsonObject last = comments.getAsJsonArray("comment_details").get(4).getAsJsonObject();
        assertEquals("Loose wire, see photo", last.get("comment").getAsString());
        assertTrue(last.get("doc").getAsString().startsWith(backend.baseUrl() + "uploads/"));
        RecyclerView rows = view(screen, R.id.rcv_comments);
        // The row with the attached image shows a view-image link, and clicking it must open a
        // preview dialog.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View viewImage = rows.getChildAt(i).findViewById(R.id.tv_viewImage);
            if (viewImage != null && viewImage.getVisibility() == View.VISIBLE) {
                viewImage.performClick();
            }
        }
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        this.<EditText>view(screen, R.id.et_comments).setText("Any news?");
        view(screen, R.id.action_upadate).performClick();
        waitFor("the second comment", () -> timeline(screen).size() == 6);
        comments = api().getCommentsLists(withToken("ticket_id", "1")).execute().body();
        // The next comment carries no document, so the image is not sent again once it has been
        // used.
        assertEquals("", comments.getAsJsonArray("comment_details").get(5).getAsJsonObject().get("doc").getAsString());
    }

    @Test
    public void takenPictureIsUploadedAfterTheScreenIsRecreated() throws Exception {
        workedTicket();
        ActivityController<DetailTicketView> controller = Robolectric.buildActivity(DetailTicketView.class,
                new Intent().putExtra("ticket_id", "1")).setup();
        waitFor("the ticket", () -> view(controller.get(), R.id.card_comments).getVisibility() == View.VISIBLE);
        // The positive button chooses the camera, whose intent names the output file through
        // EXTRA_OUTPUT.
        Intent camera = chooseImages(controller.get(), AlertDialog.BUTTON_POSITIVE);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo where that URI points, under files/pictures, as a camera would.
        photo(new File(app.getFilesDir(), "pictures/" + output.getLastPathSegment()), 0x336699);
        // Recreation replaces the activity instance, so the screen must keep the pending output
        // across it for the result to find the photo.
        DetailTicketView screen = controller.recreate().get();
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Once uploaded, the preview shows with its close icon hidden.
        waitFor("the upload", () -> view(screen, R.id.fl_image_layout).getVisibility() == View.VISIBLE
                && view(screen, R.id.image_close).getVisibility() == View.GONE);
    }

    /**
     * Builds one timeline entry using the server's field names, including the lable_ spelling;
     * only the type, message and comment vary between calls.
     */
    private JsonObject entry(String type, String message, String comment) {
        JsonObject entry = new JsonObject();
        entry.addProperty("lable_type", type);
        entry.addProperty("lable_message", message);
        entry.addProperty("created_by", "Ravi Kumar");
        entry.addProperty("created_at", "2026-12-18 10:00:00");
        entry.addProperty("action_type", "employee");
        entry.addProperty("comment", comment);
        entry.addProperty("doc", "");
        return entry;
    }

    @Test
    public void timelineRowsKeepWholeNamesShowUnknownEntriesAndDropStaleLines() {
        logIn("asha", "asha@123");
        JsonArray entries = new JsonArray();
        entries.add(entry("comment", "Comment added by Ravi Kumar", ""));
        entries.add(entry("escalation", "Ticket escalated", "Urgent"));
        entries.add(entry("status_change", "Status changed to Pending Customer Action on 2026-12-18 10:00:00", ""));
        entries.add(entry("re-assign", "Ticket assigned to Antony Gonsalves on 2026-12-18 10:00:00", ""));
        entries.add(entry("site_visit", "Visit booked", "Tuesday"));
        JsonObject answer = new JsonObject();
        answer.add("comment_details", entries);
        TicketCommentAdapter adapter = new TicketCommentAdapter(app, new Gson().fromJson(answer, DAOComments.class).getComment_details());
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        List<RecyclerView.ViewHolder> holders = new ArrayList<>();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            // Each row gets its own holder for its view type and is bound once, so rows.get(i)
            // shows entry i.
            holders.add(adapter.onCreateViewHolder(parent, adapter.getItemViewType(i)));
            adapter.onBindViewHolder(holders.get(i), i);
            rows.add(holders.get(i).itemView);
        }
        // the escalation bound again into the holder of the plain comment without text
        adapter.onBindViewHolder(holders.get(0), 1);
        // Binding a different entry into a used holder must reset the row: the label is visible
        // and tv_comment is gone.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tv_comment_label).getVisibility());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.tv_comment).getVisibility());

        // Status and reassign messages lose their trailing " on <time>". The text after "changed
        // to" or "assigned to" stays whole, here a three-word status and a two-word name, followed
        // by one space.
        assertEquals("Updated To : Pending Customer Action ", ((TextView) rows.get(2).findViewById(R.id.tv_Status)).getText().toString());
        assertEquals("Updated To: Antony Gonsalves ", ((TextView) rows.get(3).findViewById(R.id.tv_Status)).getText().toString());
        assertEquals("Ticket assigned to Antony Gonsalves ", ((TextView) rows.get(3).findViewById(R.id.tv_comment_label)).getText().toString());
        // An entry type the adapter does not know still shows its comment, prefixed "Comment : ".
        assertEquals("Comment : Tuesday", ((TextView) rows.get(4).findViewById(R.id.tv_textComment)).getText().toString());
    }

    @Test
    public void clientClosesThenReopensTheTicket() throws Exception {
        workedTicket();
        DetailTicketView screen = detail("1");
        // Closing asks yes/no and then for a comment, and success finishes the screen.
        view(screen, R.id.tv_close_ticket).performClick();
        confirmWithComment("Fixed");
        waitFor("the close", screen::isFinishing);
        assertEquals("4", onServer("1").get("status_id").getAsString());

        DetailTicketView closed = detail("1");
        assertEquals(View.VISIBLE, view(closed, R.id.tv_reopen).getVisibility());
        // Reopening needs only the yes/no confirmation, with no comment.
        view(closed, R.id.tv_reopen).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the reopen", () -> view(closed, R.id.tv_reopen).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(closed, R.id.tv_close_ticket).getVisibility());
        assertEquals(View.VISIBLE, view(closed, R.id.tv_escalate).getVisibility());
        assertEquals("Reopened", onServer("1").get("status").getAsString());
    }

    @Test
    public void clientEscalatesTheTicket() throws Exception {
        workedTicket();
        DetailTicketView screen = detail("1");
        view(screen, R.id.tv_escalate).performClick();
        confirmWithComment("Still sparking");
        // Escalating keeps the screen open and reports with a toast, and the server then marks
        // is_escalated.
        waitFor("the toast", () -> "Ticket escalated successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject ticket = onServer("1");
        assertEquals("Escalated", ticket.get("status").getAsString());
        assertEquals("1", ticket.get("is_escalated").getAsString());
    }

    @Test
    public void clientRatesAClosedTicketWithStarsAndAComment() throws Exception {
        workedTicket();
        close("1");
        DetailTicketView screen = detail("1");
        // The dialog checks in order, comment first and then rating; each failure shows a toast
        // and leaves the dialog open.
        view(screen, R.id.tv_rate).performClick();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Enter comment", ShadowToast.getTextOfLatestToast());
        ((EditText) rate.findViewById(R.id.et_comments)).setText("Quick fix");
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please rate to proceed...", ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isShowing());

        ((RatingBar) rate.findViewById(R.id.rb_rate)).setRating(4);
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the rating", screen::isFinishing);
        JsonObject ticket = onServer("1");
        assertEquals("1", ticket.get("is_rate").getAsString());
        assertEquals("Very Good", ticket.get("rate_name").getAsString());
        assertEquals(View.GONE, view(detail("1"), R.id.tv_rate).getVisibility());
    }

    @Test
    public void employeeChangesTheStatusToAnotherOne() throws Exception {
        workedTicket();
        logIn("ravi", "ravi@123");
        DetailTicketView screen = detail("1");
        // The status dialog lists the statuses in a RecyclerView, each with a radio selector.
        view(screen, R.id.tv_change_status).performClick();
        Dialog choices = ShadowDialog.getLatestDialog();
        RecyclerView statuses = choices.findViewById(R.id.rec_change_status);
        waitFor("the statuses", () -> statuses.getChildCount() > 0);
        List<String> offered = new ArrayList<>();
        View pending = null;
        for (int i = 0; i < statuses.getChildCount(); i++) {
            TextView name = statuses.getChildAt(i).findViewById(R.id.txt_status);
            offered.add(name.getText().toString());
            if (name.getText().toString().equals("Pending")) {
                pending = statuses.getChildAt(i);
            }
        }
        // Six statuses are offered, and the current one, Assigned, is left out.
        assertEquals(6, statuses.getAdapter().getItemCount());
        assertTrue(!offered.contains("Assigned") && offered.contains("Pending"));
        // Selecting a status and confirming opens the comment dialog, and the change then finishes
        // the screen.
        pending.findViewById(R.id.sel_radio).performClick();
        choices.findViewById(R.id.btn_change).performClick();
        submitComment("Waiting for parts");
        waitFor("the change", screen::isFinishing);
        assertEquals("Pending", onServer("1").get("status").getAsString());
    }

    @Test
    public void employeeAssignsTheTicketFromTheCachedEmployees() throws Exception {
        workedTicket();
        logIn("ravi", "ravi@123");
        // TicketHistory reads its filter from the static status, and "0" is the value the history
        // and total tiles set.
        DashBoardActivity.status = "0";
        TicketHistory list = start(TicketHistory.class, new Intent());
        RecyclerView rows = view(list, R.id.rcv_history_list);
        // The employee list is fetched and cached in the session, and the assign dialog reads from
        // that cache.
        waitFor("the list and the employees", () -> rows.getChildCount() == 1 && !session("HELPDESK_GET_EMPLOYEES").isEmpty());
        rows.getChildAt(0).performClick();
        Intent open = nextStarted();
        DetailTicketView screen = start(DetailTicketView.class, open);
        // For this user the close button is relabelled Assign Ticket.
        waitFor("the ticket", () -> text(screen, R.id.tv_close_ticket).equals("Assign Ticket"));

        view(screen, R.id.tv_close_ticket).performClick();
        AlertDialog employees = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("meera(supervisior)", employees.getListView().getAdapter().getItem(1).toString());
        // Item 1 is a supervisor entry shown as username(role). Choosing it and confirming leads
        // to the comment dialog.
        employees.getListView().performItemClick(null, 1, 1);
        employees.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        submitComment("Supervisor will check");
        waitFor("the assignment", screen::isFinishing);
        JsonObject ticket = onServer("1");
        assertEquals("Meera Das", ticket.get("assign_to").getAsString());
        assertEquals("Assigned", ticket.get("status").getAsString());
    }

    @Test
    public void buttonsFollowTheUserTypeAndTheStatus() throws Exception {
        workedTicket();
        DetailTicketView client = detail("1");
        int[] actions = {R.id.tv_change_status, R.id.tv_escalate, R.id.tv_close_ticket, R.id.tv_rate, R.id.tv_reopen};
        // The flags follow the order of actions: change status, escalate, close, rate, reopen. On
        // an open ticket the client gets escalate and close.
        assertVisible(client, actions, false, true, true, false, false);

        logIn("meera", "meera@123");
        DetailTicketView supervisor = detail("1");
        // The supervisor gets the same actions as the client, but the close button becomes Assign
        // Ticket.
        assertVisible(supervisor, actions, false, true, true, false, false);
        assertEquals("Assign Ticket", text(supervisor, R.id.tv_close_ticket));

        logIn("ravi", "ravi@123");
        // The employee also gets change status.
        assertVisible(detail("1"), actions, true, true, true, false, false);

        logIn("asha", "asha@123");
        close("1");
        // Once the ticket is closed, the client may only rate or reopen, and the employee gets no
        // actions.
        assertVisible(detail("1"), actions, false, false, false, true, true);
        logIn("ravi", "ravi@123");
        assertVisible(detail("1"), actions, false, false, false, false, false);
    }

    private void assertVisible(DetailTicketView screen, int[] ids, boolean... shown) {
        for (int i = 0; i < ids.length; i++) {
            // The view's resource name serves as the failure message, so a mismatch names the
            // button; shown needs at least as many flags as ids.
            assertEquals(screen.getResources().getResourceEntryName(ids[i]), shown[i], view(screen, ids[i]).getVisibility() == View.VISIBLE);
        }
    }
}
