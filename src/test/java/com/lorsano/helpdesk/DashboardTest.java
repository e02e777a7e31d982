/*
 * Checks the client dashboard against a back end that each test seeds. Tickets are raised and
 * worked through the app's own API, then the test asserts the screen's count tiles, the
 * unread-notification badge on the bell, where each tile leads and when the update dialog appears.
 * workedTickets builds the shared ticket state most tests need. The badge tests reopen the
 * dashboard through dashboardWithBadge, because the notification count can only be drawn once the
 * menu's badge view exists.
 */
package com.lorsano.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lorsano.helpdesk.activity.DashBoardActivity;
import com.lorsano.helpdesk.activity.NotificationActivity;
import com.lorsano.helpdesk.activity.TicketHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DashboardTest extends HelpDeskTestBase {

    /** Four tickets of the client, worked by the employee: in progress, pending then closed, assigned, escalated. */
    private void workedTickets() throws Exception {
        // The client raises the tickets, and they get ids 1 to 4 in the order raised; the calls
        // below rely on that order when they name a ticket_id.
        logIn("asha", "asha@123");
        for (String title : new String[]{"Lift stuck", "Tap leaks", "Fan noise", "Lights out"}) {
            raiseTicket(title);
        }
        // The status and reassign calls carry the employee's token, while the close and escalate
        // calls go through withToken and so act as the client logged in above.
        String staff = tokenFor("ravi", "ravi@123");
        api().change_status(fields("auth_token", staff, "ticket_id", "1", "status_id", "2", "comment", "on it")).execute();
        api().change_status(fields("auth_token", staff, "ticket_id", "2", "status_id", "3", "comment", "parts")).execute();
        api().ticket_reassign(fields("auth_token", staff, "ticket_id", "3", "employee_id", "2", "comment", "mine")).execute();
        api().close_ticket(withToken("ticket_id", "2", "status_id", "4")).execute();
        api().escalate_ticket(withToken("ticket_id", "4", "comment", "urgent")).execute();
    }

    /**
     * Returns null until the options menu has been inflated, which is why dashboardWithBadge polls
     * it.
     */
    private TextView badge(DashBoardActivity dashboard) {
        return dashboard.findViewById(R.id.cart_badge);
    }

    /**
     * Opens the dashboard and, once its menu is made, returns to it as a user would, which fetches
     * the notifications again: the stand-in answers faster than the first frame, before the badge exists.
     */
    private ActivityController<DashBoardActivity> dashboardWithBadge() {
        ActivityController<DashBoardActivity> controller = Robolectric.buildActivity(DashBoardActivity.class).setup();
        // waitFor runs the main looper, so the first notification fetch may land here, before the
        // badge exists; only the resume below is sure to find the badge in place.
        waitFor("the menu", () -> badge(controller.get()) != null);
        return controller.pause().resume();
    }

    @Test
    public void dashboardShowsTheClientSiteAndComputedCounts() throws Exception {
        workedTickets();
        // The counts arrive asynchronously, so the total reaching 4 is the sign that the count
        // answer has been applied.
        DashBoardActivity dashboard = start(DashBoardActivity.class, null);
        waitFor("the counts", () -> text(dashboard, R.id.txt_total_tickets).equals("4"));

        assertEquals("Asha Mehra", text(dashboard, R.id.txt_client_name));
        assertEquals("Harbour Plaza", text(dashboard, R.id.txt_site_name));
        assertEquals("Dock Road, Pune", text(dashboard, R.id.txt_location));
        // All four tickets were raised in this run, so today equals total. One ticket is in
        // progress and one is closed. Pending reads 0 because the pending ticket was closed
        // afterwards. The open tile reads 2.
        assertEquals("4", text(dashboard, R.id.txt_today_tickets));
        assertEquals("2", text(dashboard, R.id.txt_open_tickets));
        assertEquals("1", text(dashboard, R.id.txt_inprogress_tickets));
        assertEquals("0", text(dashboard, R.id.txt_hold_tickets));
        assertEquals("1", text(dashboard, R.id.txt_close_tickets));

        // Feeds a count answer straight into the callback, tagged TICKET_COUNT, with an empty
        // open_ticket field.
        dashboard.onSuccess(JsonParser.parseString("{\"status\":true,\"message\":\"\",\"ticket_count\":{\"today_ticket\":\"5\","
                + "\"total_ticket\":\"5\",\"inprocess_ticket\":\"1\",\"hold_ticket\":\"0\",\"close_ticket\":\"1\","
                + "\"open_ticket\":\"\",\"reopen_ticket\":\"0\",\"assign_ticket\":\"1\",\"escalation_ticket\":\"1\"}}"), false, "TICKET_COUNT");
        // The total follows the new answer, yet the open tile still reads 2, so an empty
        // open_ticket field neither blanks that tile nor sets it to zero.
        assertEquals("5", text(dashboard, R.id.txt_total_tickets));
        assertEquals("2", text(dashboard, R.id.txt_open_tickets));
    }

    @Test
    public void badgeCountsUnreadNotificationsAndHidesAtZero() throws Exception {
        // With no tickets there are no notifications, so the badge must end up hidden. settle
        // gives the fetch time to answer, since nothing visible changes to wait on.
        logIn("asha", "asha@123");
        DashBoardActivity quiet = dashboardWithBadge().get();
        settle();
        assertEquals(View.GONE, badge(quiet).getVisibility());

        // Working tickets as the employee produces three unread notifications for this client, and
        // the badge shows that number as its text.
        workedTickets();
        DashBoardActivity dashboard = dashboardWithBadge().get();
        waitFor("the badge", () -> badge(dashboard).getVisibility() == View.VISIBLE);
        assertEquals("3", badge(dashboard).getText().toString());
    }

    @Test
    public void notificationIsReadFromTheBellAndTheBadgeDrops() throws Exception {
        workedTickets();
        ActivityController<DashBoardActivity> controller = dashboardWithBadge();
        DashBoardActivity dashboard = controller.get();
        // The bell is the badge's parent view, and clicking it must start NotificationActivity.
        waitFor("the badge", () -> badge(dashboard).getText().toString().equals("3"));
        ((View) badge(dashboard).getParent()).performClick();
        Intent open = nextStarted();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());

        NotificationActivity notifications = start(NotificationActivity.class, open);
        RecyclerView list = view(notifications, R.id.rcv_notification);
        // There are three rows, matching the badge count; row 0 is the assignment of ticket 3.
        waitFor("the rows", () -> list.getChildCount() == 3);
        View row = list.getChildAt(0);
        assertEquals("Ticket Assigned", ((TextView) row.findViewById(R.id.tv_ticket_type)).getText().toString());
        // Clicking a row shows its message in a dialog, and confirming that dialog marks the row
        // read, which turns its card white.
        row.performClick();
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("TC00003 was assigned to Ravi Kumar", ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        int white = ContextCompat.getColor(app, R.color.colorWhite);
        waitFor("the row read", () -> ((CardView) list.getChildAt(0)).getCardBackgroundColor().getDefaultColor() == white);

        // Resuming the dashboard fetches the count again, and it has dropped from 3 to 2 after one
        // notification was read.
        controller.pause().resume();
        waitFor("the badge to drop", () -> badge(dashboard).getText().toString().equals("2"));
    }

    @Test
    public void eachTileOpensItsTicketList() {
        logIn("asha", "asha@123");
        DashBoardActivity dashboard = start(DashBoardActivity.class, null);
        // tiles, titles and statuses are parallel arrays. Tile i must start TicketHistory with
        // titles[i] as the "key" extra and leave statuses[i] in the static
        // DashBoardActivity.status; for example, the today tile gives "Today Tickets" and "100".
        int[] tiles = {R.id.card_ticketList, R.id.lnr_today_tickets, R.id.lnr_total_tickets, R.id.lnr_open_tickets,
                R.id.lnr_inprogress, R.id.lnr_hold_tickets, R.id.lnr_close_ticket};
        String[] titles = {"Ticket History", "Today Tickets", "Total Tickets", "Open Tickets", "Inprogress Tickets",
                "Pending Tickets", "Close Tickets"};
        String[] statuses = {"0", "100", "0", "5", "2", "3", "4"};
        for (int i = 0; i < tiles.length; i++) {
            // nextStarted removes the intent it returns, so each pass sees only the intent its own
            // click started.
            view(dashboard, tiles[i]).performClick();
            Intent list = nextStarted();
            assertEquals(TicketHistory.class.getName(), list.getComponent().getClassName());
            assertEquals(titles[i], list.getStringExtra("key"));
            assertEquals(statuses[i], DashBoardActivity.status);
        }
        // TicketHistory shows its "key" extra as the screen title.
        assertEquals("Today Tickets", text(start(TicketHistory.class, new Intent().putExtra("key", "Today Tickets")), R.id.txt_ticket_history));
    }

    @Test
    public void updateDialogOnlyWhenTheServerHasAnotherVersion() throws Exception {
        logIn("asha", "asha@123");
        DashBoardActivity current = start(DashBoardActivity.class, null);
        // The seed carries the app's own version, so once the counts load no AlertDialog may
        // appear.
        waitFor("the counts", () -> text(current, R.id.txt_total_tickets).equals("0"));
        settle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof AlertDialog));

        // Reseeding with a different android_version makes the version check answer that an update
        // exists.
        restartBackend(seed -> seed.addProperty("android_version", "1.0.2"));
        // closed before its answer is in
        Robolectric.buildActivity(DashBoardActivity.class).create().get().finish();
        // The finished dashboard's late answer must not show a dialog on a screen that is already
        // closed.
        settle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof AlertDialog));
        // A live dashboard does show the dialog, with the server's message as its text.
        start(DashBoardActivity.class, null);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("Click UPDATE.", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
    }
}
