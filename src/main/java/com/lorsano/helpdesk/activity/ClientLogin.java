/*
 * Shows the client login screen and skips it when a saved auth token already exists. A tap on
 * login checks the fields, the network and the Firebase token in turn, then sends the login
 * request through RetrofitHandler. Results come back to this activity's callbacks, which route
 * them by the response type tag given with each request. A successful login saves the session
 * values, starts a background request for the common data and opens the dashboard. The callbacks
 * share the CProgressDialog singleton and the SessionHandler keys with the rest of the app.
 */
package com.lorsano.helpdesk.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorsano.helpdesk.R;
import com.lorsano.helpdesk.helper.CProgressDialog;
import com.lorsano.helpdesk.helper.Helper;
import com.lorsano.helpdesk.helper.SessionHandler;
import com.lorsano.helpdesk.model.DAOClientLogin;
import com.lorsano.helpdesk.model.DAOError;
import com.lorsano.helpdesk.network.ApiClient;
import com.lorsano.helpdesk.network.ApiInterface;
import com.lorsano.helpdesk.network.RetrofitHandler;

import java.util.HashMap;

/**
 * Two tags reach the callbacks: "CLIENT_LOGIN" from the button and "COMMON" from CallCommonApi.
 * Only the login tag owns the progress dialog.
 */
public class ClientLogin extends BaseActivity implements RetrofitHandler.RetrofitResHandler {

    TextInputLayout textInputLayoutUserName;
    TextInputLayout textInputLayoutPassword;

    TextInputEditText textInputEditTextUsername;
    TextInputEditText textInputEditTextPassword;

    MaterialButton materialButtonLogin;

    LinearLayoutCompat linearLayoutCompatPanel;

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start. A non-empty saved token sends the user straight to the
        // dashboard, and finish() removes this screen so Back does not return to it.
        if (!SessionHandler.getInstance().get(ClientLogin.this, "HELPDESK_USER_AUTHTOKEN").isEmpty()) {
            startActivity(new Intent(ClientLogin.this, DashBoardActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_login);

        textInputLayoutUserName = findViewById(R.id.til_username);
        textInputLayoutPassword = findViewById(R.id.til_password);

        textInputEditTextUsername = findViewById(R.id.tiet_username);
        textInputEditTextPassword = findViewById(R.id.tiet_password);

        materialButtonLogin = findViewById(R.id.action_login);

        linearLayoutCompatPanel = findViewById(R.id.llc_panel);

        materialButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token is read on every tap, before validation. A null or empty value is
                // caught by the fourth check below rather than failing the request.
                String token = FirebaseInstanceId.getInstance().getToken();

                // Checks run in order and stop at the first failure, so only one field error or
                // snackbar appears per tap; the errors of the last tap are cleared first.
                textInputLayoutUserName.setError(null);
                textInputLayoutPassword.setError(null);
                // The emptiness checks use the untrimmed text, so an input of only spaces passes
                // here and is sent as an empty string after the trim below.
                if (textInputEditTextUsername.getText().toString().isEmpty()) {
                    textInputLayoutUserName.setError("Enter username");
                } else if (textInputEditTextPassword.getText().toString().isEmpty()) {
                    textInputLayoutPassword.setError("Enter password");
                } else if (!Helper.isNetworkConnected(ClientLogin.this)) {
                    Snackbar.make(linearLayoutCompatPanel, R.string.error_internet, Snackbar.LENGTH_SHORT).show();
                } else if (token == null || token.isEmpty()) {
                    Snackbar.make(linearLayoutCompatPanel, "Token Not Found", Snackbar.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown only on this path. It is dismissed in onSuccess for
                    // non-COMMON results, in onResponseFailure, and in onRequestFailure for
                    // "CLIENT_LOGIN".
                    CProgressDialog.getInstance().showDialog(ClientLogin.this);

                    ApiInterface apiService =
                            ApiClient.getClient().create(ApiInterface.class);

                    HashMap<String, String> hashMapLoginRequest = new HashMap<>();
                    hashMapLoginRequest.put("user_name", textInputEditTextUsername.getText().toString().trim());
                    hashMapLoginRequest.put("password", textInputEditTextPassword.getText().toString().trim());
                    hashMapLoginRequest.put("firebase_token", token);
                    hashMapLoginRequest.put("device_type", "1");

                    // "CLIENT_LOGIN" is the tag that the callbacks later compare against.
                    RetrofitHandler.executeRetrofit(ClientLogin.this, apiService.login(hashMapLoginRequest), "CLIENT_LOGIN", ClientLogin.this, false);
                }
            }
        });

    }

    @Override
    public void onSuccess(Object myRes, boolean isLoadMore, String responseType) {

        // "COMMON" responses come from CallCommonApi after login; they never dismiss the
        // progress dialog because the dialog belongs to the login request.
        if (responseType.equalsIgnoreCase("COMMON")) {
            Gson gson = new Gson();
            // The cast assumes RetrofitHandler delivers a JsonObject. Any other type throws here,
            // outside the try block.
            JsonObject res = gson.fromJson((JsonObject) myRes, JsonObject.class);
            SessionHandler.getInstance().save(ClientLogin.this, "HELPDESK_COMMON_API", res.toString());
        } else {
            CProgressDialog.getInstance().dismissDialog();

            Gson gson = new Gson();
            JsonObject res = gson.fromJson((JsonObject) myRes, JsonObject.class);

            try {
                // A missing or non-boolean "status" throws and lands in the catch, so the user
                // stays on this screen with the dialog already dismissed and a failure message.
                if (res.get("status").getAsBoolean()) {
                    DAOClientLogin daoClientLogin = gson.fromJson(res.toString(), DAOClientLogin.class);

                    // The full raw response is stored before the single fields are read, so it
                    // stays saved even if a later read throws.
                    SessionHandler.getInstance().save(ClientLogin.this, "HELPDESK_LOGIN_JSON_RESULT", res.toString());
                    // Only the first user_details entry is read; an empty list or missing site
                    // details throw before the auth token is saved, so the next onStart still
                    // shows this screen.
                    SessionHandler.getInstance().save(ClientLogin.this, "HELPDESK_USER_TYPE", daoClientLogin.getUser_details().get(0).getType_name());
                    SessionHandler.getInstance().save(ClientLogin.this, "HELPDESK_SITE_ID", daoClientLogin.getSite_details().getId());
                    SessionHandler.getInstance().save(ClientLogin.this, "HELPDESK_USER_AUTHTOKEN", daoClientLogin.getAuth_token());

                    // This activity is passed as the handler for the common request, so its result
                    // is still saved through this context after finish().
                    new CallCommonApi().execute();

                    // A response whose "status" is false skips this block. The dialog is already
                    // gone and no message is shown.
                    startActivity(new Intent(ClientLogin.this, DashBoardActivity.class));
                    finish();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Snackbar.make(linearLayoutCompatPanel, "Login failed, please try again", Snackbar.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public void onResponseFailure(Object myRes, boolean isLoadMore, String responseType) {
        // Unlike onRequestFailure, this path dismisses the dialog for any response type, including
        // "COMMON".
        if (CProgressDialog.getInstance() != null) {
            CProgressDialog.getInstance().dismissDialog();

            Gson gson = new Gson();
            JsonObject res = gson.fromJson((JsonObject) myRes, JsonObject.class);

            try {
                // Only an explicit false status shows the server's message. A true or missing
                // status, or a parse error, ends with nothing shown beyond the printed stack
                // trace.
                if (res.get("status").getAsBoolean() == false) {
                    DAOError daoError = gson.fromJson(res.toString(), DAOError.class);

                    Snackbar.make(linearLayoutCompatPanel, daoError.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    public void onRequestFailure(Object myRes, boolean isLoadMore, String responseType) {

        // A failed "COMMON" request is ignored here. Nothing is cached and no message appears.
        if (responseType.equalsIgnoreCase("CLIENT_LOGIN")) {
            CProgressDialog.getInstance().dismissDialog();
        }
    }

    // Requests the common data; the result arrives in onSuccess as "COMMON" and is cached in the session.
    private class CallCommonApi extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... strings) {

            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

            // executeRetrofit is called from the AsyncTask's worker thread. The task returns null
            // and has no onPostExecute, so the data arrives only through onSuccess.
            RetrofitHandler.executeRetrofit(ClientLogin.this, apiService.getCommon(), "COMMON", ClientLogin.this, false);

            return null;
        }
    }
}
