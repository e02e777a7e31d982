/*
 * Lets a signed-in user set a new password. Both fields must be filled and equal, and then the
 * confirmed value and the stored auth token go to the client or the employee endpoint, depending
 * on the stored user type. Either success opens the ClientLogin screen and closes this one. The
 * two failure callbacks take no action.
 */
package com.lorsano.helpdesk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputEditText;
import com.lorsano.helpdesk.R;
import com.lorsano.helpdesk.helper.CProgressDialog;
import com.lorsano.helpdesk.helper.SessionHandler;
import com.lorsano.helpdesk.network.ApiClient;
import com.lorsano.helpdesk.network.ApiInterface;
import com.lorsano.helpdesk.network.RetrofitHandler;

import java.util.HashMap;

public class ChangePasswordActivity extends AppCompatActivity implements RetrofitHandler.RetrofitResHandler {
    TextInputEditText edt_new_password,edt_confirm_password;
    CardView card_change;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        edt_new_password =findViewById(R.id.edt_new_password);
        edt_confirm_password =findViewById(R.id.edt_confirm_password);
        card_change =findViewById(R.id.card_change);

        // The token is read once when the screen is created and is reused for every submit.
        String authToken =  SessionHandler.getInstance().get(getApplicationContext(), "HELPDESK_USER_AUTHTOKEN");
        card_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Checks run in order and stop at the first failure, with the error shown on its
                // field. For example, new "abc" and confirm "abd" pass both empty checks and fail
                // only the match check.
                if (edt_new_password.getText().toString().isEmpty()) {
                    edt_new_password.setError("Enter New Password");
                } else if (edt_confirm_password.getText().toString().isEmpty()) {
                    edt_confirm_password.setError("Enter Confirm Password");

                } else if (!edt_new_password.getText().toString().equals(edt_confirm_password.getText().toString())) {
                    edt_confirm_password.setError("Password does not match");
                } else {

                    // The user type must be stored, since it is used without a null check.
                    // "client" in any letter case picks the client endpoint, and every other value
                    // picks the employee one.
                    String value = SessionHandler.getInstance().get(getApplicationContext(), "HELPDESK_USER_TYPE");
                    if (value.equalsIgnoreCase("client")) {
                        CProgressDialog.getInstance().showDialog(ChangePasswordActivity.this);
                        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                        HashMap<String, String> hashMapRequest = new HashMap<>();
                        hashMapRequest.put("auth_token", authToken);
                        // Only the confirm field is sent; the check above made it equal to the
                        // new password field.
                        hashMapRequest.put("password", edt_confirm_password.getText().toString().trim());

                        // The "CLIENT_CHANGE_PASSWORD" tag routes the answer to its own case in
                        // onSuccess.
                        RetrofitHandler.executeRetrofit(ChangePasswordActivity.this
                                , apiService.client_change_password(hashMapRequest), "CLIENT_CHANGE_PASSWORD", ChangePasswordActivity.this, false);
                    } else {
                        if (edt_new_password.getText().toString().isEmpty()) {
                            edt_new_password.setError("Enter New Password");
                        } else if (edt_confirm_password.getText().toString().isEmpty()) {
                            edt_confirm_password.setError("Enter Confirm Password");

                        } else {
                            CProgressDialog.getInstance().showDialog(ChangePasswordActivity.this);
                            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                            HashMap<String, String> hashMapRequest = new HashMap<>();
                            hashMapRequest.put("auth_token", authToken);
                            // Same request body as the client branch; only the endpoint and the
                            // response tag differ.
                            hashMapRequest.put("password", edt_confirm_password.getText().toString().trim());
                            RetrofitHandler.executeRetrofit(ChangePasswordActivity.this
                                    , apiService.emp_change_password(hashMapRequest), "CHANGE_PASSWORD", ChangePasswordActivity.this, false);

                        }
                    }
                }
            }
        });
        // The back control closes the screen without sending anything.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onSuccess(Object myRes, boolean isLoadMore, String responseType) {
        switch (responseType){
            case "CLIENT_CHANGE_PASSWORD":
                startActivity(new Intent(getApplicationContext(),ClientLogin.class));
                finish();
                break;
            case "CHANGE_PASSWORD":
                startActivity(new Intent(getApplicationContext(),ClientLogin.class));
                finish();
                break;

        }

    }

    @Override
    public void onResponseFailure(Object myRes, boolean isLoadMore, String responseType) {

    }

    @Override
    public void onRequestFailure(Object myRes, boolean isLoadMore, String responseType) {

    }
}
