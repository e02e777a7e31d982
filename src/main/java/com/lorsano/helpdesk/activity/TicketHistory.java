/*
 * Runs the ticket history screen. It sets the heading from the "key" intent extra and exposes the
 * search icon through a static field. For client users it shows a button that starts creating a
 * new ticket. Pressing the button fetches the department list for the stored site; on success the
 * raw reply is saved in the session and AddNewTicket is opened. Failures close the progress
 * dialog, a request failure whose status is false also shows the server message, and notification
 * callbacks are only logged.
 */
package com.lorsano.helpdesk.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorsano.helpdesk.R;
import com.lorsano.helpdesk.adapter.TicketListsAdapter;
import com.lorsano.helpdesk.helper.CProgressDialog;
import com.lorsano.helpdesk.helper.Helper;
import com.lorsano.helpdesk.helper.SessionHandler;
import com.lorsano.helpdesk.model.DAOClientLogin;
import com.lorsano.helpdesk.model.DAOError;
import com.lorsano.helpdesk.model.DAONotification;
import com.lorsano.helpdesk.network.ApiClient;
import com.lorsano.helpdesk.network.ApiInterface;
import com.lorsano.helpdesk.network.NotifyController;
import com.lorsano.helpdesk.network.RetrofitHandler;
import com.lorsano.helpdesk.ui.home.HomeViewModel;

import java.util.HashMap;

public class TicketHistory extends AppCompatActivity implements RetrofitHandler.RetrofitResHandler, NotifyController.NotifyListener {

    @BindView(R.id.rcv_history_list)
    RecyclerView rcvHistoryList;
    @BindView(R.id.et_search)
    EditText etSearch;
    TicketListsAdapter ticketListsAdapter;
    DAONotification notification_detail;
    TextView txt_ticket_history;
    @BindView(R.id.srl_history_list)
    SwipeRefreshLayout srlHistoryList;

    TextView textNotificationCount;

    /**
     * Static, so the list fragment can reach it; overwritten by the next instance and cleared when
     * this activity is destroyed.
     */
    public static ImageView img_search_bar;
    NotifyController controller;

    private AppBarConfiguration mAppBarConfiguration;
    private HomeViewModel homeViewModel;

        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary, this.getTheme()));
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View widget) {
                finish();
            }
        });

        txt_ticket_history = findViewById(R.id.txt_ticket_history);
        img_search_bar = findViewById(R.id.img_search_bar);
        // The heading is optional; without the extra, the layout's own text stays.
        String heading = getIntent().getStringExtra("key");
        if (heading != null){
            txt_ticket_history.setText(heading);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        final Gson gson = new Gson();
        DAOClientLogin clientLogin = gson.fromJson(SessionHandler.getInstance().get(this, "HELPDESK_LOGIN_JSON_RESULT"), DAOClientLogin.class);
        // Only users whose stored type is "client" see the add button; any other type hides it.
        if (SessionHandler.getInstance().get(TicketHistory.this, "HELPDESK_USER_TYPE").equalsIgnoreCase("client")){
            fab.setVisibility(View.VISIBLE);
        } else{
            fab.setVisibility(View.GONE);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network no request is sent; the user gets a toast and the progress
                // dialog never appears.
                if (!Helper.isNetworkConnected(TicketHistory.this)) {
                    Toast.makeText(TicketHistory.this, R.string.error_internet, Toast.LENGTH_SHORT).show();
                } else {
                    CProgressDialog.getInstance().showDialog(TicketHistory.this);
                    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                    HashMap<String, String> hashMapRequest = new HashMap<>();
                    // The request carries the site id and auth token from the session. The reply
                    // arrives in onSuccess or a failure callback tagged DEPARTMENT.
                    hashMapRequest.put("site_id", SessionHandler.getInstance().get(TicketHistory.this, "HELPDESK_SITE_ID"));
                    hashMapRequest.put("auth_token", SessionHandler.getInstance().get(TicketHistory.this, "HELPDESK_USER_AUTHTOKEN"));
                    RetrofitHandler.executeRetrofit(TicketHistory.this, apiService.getDepartments(hashMapRequest), "DEPARTMENT", TicketHistory.this, false);
                }

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        img_search_bar = null;
    }

    @Override
    public void onRequestFailure(Object response, boolean isLoadMore, String requestType) {
        // The dialog is dismissed and the reply parsed only when the progress dialog singleton
        // exists.
        if (CProgressDialog.getInstance() != null) {
            CProgressDialog.getInstance().dismissDialog();
            final Gson gson = new Gson();
            final JsonObject json = gson.fromJson((JsonObject) response, JsonObject.class);
            try {
                // Only a reply whose status is false shows a toast. If the status field is
                // missing, the exception is caught and the failure stays silent.
                if (!json.get("status").getAsBoolean()) {
                    DAOError daoError = gson.fromJson(json.toString(), DAOError.class);
                    Toast.makeText(this, daoError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponseFailure(Object response, boolean isLoadMore, String requestType) {
        // This failure only closes the dialog; no message is shown.
        if (CProgressDialog.getInstance() != null)
            CProgressDialog.getInstance().dismissDialog();
    }

    @Override
    public void onSuccess(Object response, boolean isLoadMore, String requestType) {
        if (CProgressDialog.getInstance() != null) {
            CProgressDialog.getInstance().dismissDialog();
            final Gson gson = new Gson();
            JsonObject json = gson.fromJson((JsonObject) response, JsonObject.class);
            switch (requestType) {
                case "DEPARTMENT":
                    // The whole reply is stored as JSON text before AddNewTicket starts, so it is
                    // already in the session when that screen opens. Other request types are
                    // ignored.
                    SessionHandler.getInstance().save(TicketHistory.this, "HELPDESK_DEPARTMENT_JSON_RESULT", json.toString());
                    Intent callNewTicket = new Intent(TicketHistory.this, AddNewTicket.class);
                    startActivity(callNewTicket);
                    break;

            }
        }
    }

    @Override
    public void onNotifySuccess(String json, String response, String error) {
        // Only logs the three values; nothing on screen changes.
        Log.d("onNotifySuccess: ", json + " " + response + " " + error);
    }
}
