/*
 * Drives the ticket list screen, TicketHistory, under Robolectric with tickets each test raises
 * itself: a client raises three, and an employee's token moves the first one to status "2". The
 * list filter goes through the static DashBoardActivity.status, not through the intent. Rows are
 * counted through the RecyclerView adapter and read from laid-out children. Each check polls with
 * waitFor because the rows only arrive some time after the screen starts.
 */
package com.lorsano.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsano.helpdesk.activity.DashBoardActivity;
import com.lorsano.helpdesk.activity.DetailTicketView;
import com.lorsano.helpdesk.activity.TicketHistory;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TicketListTest extends HelpDeskTestBase {

    /**
     * The filter is a static field, so it must be set before start, and each call replaces the
     * value the previous screen was started with.
     */
    private TicketHistory listFor(String status) {
        DashBoardActivity.status = status;
        return start(TicketHistory.class, new Intent().putExtra("key", "Tickets"));
    }

    private RecyclerView rows(TicketHistory history) {
        return view(history, R.id.rcv_history_list);
    }

    private int count(TicketHistory history) {
        // Before the first answer the adapter can be null, and counting that as zero lets waitFor
        // keep polling instead of throwing.
        return rows(history).getAdapter() == null ? 0 : rows(history).getAdapter().getItemCount();
    }

    private String rowTitle(TicketHistory history, int position) {
        // This reads a laid-out child, so position counts visible rows from the top and fails if
        // that row isn't laid out.
        return ((TextView) rows(history).getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Three tickets of the client, the first taken in progress by the employee. */
    private void threeTickets() throws Exception {
        logIn("asha", "asha@123");
        raiseTicket("Lift stuck");
        raiseTicket("Tap leaks");
        raiseTicket("Fan noise");
        // Ticket "1" is Lift stuck, the first one raised, so moving it to "2" leaves two of the
        // three tickets untouched.
        api().change_status(fields("auth_token", tokenFor("ravi", "ravi@123"), "ticket_id", "1", "status_id", "2", "comment", "")).execute();
    }

    @Test
    public void clientSeesTheTicketsOfEachStatusAndOpensOne() throws Exception {
        threeTickets();
        // Filter "5" is expected to show both untouched tickets, newest first, so Fan noise comes
        // before Tap leaks.
        TicketHistory open = listFor("5");
        waitFor("the open tickets", () -> count(open) == 2);
        assertEquals("Fan noise", rowTitle(open, 0));
        assertEquals("Tap leaks", rowTitle(open, 1));
        assertEquals(View.VISIBLE, view(open, R.id.fab).getVisibility());

        TicketHistory inProgress = listFor("2");
        waitFor("the ticket in progress", () -> count(inProgress) == 1);
        assertEquals("Lift stuck", rowTitle(inProgress, 0));

        // Filter "0" shows all three, newest first, so row 2 is Lift stuck and its click must open
        // ticket "1".
        TicketHistory all = listFor("0");
        waitFor("all tickets", () -> count(all) == 3);
        rows(all).getChildAt(2).performClick();
        Intent detail = nextStarted();
        assertEquals(DetailTicketView.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("ticket_id"));
    }

    @Test
    public void employeeSeesTheSiteTicketsAndTheEmployeesAreCached() throws Exception {
        threeTickets();
        logIn("ravi", "ravi@123");
        // Filter "100" is expected to count all three, since every ticket was raised during this
        // test.
        TicketHistory today = listFor("100");
        waitFor("today's tickets", () -> count(today) == 3);
        assertEquals(View.GONE, view(today, R.id.fab).getVisibility());
        // The employees arrive separately from the list, so this waits for a name to reach the
        // session store.
        waitFor("the employees", () -> session("HELPDESK_GET_EMPLOYEES").contains("meera"));
    }

    @Test
    public void emptyListSaysSoUnlessClosedBeforeTheAnswer() {
        logIn("asha", "asha@123");
        listFor("4");
        waitFor("the toast", () -> "No Data Found...".equals(ShadowToast.getTextOfLatestToast()));

        // This is a second screen, destroyed before settle lets its pending answers in, so no
        // further toast may appear.
        int toasts = ShadowToast.shownToastCount();
        // closed before its answers are in
        Robolectric.buildActivity(TicketHistory.class, new Intent()).create().start().resume().pause().stop().destroy();
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void pullToRefreshLoadsNewTickets() throws Exception {
        threeTickets();
        TicketHistory all = listFor("0");
        waitFor("all tickets", () -> count(all) == 3);
        raiseTicket("Door jams");

        SwipeRefreshLayout refresh = view(all, R.id.srl_history_list);
        // SwipeRefreshLayout keeps its listener in a private field with no getter, so reflection
        // fires it as a pull would; this breaks if the library renames the field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Calling the listener directly skips the layout's own spinner, so true here means the
        // screen's handler switched it on.
        assertTrue(refresh.isRefreshing());
        waitFor("the new ticket", () -> count(all) == 4);
        assertEquals("Door jams", rowTitle(all, 0));
        assertTrue(!refresh.isRefreshing());
    }

    @Test
    public void searchIconTogglesTheFieldThatFiltersTheRows() throws Exception {
        threeTickets();
        TicketHistory all = listFor("0");
        waitFor("all tickets", () -> count(all) == 3);
        EditText search = view(all, R.id.et_search);

        view(all, R.id.img_search_bar).performClick();
        assertEquals(View.VISIBLE, search.getVisibility());
        // "LEAK" matches "Tap leaks", so the filter ignores case.
        search.setText("LEAK");
        waitFor("the filtered rows", () -> count(all) == 1);
        assertEquals("Tap leaks", rowTitle(all, 0));
        // No title contains "progress", so the filter must also match some other text of the row.
        search.setText("progress");
        waitFor("the rows in progress", () -> count(all) == 1 && rowTitle(all, 0).equals("Lift stuck"));

        view(all, R.id.img_search_bar).performClick();
        assertEquals(View.GONE, search.getVisibility());
    }
}
