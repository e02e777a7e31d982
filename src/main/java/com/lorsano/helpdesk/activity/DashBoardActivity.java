/*
 * Runs the helpdesk dashboard: it shows the signed-in user's name and site from the saved login
 * JSON, fills ticket-count tiles from a server call, and opens the ticket list with a filter code
 * chosen by the tapped tile. On each resume it fetches notifications on a background task and
 * counts unread ones into Constants.NOTIFICATION_COUNT, which drives the toolbar badge. A Volley
 * request compares the server's android version with the local one and may show an update dialog.
 * Retrofit replies come back through the RetrofitResHandler callbacks, keyed by a response code
 * string such as TICKET_COUNT, and the settings menu leads to password change or logout.
 */
package com.lorsano.helpdesk.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.navigation.ui.AppBarConfiguration;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorsano.helpdesk.R;
import com.lorsano.helpdesk.helper.CProgressDialog;
import com.lorsano.helpdesk.helper.Constants;
import com.lorsano.helpdesk.helper.Helper;
import com.lorsano.helpdesk.helper.SessionHandler;
import com.lorsano.helpdesk.model.DAOClientLogin;
import com.lorsano.helpdesk.model.DAOError;
import com.lorsano.helpdesk.model.DAONotification;
import com.lorsano.helpdesk.network.ApiClient;
import com.lorsano.helpdesk.network.ApiInterface;
import com.lorsano.helpdesk.network.NotifyController;
import com.lorsano.helpdesk.network.RetrofitHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DashBoardActivity extends AppCompatActivity implements RetrofitHandler.RetrofitResHandler, NotifyController.NotifyListener {
    private AppBarConfiguration mAppBarConfiguration;
    TextView textNotificationCount;
    /**
     * Last parsed notification reply, set only by NotificationTask.onSuccess and passed whole to
     * NotificationActivity; it stays null until the first reply arrives.
     */
    DAONotification notification_detail;
    /**
     * Public static filter code written by each dashboard tile just after it starts TicketHistory;
     * later taps overwrite it and the value outlives this screen.
     */
    public static String status;
    /**
     * Set to "today" only by the Today tile; no other tile clears it, so after one Today tap it
     * keeps that value for the rest of the process.
     */
    public static String todayStatus;

    NotifyController controller;
    public static String v_status;
    public static String v_version_code;
    /**
     * Local version compared with the server's; it is assigned in onCreate just after the version
     * request is queued, and is read when Volley sends the request and when the reply arrives.
     */
    String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board_);
        // setStatusBarColor exists from Lollipop on; the themed getColor overload needs
        // Marshmallow, and below Lollipop the status bar colour is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorLightGreen, getTheme()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Statusbar lollipop and above
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorLightGreen));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The ticket-count and version requests are asynchronous, so the tiles and labels below
        // are wired while they run and the counts fill in when the TICKET_COUNT reply reaches
        // onSuccess.
        ticketDetails();

        getVersionDetails();
        version = "1.0.1";
        Log.d("versionnnn",version);

        CardView card_ticketList = findViewById(R.id.card_ticketList);
        card_ticketList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile opens the same TicketHistory screen; only the "key" extra used as its
                // title and the static status code differ between tiles.
                Intent intent = new Intent(getApplicationContext(), TicketHistory.class);
                intent.putExtra("key", "Ticket History");
                startActivity(intent);
                // startActivity only queues the launch, so this assignment still runs before
                // TicketHistory is created.
                status = "0";
            }
        });
        LinearLayout lnr_today_tickets = findViewById(R.id.lnr_today_tickets);
        lnr_today_tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TicketHistory.class);
                intent.putExtra("key", "Today Tickets");
                startActivity(intent);
                // The Today tile is the only one that also sets todayStatus, alongside its own
                // status code.
                status = "100";
                todayStatus = "today";
            }
        });
        LinearLayout lnr_total_tickets = findViewById(R.id.lnr_total_tickets);
        lnr_total_tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TicketHistory.class);
                intent.putExtra("key", "Total Tickets");
                startActivity(intent);
                status = "0";
            }
        });
        LinearLayout lnr_open_tickets = findViewById(R.id.lnr_open_tickets);
        lnr_open_tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TicketHistory.class);
                intent.putExtra("key", "Open Tickets");
                startActivity(intent);
                status = "5";


            }
        });
        LinearLayout lnr_inprogress = findViewById(R.id.lnr_inprogress);
        lnr_inprogress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TicketHistory.class);
                intent.putExtra("key", "Inprogress Tickets");
                startActivity(intent);
                status = "2";

            }
        });
        LinearLayout lnr_hold_tickets = findViewById(R.id.lnr_hold_tickets);
        lnr_hold_tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TicketHistory.class);
                intent.putExtra("key", "Pending Tickets");
                startActivity(intent);
                status = "3";

            }
        });
        LinearLayout lnr_close_ticket = findViewById(R.id.lnr_close_ticket);
        lnr_close_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TicketHistory.class);
                intent.putExtra("key", "Close Tickets");
                startActivity(intent);
                status = "4";

            }
        });
        // A missing or malformed login JSON, or an empty user list, throws here and is only
        // logged, so the name, site and location labels keep their layout text.
        try {
            String loginJson = SessionHandler.getInstance().get(this, "HELPDESK_LOGIN_JSON_RESULT");
            DAOClientLogin clientLogin = new Gson().fromJson(loginJson, DAOClientLogin.class);
            TextView txt_client_name = findViewById(R.id.txt_client_name);
            txt_client_name.setText(clientLogin.getUser_details().get(0).getName());
            TextView txt_site_name = findViewById(R.id.txt_site_name);
            txt_site_name.setText(clientLogin.getSite_details().getSite_name());
            TextView txt_location = findViewById(R.id.txt_location);
            txt_location.setText(clientLogin.getSite_details().getSite_location());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh NotificationTask runs on every resume, so the badge is recounted each time the
        // user comes back to the dashboard.
        NotificationAPI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dash_board, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_notification);
        View actionView = menuItem.getActionView();
        // The badge is not filled here; it stays as inflated until the next notification reply
        // calls setupBadge.
        textNotificationCount = actionView.findViewById(R.id.cart_badge);
        // A custom action view swallows its own clicks, so the tap is forwarded to
        // onOptionsItemSelected to reach the notification branch there.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });

        return true;
    }

    /**
     * Shows the count on the menu badge, or hides the badge when the count is zero. Does nothing
     * if the menu has not been inflated yet, since textNotificationCount is only set in
     * onCreateOptionsMenu.
     */
    private void setupBadge() {

        if (textNotificationCount != null) {
            if (Constants.NOTIFICATION_COUNT == 0) {
                if (textNotificationCount.getVisibility() != View.GONE) {
                    textNotificationCount.setVisibility(View.GONE);
                }
            } else {
                // Counts above 99 are capped, so 150 unread shows "99".
                textNotificationCount.setText(String.valueOf(Math.min(Constants.NOTIFICATION_COUNT, 99)));
                if (textNotificationCount.getVisibility() != View.VISIBLE) {
                    textNotificationCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        try {
            // The settings item opens a small dialog offering password change and logout rather
            // than a settings screen.
            if (item.getItemId() == R.id.action_settings) {
                ChangePassword();
            } else if (item.getItemId() == R.id.action_notification) {
                // notification_detail is null until the first notification response arrives; a tap
                // before then shows the same message as an empty list.
                if (notification_detail != null && notification_detail.getNotification_details().size() > 0) {
                    Intent intent = new Intent(DashBoardActivity.this, NotificationActivity.class);
                    intent.putExtra("notifications", notification_detail);
                    startActivity(intent);
                } else {
                    Toast.makeText(DashBoardActivity.this, "No data found..", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The item is handled above and then still passed to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }


    private void ChangePassword() {
        // A title-less dialog sized to its content; the layout params are copied now but applied
        // only after show().
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.change_password);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        LinearLayout lnr_change_password = dialog.findViewById(R.id.lnr_change_password);
        lnr_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        LinearLayout lnr_logout = dialog.findViewById(R.id.lnr_logout);


        lnr_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logoutImpl();
            }
        });
        dialog.show();
        // The wrap-content size is set once the dialog is showing, using the attributes copied
        // before show.
        dialog.getWindow().setAttributes(lp);
    }

    private void logoutImpl() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DashBoardActivity.this);
        // Not cancelable, so the user must pick Logout or Cancel explicitly.
        builder.setCancelable(false);
        builder.setMessage("Are you sure want to logout?");
        builder.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clearing the session removes the auth token and user type that the ticket and
                // notification requests read, and the count is zeroed so a later login starts with
                // an empty badge.
                SessionHandler.getInstance().removeAll(DashBoardActivity.this);
                Constants.NOTIFICATION_COUNT=0;
                Intent callLogin = new Intent(DashBoardActivity.this, ClientLogin.class);
                // NEW_TASK with CLEAR_TASK drops the whole back stack, so Back from the login
                // screen cannot return to this dashboard.
                callLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(callLogin);
                finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        builder.show();
    }

    @Override
    public void onRequestFailure(Object response, boolean isLoadMore, String responseCode) {
        try {
            // The error body is parsed only while a progress dialog instance exists; otherwise the
            // failure is dropped without a message.
            if (CProgressDialog.getInstance() != null) {
                CProgressDialog.getInstance().dismissDialog();
                // The response is cast to JsonObject; any other type, or a body without a boolean
                // "status", throws and is only logged.
                JsonObject result = new Gson().fromJson((JsonObject) response, JsonObject.class);
                // A toast appears only when the server marks the reply with status false, using
                // its message through DAOError.
                if (!result.get("status").getAsBoolean()) {
                    DAOError error = new Gson().fromJson(result.toString(), DAOError.class);
                    Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseFailure(Object response, boolean isLoadMore, String responseCode) {
        try {
            if (CProgressDialog.getInstance() != null) {
                // Transport failures only close the progress dialog; no message is shown.
                CProgressDialog.getInstance().dismissDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Object response, boolean isLoadMore, String responseCode) {
        // The Gson copy is used by the DEPARTMENT case; the TICKET_COUNT case re-parses the
        // reply's string form with org.json.
        JsonObject result = new Gson().fromJson((JsonObject) response, JsonObject.class);
        switch (responseCode) {
            case "DEPARTMENT":
                // The department list is saved to the session before AddNewTicket starts, so that
                // screen can read it from there.
                SessionHandler.getInstance().save(this, "HELPDESK_DEPARTMENT_JSON_RESULT", result.toString());
                Intent callNewTicket = new Intent(this, AddNewTicket.class);
                startActivity(callNewTicket);
                break;

            case "TICKET_COUNT":
                try {

                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // The status and message values are read and discarded; getString throws if
                    // either key is missing, which ends the case before any tile changes.
                    jsonObject.getString("status");

                    jsonObject.getString("message");

                    // A missing "ticket_count" object or any missing count key throws
                    // JSONException, and tiles set before that point keep their new values.
                    JSONObject emp = jsonObject.getJSONObject("ticket_count");


                    TextView txt_today_tickets = findViewById(R.id.txt_today_tickets);
                    txt_today_tickets.setText(emp.getString("today_ticket"));

                    TextView txt_total_tickets = findViewById(R.id.txt_total_tickets);
                    txt_total_tickets.setText(emp.getString("total_ticket"));

                    TextView txt_inprogress_tickets = findViewById(R.id.txt_inprogress_tickets);
                    txt_inprogress_tickets.setText(emp.getString("inprocess_ticket"));

                    TextView txt_hold_tickets = findViewById(R.id.txt_hold_tickets);
                    txt_hold_tickets.setText(emp.getString("hold_ticket"));

                    TextView txt_close_tickets = findViewById(R.id.txt_close_tickets);
                    txt_close_tickets.setText(emp.getString("close_ticket"));


                    TextView txt_open_tickets = findViewById(R.id.txt_open_tickets);
                    String open = emp.getString("open_ticket");
                    String reopen = emp.getString("reopen_ticket");
                    String assign = emp.getString("assign_ticket");
                    String escalation_ticket = emp.getString("escalation_ticket");

                    // The Open tile shows open, reopen, assigned and escalated tickets together.
                    // For example, 3 + 1 + 2 + 0 shows "6". A value that is not an integer throws
                    // NumberFormatException, caught below with the JSONException, and the tile
                    // keeps its last value.
                    int sum = Integer.parseInt(open) + Integer.parseInt(reopen) + Integer.parseInt(assign) + Integer.parseInt(escalation_ticket);
                    txt_open_tickets.setText(Integer.toString(sum));


                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Each call builds a new NotificationTask, because an AsyncTask instance can execute only
     * once.
     */
    public void NotificationAPI() {
        try {
            NotificationTask register = new NotificationTask();
            register.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifySuccess(String params, String strResponse, String strError) {
        Log.d("onNotifySuccess: ", params + " " + strResponse + " " + strError);
    }

    /**
     * The task is its own Retrofit result handler, so notification replies reach its onSuccess
     * rather than the activity's and never pass through the activity's switch.
     */
    private class NotificationTask extends AsyncTask<String, String, String> implements RetrofitHandler.RetrofitResHandler {


        @Override
        protected String doInBackground(String... params) {
            try {
                // Without a network the task only shows a toast and sends nothing, leaving the
                // previous count and badge unchanged.
                if (!Helper.isNetworkConnected(DashBoardActivity.this)) {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DashBoardActivity.this, R.string.error_internet, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {

                    // The auth token comes from the session and is sent in the request body under
                    // "auth_token".
                    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                    HashMap<String, String> hashMapRequest = new HashMap<>();
                    hashMapRequest.put("auth_token", SessionHandler.getInstance().get(DashBoardActivity.this, "HELPDESK_USER_AUTHTOKEN"));
                    // The session's user type picks the endpoint: "client" in any letter case uses
                    // the client notification call, and every other value uses the employee call.
                    if (SessionHandler.getInstance().get(DashBoardActivity.this, "HELPDESK_USER_TYPE").equalsIgnoreCase("client")) {
                        RetrofitHandler.executeRetrofit(DashBoardActivity.this, apiService.get_client_notification(hashMapRequest), "NOTIFICATION", this, false);
                    } else {
                        RetrofitHandler.executeRetrofit(DashBoardActivity.this, apiService.get_employee_notification(hashMapRequest), "NOTIFICATION", this, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nothing is returned or handled in onPostExecute; results arrive only through the
            // handler callbacks below.
            return null;
        }

        /**
         * Notification failures are ignored, so the badge keeps its last count.
         */
        @Override
        public void onRequestFailure(Object response, boolean isLoadMore, String responseCode) {
        }

        @Override
        public void onResponseFailure(Object response, boolean isLoadMore, String responseCode) {

        }

        @Override
        public void onSuccess(Object response, boolean isLoadMore, String responseCode) {
            JsonObject result = new Gson().fromJson((JsonObject) response, JsonObject.class);
            // The reply is mapped to DAONotification, which is kept whole for
            // NotificationActivity.
            DAONotification notification = new Gson().fromJson(result.toString(), DAONotification.class);
            if (notification != null) {
                notification_detail = notification;
                // The count is reset and recounted from the list, so an empty list hides the
                // badge.
                Constants.NOTIFICATION_COUNT = 0;
                if (notification.getNotification_details().size() > 0) {
                    for (int i = 0; i < notification.getNotification_details().size(); i++) {
                        // Only entries whose is_read is "0" count as unread; for is_read values
                        // "0", "1", "0" the count becomes 2.
                        if (notification.getNotification_details().get(i).getIs_read().equalsIgnoreCase("0")) {
                            Constants.NOTIFICATION_COUNT= Constants.NOTIFICATION_COUNT + 1;
                        }
                    }
                }
                // Refreshes the badge from the new count; it has no effect until the options menu
                // has been inflated.
                setupBadge();
            } else {
                Log.d("responseeee", responseCode);
            }
        }
    }

    /**
     * Requests the dashboard ticket counts with the stored token and user type; the reply comes
     * back to onSuccess under TICKET_COUNT.
     */
    public void ticketDetails() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        HashMap<String, String> hashMapRequest = new HashMap<>();
        hashMapRequest.put("auth_token", SessionHandler.getInstance().get(getApplicationContext(), "HELPDESK_USER_AUTHTOKEN"));
        hashMapRequest.put("key", SessionHandler.getInstance().get(getApplicationContext(), "HELPDESK_USER_TYPE"));
        // The application context is passed instead of the activity, so the call is not tied to
        // this screen's window.
        RetrofitHandler.executeRetrofit(getApplicationContext(), apiService.getTicketsCount(hashMapRequest), "TICKET_COUNT", this, false);

    }

    /**
     * Sends the device's Android release string and app type under GET_VERSION; onSuccess has no
     * case for that code, so its reply falls to default and is dropped.
     */
    public void getVersionCode() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        HashMap<String, String> hashMapRequest = new HashMap<>();
        hashMapRequest.put("version", Build.VERSION.RELEASE);
        hashMapRequest.put("app_type", "android");
        RetrofitHandler.executeRetrofit(getApplicationContext(), apiService.getVersionCode(hashMapRequest), "GET_VERSION", this, false);
    }

    /**
     * Checks the server's android version against the local version and asks the user to update if
     * they differ. Errors are only logged. The check's own queue stops once the reply or the error
     * is in.
     */
    private void getVersionDetails() {
        // A request queue is created for this one check and stopped in both listeners, so its
        // worker threads end once the request finishes either way.
        final RequestQueue versionQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiClient.getBaseUrl() + "get_version", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The queue is stopped first, since this reply is the only request it will carry.
                versionQueue.stop();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server reply must hold an "android" key; without it JSONException is
                    // logged and no dialog appears.
                    String version_status = jsonObject.getString("android");
                    // Any reply whose "android" value differs from the local version, ignoring
                    // case, opens the update dialog unless the screen is gone. An equal value does
                    // nothing.
                    if (version_status.equalsIgnoreCase(version)) {

                    } else if (!isFinishing() && !isDestroyed()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DashBoardActivity.this);
                        builder.setMessage("Click UPDATE.");
                        builder.setTitle("Latest version is available");
                        builder.setCancelable(false);
                        builder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the store listing for the app through the platform's view
                                // intent; the dialog has no cancel button, so it stays up until
                                // the user leaves for the store.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
                                startActivity(intent);
                            }
                        });

                        AlertDialog alertDialog = builder.create();

                        alertDialog.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                versionQueue.stop();
                // Network and server errors are only logged; the dashboard works as normal without
                // an update prompt.
                Log.d("successs", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The request is posted as form fields, and getParams is called when Volley sends
                // it, so it carries whatever version holds at that moment.
                params.put("version", version);
                params.put("app_type", "android");
                return params;
            }
        };
        versionQueue.add(stringRequest);
    }

}
