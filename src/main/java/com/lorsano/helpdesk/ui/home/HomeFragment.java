/*
 * Shows the site's tickets in a pull-to-refresh list, narrowed by a status taken from the
 * dashboard, with a search field that filters rows as text is typed. Each resume or swipe sends a
 * ticket request through RetrofitHandler, and the fragment receives every reply itself as the
 * RetrofitResHandler. onSuccess tells replies apart by their response-type tag. A background task
 * started at view creation fetches employees, whose JSON goes into the session rather than onto
 * the screen.
 */
package com.lorsano.helpdesk.ui.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorsano.helpdesk.R;
import com.lorsano.helpdesk.activity.DashBoardActivity;
import com.lorsano.helpdesk.activity.TicketHistory;
import com.lorsano.helpdesk.adapter.TicketListsAdapter;
import com.lorsano.helpdesk.helper.SessionHandler;
import com.lorsano.helpdesk.model.DAOTicketList;
import com.lorsano.helpdesk.network.ApiClient;
import com.lorsano.helpdesk.network.ApiInterface;
import com.lorsano.helpdesk.network.RetrofitHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends Fragment implements RetrofitHandler.RetrofitResHandler {

    private HomeViewModel homeViewModel;
    @BindView(R.id.rcv_history_list)
    RecyclerView rcvHistoryList;
    @BindView(R.id.srl_history_list)
    SwipeRefreshLayout srlHistoryList;
    /**
     * Status filter sent with every ticket request; set in onCreateView from
     * DashBoardActivity.status, which must be a decimal integer string for Integer.parseInt.
     */
    int status;
    /**
     * Created anew on each ticket reply that has rows and null until the first one; an empty reply
     * leaves the previous adapter in place.
     */
    TicketListsAdapter ticketListsAdapter;
    @BindView(R.id.et_search)
    EditText etSearch;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        ButterKnife.bind(this, root);

        //getting employees of site
        new getEmployeesTask().execute();

        // When no status is set, status stays 0 and the ticket request sends status "0".
        if (DashBoardActivity.status != null)
        {
            status = Integer.parseInt(DashBoardActivity.status);
            Log.d("statusss",""+status);
        }

        // The search icon belongs to TicketHistory and is reached through a static field, so the
        // toggle is wired only when that view exists.
        if (TicketHistory.img_search_bar != null){
            TicketHistory.img_search_bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // even count shows the search field, odd count hides it
                    if (searchToggleCount % 2 == 0)
                    {
                        etSearch.setVisibility(View.VISIBLE);
                        searchToggleCount++;
                    } else
                    {
                        etSearch.setVisibility(View.GONE);
                        searchToggleCount--;
                    }
                }
            });
        }

        srlHistoryList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ticketHistoryImpl();
            }
        });

        try {
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Until a non-empty ticket list has arrived ticketListsAdapter is null, so
                        // this call lands in the catch and nothing is filtered.
                        ticketListsAdapter.getFilter().filter(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e)
        {
            Log.d("exceppppp",""+e.getMessage());
        }

        return root;
    }

    /**
     * Alternates between 0 and 1: starting at 0, a first tap shows the field and sets 1, and a
     * second hides it and sets 0 again.
     */
    int searchToggleCount = 0;

    @Override
    public void onResume() {
        super.onResume();
        ticketHistoryImpl();
    }

    /**
     * Turns the spinner on and sends site_id, auth_token and status to one of two endpoints chosen
     * by the saved user type: "client" in any case calls getTickets, every other type calls
     * get_client_ticket_for_site_employee. Both are tagged TICKET_LIST, so onSuccess reads either
     * reply as a ticket list.
     */
    public void ticketHistoryImpl() {
        srlHistoryList.setRefreshing(true);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        HashMap<String, String> hashMapRequest = new HashMap<String, String>();

        if (SessionHandler.getInstance().get(getActivity(), "HELPDESK_USER_TYPE").equalsIgnoreCase("client")) {
            hashMapRequest.put("site_id", SessionHandler.getInstance().get(getActivity(), "HELPDESK_SITE_ID"));
            hashMapRequest.put("auth_token", SessionHandler.getInstance().get(getActivity(), "HELPDESK_USER_AUTHTOKEN"));
            hashMapRequest.put("status", String.valueOf(status));
            RetrofitHandler.executeRetrofit(getActivity(), apiService.getTickets(hashMapRequest), "TICKET_LIST", this, false);
        } else
        {
            hashMapRequest.put("site_id", SessionHandler.getInstance().get(getActivity(), "HELPDESK_SITE_ID"));
            hashMapRequest.put("auth_token", SessionHandler.getInstance().get(getActivity(), "HELPDESK_USER_AUTHTOKEN"));
            hashMapRequest.put("status", String.valueOf(status));
            RetrofitHandler.executeRetrofit(getActivity(), apiService.get_client_ticket_for_site_employee(hashMapRequest), "TICKET_LIST", this, false);
        }
    }

    /**
     * Both failure callbacks only stop the spinner; the list keeps whatever it showed before.
     */
    @Override
    public void onRequestFailure(Object response, boolean isLoadMore, String responseType) {
        srlHistoryList.setRefreshing(false);
    }

    @Override
    public void onResponseFailure(Object response, boolean isLoadMore, String responseType) {
        srlHistoryList.setRefreshing(false);

    }

    @Override
    public void onSuccess(Object response, boolean isLoadMore, String responseType) {
        // A reply that arrives after the screen is gone has no activity to show it in.
        if (getActivity() == null) {
            return;
        }
        // The response is cast to JsonObject and passed through Gson again, giving a JsonObject
        // whose string form feeds the DAO parse below.
        JsonObject jsonObject = new Gson().fromJson((JsonObject) response, JsonObject.class);
        // Only GET_EMPLOYEES is checked by name; any other tag, which here means TICKET_LIST, is
        // read as a ticket list.
        if (responseType.equalsIgnoreCase("GET_EMPLOYEES"))
        {
            // The employee reply is kept as raw JSON in the session rather than shown, and it
            // leaves the spinner alone.
            SessionHandler.getInstance().save(getActivity(), "HELPDESK_GET_EMPLOYEES", jsonObject.toString());
        } else {
            srlHistoryList.setRefreshing(false);
            DAOTicketList daoTicketList = new Gson().fromJson(jsonObject.toString(), DAOTicketList.class);

            if (daoTicketList.getTicket_details().size() > 0) {
                // Rows are copied into a fresh list, and a new adapter and layout manager replace
                // the old ones, so each reply redraws the whole list.
                ArrayList<DAOTicketList.Ticket_detail> arrList = new ArrayList<>();
                arrList.addAll(daoTicketList.getTicket_details());
                ticketListsAdapter = new TicketListsAdapter(getActivity(), arrList);
                rcvHistoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
                rcvHistoryList.setHasFixedSize(true);
                rcvHistoryList.setAdapter(ticketListsAdapter);
            } else {
                Toast.makeText(getActivity(), "No Data Found...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on a background thread only to start the employee request; it returns null and has no
     * onPostExecute, so the result arrives solely through onSuccess with tag GET_EMPLOYEES.
     */
    private class getEmployeesTask extends AsyncTask<String, String, String>{

        @Override
        protected String doInBackground(String... strings) {
            //get employees
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            HashMap<String, String> hashMapRequest = new HashMap<>();
            // Unlike the ticket request, only auth_token is sent here; no site_id or status goes
            // with it.
            hashMapRequest.put("auth_token", SessionHandler.getInstance().get(getActivity(), "HELPDESK_USER_AUTHTOKEN"));
            RetrofitHandler.executeRetrofit(getActivity(), apiService.get_employees(hashMapRequest), "GET_EMPLOYEES", HomeFragment.this, false);

            return null;
        }
    }
}
