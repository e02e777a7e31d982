/*
 * Shows one help-desk ticket and lets the signed-in user act on it by role. onCreate builds
 * employee labels and status lists from JSON cached in SessionHandler, then requests the ticket
 * with the tag "TICKET_LIST". Every server call goes through RetrofitHandler.executeRetrofit with
 * a string tag, and onSuccess and onResponseFailure branch on that tag. A loaded ticket fills the
 * views, picks the visible action buttons from the user type and status id, and then requests the
 * comment list. A picked image is uploaded at once, and its server path waits in uploadedImagepath
 * until a comment is posted. Status, assign, escalate, close, reopen and rate each open dialogs
 * that send their own tagged request.
 */
package com.lorsano.helpdesk.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.lorsano.helpdesk.R;
import com.lorsano.helpdesk.adapter.ChangeStatusAdapter;
import com.lorsano.helpdesk.adapter.DocumentRecyclerAdapter;
import com.lorsano.helpdesk.adapter.TicketCommentAdapter;
import com.lorsano.helpdesk.helper.CProgressDialog;
import com.lorsano.helpdesk.helper.Helper;
import com.lorsano.helpdesk.helper.SessionHandler;
import com.lorsano.helpdesk.model.DAOComments;
import com.lorsano.helpdesk.model.DAOCommonApi;
import com.lorsano.helpdesk.model.DAOEmployees;
import com.lorsano.helpdesk.model.DAOError;
import com.lorsano.helpdesk.model.DAOImageUpload;
import com.lorsano.helpdesk.model.DAOTicketView;
import com.lorsano.helpdesk.model.TicketStatus;
import com.lorsano.helpdesk.network.ApiClient;
import com.lorsano.helpdesk.network.ApiInterface;
import com.lorsano.helpdesk.network.NotifyController;
import com.lorsano.helpdesk.network.RetrofitHandler;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The activity is its own callback for four sources: tagged Retrofit results, image picker
 * results, clicks in the change-status list, and NotifyController replies. Much of its state lives
 * in fields (selected status id, selected employee id, uploaded image path, rating), so the
 * dialogs and callbacks pass data through them rather than through parameters.
 */
public class DetailTicketView extends AppCompatActivity implements RetrofitHandler.RetrofitResHandler, ImagePickerCallback ,ChangeStatusAdapter.ItemClickListener,NotifyController.NotifyListener
{

    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_change_status)
    TextView tvChangeStatus;
    @BindView(R.id.tv_escalate)
    TextView tvEscalate;
    @BindView(R.id.tv_close_ticket)
    TextView tvCloseTicket;
    @BindView(R.id.card_document)
    CardView cardDocument;
    @BindView(R.id.rcv_comments)
    RecyclerView rcvComments;
    @BindView(R.id.card_comments)
    CardView cardComments;
    @BindView(R.id.fl_image_layout)
    FrameLayout flImageLayout;
    @BindView(R.id.tv_rate)
    TextView tvRate;
    @BindView(R.id.tv_reopen)
    TextView tvReopen;
    @BindView(R.id.rcv_documents)
    RecyclerView rcvDocuments;
    @BindView(R.id.image_close)
    ImageView imageClose;
    @BindView(R.id.image_show)
    ImageView imageShow;
    @BindView(R.id.et_comments)
    AppCompatEditText etComments;
    @BindView(R.id.tv_assigned_to)
    TextView tvAssignedTo;
    @BindView(R.id.tv_ticket_status)
    TextView tvTicketStatus;
    @BindView(R.id.txt_description)
    TextView tvDescription;
    /**
     * Posts the typed comment together with the path of any image already uploaded.
     */
    @BindView(R.id.action_upadate)
    MaterialButton actionUpadate;
    @BindView(R.id.action_choose_image)
    MaterialButton actionChooseImage;
    /**
     * Its text is set to the current status name when the ticket loads. The change-status dialog
     * later reads that text to decide which entry to leave out, so the two must match exactly.
     */
    @BindView(R.id.action_status)
    MaterialButton actionStatus;

    /**
     * Assigned each time the change-status dialog opens, and points into that dialog's layout.
     */
    RecyclerView rec_change_status;
    /**
     * Replaced by a new adapter each time the change-status dialog opens. The one built in
     * onCreate only registers the click listener.
     */
    ChangeStatusAdapter changeStatusAdapter;
    /**
     * All three are requested together before the image source dialog appears. Nothing happens
     * unless every one is granted.
     */
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * imagePath is the local thumbnail path of the last chosen image, used for the preview and the
     * upload. uploadedImagepath is the path the server returns after UPLOAD_IMAGE and stays empty
     * until then. employee_id and status_id hold the choices made in the assign and change-status
     * lists.
     */
    String token, imagePath = "", uploadedImagepath = "", employee_id = "",status_id="";
    CameraImagePicker cameraImagePicker;
    ImagePicker imagePicker;
    /**
     * The output file path returned by the camera picker. It is kept in the saved instance state
     * so a recreated activity can still locate the photo.
     */
    String pickerPath;
    /**
     * Sent as the image list of a new comment. It is cleared and refilled before each post.
     */
    List<String> stringsCommentImagePath = new ArrayList<>();
    DAOEmployees daoEmployees;
    /**
     * Labels in the form user_name + "(" + type_name + ")", in the same order as the cached
     * employee_details. The assign dialog turns a chosen label back into an id by rebuilding these
     * strings.
     */
    List<String> employeesNames = new ArrayList<>();
    /**
     * The last value reported by the rating bar. It is cast to int before sending, so any
     * fractional part is dropped.
     */
    float rate;
    DAOCommonApi daoCommonApi;
    List<String> ticketStatus = new ArrayList<>();
    /**
     * The change-status adapter works on this list directly. Opening the dialog removes entries
     * from it, so its size can shrink over the activity's life.
     */
    ArrayList<TicketStatus> ticketStatuses = new ArrayList<>();
    TicketCommentAdapter ticketCommentAdapter;
    NotifyController notifyController;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_ticket_view);
        // The getColor(int, Theme) overload exists only from API 23. API 21 and 22 use the older
        // single-argument form, and below 21 setStatusBarColor does not exist, so the status bar
        // color is left alone there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorLightGreen, getTheme()));
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorLightGreen));
        }
        // Must run before any bound view is used; the very next use is actionChooseImage below.
        ButterKnife.bind(this);
        // Restores the camera output path after recreation so onActivityResult can pass it to
        // reinitialize.
        if (savedInstanceState != null)
        {
            pickerPath = savedInstanceState.getString("picker_path");
        }
        actionChooseImage.setVisibility(View.VISIBLE);
        setSupportActionBar(tbToolbar);

        // The adapter is given the same ticketStatuses list that is filled further down in this
        // method, so it sees the entries once they are added.
        changeStatusAdapter = new ChangeStatusAdapter(getApplicationContext(), ticketStatuses);
        changeStatusAdapter.addItemClickListener(this);

        notifyController = new NotifyController(this,this);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Intent intent = getIntent();
        Toolbar toolbar = findViewById(R.id.tb_toolbar);
        // The toolbar title is a fixed prefix followed by the ticket id extra. For example, a
        // ticket_id of "12" gives "TC000012".
        toolbar.setTitle("TC0000" + intent.getStringExtra("ticket_id"));
        Gson gson_get_employees = new Gson();
        // Gson returns null for a null JSON string, so when nothing was cached daoEmployees is
        // null and the guard below leaves employeesNames empty.
        String employeesGet = SessionHandler.getInstance().get(DetailTicketView.this, "HELPDESK_GET_EMPLOYEES");
        daoEmployees = gson_get_employees.fromJson(employeesGet, DAOEmployees.class);
        if (daoEmployees != null && daoEmployees.getEmployee_details().size() > 0)
        {
            for (int i = 0; i < daoEmployees.getEmployee_details().size(); i++)
            {
                // For example, user_name "u1" with type_name "Agent" becomes "u1(Agent)". The
                // assign dialog matches on this exact format.
                String name = daoEmployees.getEmployee_details().get(i).getUser_name() + "(" + daoEmployees.getEmployee_details().get(i).getType_name() + ")";
                employeesNames.add(name);
            }
        }

        // When offline nothing is requested and daoCommonApi stays null, so the screen keeps its
        // layout defaults and later steps that need status data find none.
        if (!Helper.isNetworkConnected(DetailTicketView.this))
        {
            Toast.makeText(DetailTicketView.this, "Please check your internet connection...", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Gson gson_get_common_api = new Gson();
            String commonApiData = SessionHandler.getInstance().get(DetailTicketView.this, "HELPDESK_COMMON_API");
            daoCommonApi = gson_get_common_api.fromJson(commonApiData, DAOCommonApi.class);
            // A missing cache or a missing status list throws inside this try. The exception is
            // only printed, so both status lists stay empty and the change-status dialog then has
            // no choices.
            try
            {
                if (daoCommonApi.getTicket_status().size() > 0)
                {
                    for (int i = 0; i < daoCommonApi.getTicket_status().size(); i++)
                    {
                        // ticketStatus and ticketStatuses are filled in the same order from the
                        // same source list, one entry per status.
                        ticketStatus.add(daoCommonApi.getTicket_status().get(i).getName());
                        ticketStatuses.add(new TicketStatus(daoCommonApi.getTicket_status().get(i).getName()));
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The progress dialog shown here is closed at the top of whichever RetrofitHandler
            // callback answers. Every request that shows it relies on that.
            CProgressDialog.getInstance().showDialog(DetailTicketView.this);
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            HashMap<String, String> hashMapRequest = new HashMap<>();
            hashMapRequest.put("ticket_id", getIntent().getStringExtra("ticket_id"));
            hashMapRequest.put("auth_token", SessionHandler.getInstance().get(DetailTicketView.this, "HELPDESK_USER_AUTHTOKEN"));
            // The same request map shape (ticket_id plus auth_token) is reused by commentsImpl for
            // the comment list.
            RetrofitHandler.executeRetrofit(DetailTicketView.this, apiService.getTicketsView(hashMapRequest), "TICKET_LIST", DetailTicketView.this, false);
        }
    }

    @Override
    public void onRequestFailure(Object response, boolean isLoadMore, String requestTag)
    {
        // Only the progress dialog is closed; the user sees no message for this kind of failure.
        CProgressDialog.getInstance().dismissDialog();

    }

    @Override
    public void onResponseFailure(Object response, boolean isLoadMore, String requestTag)
    {
        // Each handled tag parses the body as DAOError and toasts its message. TICKET_LIST,
        // "Comments" and UPLOAD_IMAGE have no case here, so for them only the progress dialog is
        // closed.
        CProgressDialog.getInstance().dismissDialog();
        // The body is read as a JsonObject. Each case turns it back into a string and parses it
        // into its own model class.
        JsonObject jsonElement = new Gson().fromJson((JsonObject) response, JsonObject.class);

        switch (requestTag)
        {

            case "CHANGE_STATUS":
                DAOError daoErrorChangeStatus = new Gson().fromJson(jsonElement.toString(), DAOError.class);
                Toast.makeText(DetailTicketView.this, daoErrorChangeStatus.getMessage(), Toast.LENGTH_SHORT).show();
                break;

            case "ASSIGN_TICKET":
                DAOError daoError_reassign = new Gson().fromJson(jsonElement.toString(), DAOError.class);
                Toast.makeText(DetailTicketView.this, daoError_reassign.getMessage(), Toast.LENGTH_SHORT).show();
                break;

            case "REOPEN_TICKET":
                DAOError daoError_reopen = new Gson().fromJson(jsonElement.toString(), DAOError.class);
                Toast.makeText(DetailTicketView.this, daoError_reopen.getMessage(), Toast.LENGTH_SHORT).show();
                break;

            case "POST_COMMENTS":
                DAOError daoError = new Gson().fromJson(jsonElement.toString(), DAOError.class);
                Toast.makeText(DetailTicketView.this, daoError.getMessage(), Toast.LENGTH_SHORT).show();
                break;

            case "ADD_RATE":
                DAOError daoErrorRate = new Gson().fromJson(jsonElement.toString(), DAOError.class);
                Toast.makeText(DetailTicketView.this, daoErrorRate.getMessage(), Toast.LENGTH_SHORT).show();
                break;

            case "CLOSE_TICKET":
                DAOError daoErrorCLoseTicket = new Gson().fromJson(jsonElement.toString(), DAOError.class);
                Toast.makeText(DetailTicketView.this, daoErrorCLoseTicket.getMessage(), Toast.LENGTH_SHORT).show();
                break;

            case "ESCALATE_TICKET":
                DAOError daoErrorEscalateTicket = new Gson().fromJson(jsonElement.toString(), DAOError.class);
                Toast.makeText(DetailTicketView.this, daoErrorEscalateTicket.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onSuccess(Object response, boolean isLoadMore, String requestTag)
    {
        // Closed first for every tag. This includes "Comments", whose request never showed the
        // dialog.
        CProgressDialog.getInstance().dismissDialog();

        JsonObject jsonElement = new Gson().fromJson((JsonObject) response, JsonObject.class);
        DAOImageUpload daoImageUpload;
        DAOComments daoComments;

        switch (requestTag)
        {
            // A successful status change closes the screen instead of refreshing it, so the new
            // status is shown only when the ticket is opened again.
            case "CHANGE_STATUS":
                DAOError daoChangeStatus = new Gson().fromJson(jsonElement.toString(), DAOError.class);
                Toast.makeText(DetailTicketView.this, daoChangeStatus.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
                break;

            // Assigning also finishes the activity on success, the same as a status change.
            case "ASSIGN_TICKET":
                DAOError daoError_reassign = new Gson().fromJson(jsonElement.toString(), DAOError.class);
                Toast.makeText(DetailTicketView.this, daoError_reassign.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
                break;

            // The buttons are switched back to the open-ticket set in place, without reloading the
            // ticket. The status text and status button are not updated here.
            case "REOPEN_TICKET":
                DAOError daoError_reopen = new Gson().fromJson(jsonElement.toString(), DAOError.class);
                Toast.makeText(DetailTicketView.this, daoError_reopen.getMessage(), Toast.LENGTH_SHORT).show();
                tvEscalate.setVisibility(View.VISIBLE);
                tvCloseTicket.setVisibility(View.VISIBLE);
                tvReopen.setVisibility(View.GONE);
                break;


            case "Comments":
                // Comments are shown only when the list has entries. An empty list hides both the
                // list and its card.
                daoComments = new Gson().fromJson(jsonElement.toString(), DAOComments.class);
                if (daoComments.getComment_details().size() > 0)
                {
                    rcvComments.setVisibility(View.VISIBLE);
                    cardComments.setVisibility(View.VISIBLE);
                    // The list is reversed here and the layout below is reversed again. For server
                    // order [A, B, C], the adapter gets [C, B, A], and reverseLayout puts position
                    // 0 (C) at the bottom, so the screen reads A, B, C from the top, anchored at
                    // the bottom. A new adapter is built on each fetch, which is how a new comment
                    // shows up.
                    ticketCommentAdapter = new TicketCommentAdapter(DetailTicketView.this, reverseListOrder(daoComments.getComment_details()));
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DetailTicketView.this, LinearLayoutManager.VERTICAL, true);
                    rcvComments.setLayoutManager(linearLayoutManager);
                    rcvComments.setHasFixedSize(true);
                    rcvComments.setAdapter(ticketCommentAdapter);
                }
                else
                {
                    rcvComments.setVisibility(View.GONE);
                    cardComments.setVisibility(View.GONE);
                }
                break;

            case "TICKET_LIST":
                // Only the first entry of ticket_details is used. The activity shows one ticket,
                // whose id comes from the intent.
                DAOTicketView daoTicketView = new Gson().fromJson(jsonElement.toString(), DAOTicketView.class);
                if (daoTicketView != null)
                {
                    DAOTicketView.Ticket_detail daoTicketDetail = daoTicketView.getTicket_details().get(0);
                    tvTicketStatus.setText(daoTicketDetail.getStatus());
                    tvAssignedTo.setText(daoTicketDetail.getAssign_to());
                    tvTitle.setText(daoTicketDetail.getTitle());
                    tvDescription.setText(daoTicketDetail.getDescription());

                    // The user type from the session selects one of three branches: "client",
                    // "supervisior", or anything else. The close button is relabelled "Assign
                    // Ticket" for the last two, and onViewClicked uses the same session value to
                    // decide what that button does.
                    if (SessionHandler.getInstance().get(DetailTicketView.this, "HELPDESK_USER_TYPE").equalsIgnoreCase("client"))
                    {
                        // Rating is offered only when both checks hold. For example, status_id "4"
                        // with is_rate "0" shows the rate button, while is_rate "1" or any other
                        // status hides it.
                        if (daoTicketDetail.getStatus_id().equalsIgnoreCase("4") && daoTicketDetail.getIs_rate().equalsIgnoreCase("0"))
                        {
                            tvRate.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            tvRate.setVisibility(View.GONE);
                        }

                        try
                        {
                            // For a client, status id "4" (the value CloseTicketTask sends) swaps
                            // escalate and close for reopen; any other status shows the reverse
                            // set. tvChangeStatus is not touched in this branch.
                            if (daoTicketDetail.getStatus_id().equalsIgnoreCase("4"))
                            {
                                tvEscalate.setVisibility(View.GONE);
                                tvCloseTicket.setVisibility(View.GONE);
                                tvReopen.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                tvEscalate.setVisibility(View.VISIBLE);
                                tvCloseTicket.setVisibility(View.VISIBLE);
                                tvReopen.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                    }
                    else if (SessionHandler.getInstance().get(DetailTicketView.this, "HELPDESK_USER_TYPE").equalsIgnoreCase("supervisior"))
                    {
                        // Supervisors see no escalate or assign action once the status id is "4".
                        // Otherwise both show, with the close button acting as assign.
                        if (daoTicketDetail.getStatus_id().equalsIgnoreCase("4"))
                        {
                            tvEscalate.setVisibility(View.GONE);
                            tvCloseTicket.setVisibility(View.GONE);
                        }
                        else
                        {
                            tvEscalate.setVisibility(View.VISIBLE);
                            tvCloseTicket.setText("Assign Ticket");
                            tvCloseTicket.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        // All other user types also get the change-status button while the status
                        // id is not "4".
                        if (daoTicketDetail.getStatus_id().equalsIgnoreCase("4"))
                        {
                            tvEscalate.setVisibility(View.GONE);
                            tvChangeStatus.setVisibility(View.GONE);
                            tvCloseTicket.setVisibility(View.GONE);
                        }
                        else
                        {
                            tvEscalate.setVisibility(View.VISIBLE);
                            tvChangeStatus.setVisibility(View.VISIBLE);
                            tvCloseTicket.setText("Assign Ticket");
                            tvCloseTicket.setVisibility(View.VISIBLE);
                        }
                    }

                    // daoCommonApi is read in onCreate's connected branch, the only one that requests
                    // TICKET_LIST. It is null when the common data was never cached, and the status
                    // button then keeps its layout text.
                    for (int i = 0; daoCommonApi != null && i < daoCommonApi.getTicket_status().size(); i++)
                    {
                        DAOCommonApi.Ticket_status daoStatus = daoCommonApi.getTicket_status().get(i);
                        // Status ids are matched ignoring case against the ticket's status_id. The
                        // matching entry supplies the status name and the button color.
                        if (daoStatus.getId().equalsIgnoreCase(daoTicketDetail.getStatus_id()))
                        {
                            actionStatus.setText(daoStatus.getName());
                            // A non-empty color_code goes to Color.parseColor, which accepts forms
                            // such as "#FF8800" or "#80FF8800". An empty code falls back to the
                            // app's dark green.
                            if (!daoStatus.getColor_code().isEmpty())
                            {
                                actionStatus.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(daoStatus.getColor_code())));
                            }
                            else
                            {
                                actionStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(DetailTicketView.this, R.color.colorDarkGreen)));
                            }

                        }
                    }

                    // Documents appear in a single horizontal row, since the grid has one span and
                    // horizontal orientation. With no documents the whole card is hidden.
                    if (daoTicketDetail.getDocument().size() > 0)
                    {
                        cardDocument.setVisibility(View.VISIBLE);
                        DocumentRecyclerAdapter documentRecyclerAdapter = new DocumentRecyclerAdapter(DetailTicketView.this, daoTicketDetail.getDocument());
                        rcvDocuments.setLayoutManager(new GridLayoutManager(DetailTicketView.this, 1, GridLayoutManager.HORIZONTAL, false));
                        rcvDocuments.setHasFixedSize(true);
                        rcvDocuments.setAdapter(documentRecyclerAdapter);
                    }
                    else
                    {
                        cardDocument.setVisibility(View.GONE);
                    }
                    // Comments are requested only after the ticket has loaded, so the two requests
                    // always run in that order.
                    commentsImpl();
                }
                break;

            case "UPLOAD_IMAGE":
                // The server path is kept for the next comment post. The close icon and the choose
                // button are hidden once the upload succeeds.
                daoImageUpload = new Gson().fromJson(jsonElement.toString(), DAOImageUpload.class);
                uploadedImagepath = daoImageUpload.getPath();
                imageClose.setVisibility(View.GONE);
                actionChooseImage.setVisibility(View.GONE);
                break;

            case "POST_COMMENTS":
                // The form is reset only after the server accepts the comment, so a failed post
                // keeps the typed text and preview for a retry. The sent image is not attached to
                // the next comment. Comments are then fetched again to show the new one.
                uploadedImagepath = "";
                flImageLayout.setVisibility(View.GONE);
                imageShow.setImageResource(0);
                etComments.getText().clear();
                DAOError daoErrorComments = new Gson().fromJson(jsonElement.toString(), DAOError.class);
                Toast.makeText(DetailTicketView.this, daoErrorComments.getMessage(), Toast.LENGTH_SHORT).show();
                commentsImpl();
                break;

            case "ADD_RATE":
                // After rating, the activity finishes; the rate button is not hidden first.
                DAOError daoErrorRate = new Gson().fromJson(jsonElement.toString(), DAOError.class);
                Toast.makeText(DetailTicketView.this, daoErrorRate.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
                break;

            case "CLOSE_TICKET":
                // The button visibility is changed right before finish, so the ticket list is what
                // the user sees next.
                DAOError daoErrorCLoseTicket = new Gson().fromJson(jsonElement.toString(), DAOError.class);
                Toast.makeText(DetailTicketView.this, daoErrorCLoseTicket.getMessage(), Toast.LENGTH_SHORT).show();
                tvEscalate.setVisibility(View.GONE);
                tvCloseTicket.setVisibility(View.GONE);
                tvReopen.setVisibility(View.VISIBLE);
                finish();
                break;

            case "ESCALATE_TICKET":
                // Escalation only toasts the server message. The screen stays open and nothing is
                // reloaded.
                DAOError daoErrorEscalateTicket = new Gson().fromJson(jsonElement.toString(), DAOError.class);
                Toast.makeText(DetailTicketView.this, daoErrorEscalateTicket.getMessage(), Toast.LENGTH_SHORT).show();

                break;
        }
    }

    /**
     * Fetches the comment list with the same ticket_id and auth_token pair as the ticket request.
     * The result arrives in onSuccess under the tag "Comments", and no progress dialog is shown
     * for it.
     */
    private void commentsImpl()
    {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        HashMap<String, String> hashMapRequest = new HashMap<>();
        hashMapRequest.put("ticket_id", getIntent().getStringExtra("ticket_id"));
        hashMapRequest.put("auth_token", SessionHandler.getInstance().get(DetailTicketView.this, "HELPDESK_USER_AUTHTOKEN"));
        RetrofitHandler.executeRetrofit(DetailTicketView.this, apiService.getCommentsLists(hashMapRequest), "Comments", DetailTicketView.this, false);
    }

    /**
     * Saves pickerPath, which takes over from the camera picker object if the activity is
     * destroyed while the camera app is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("picker_path", pickerPath);
    }

    /**
     * A new camera picker is built on each call. pickImage returns the file path the photo will be
     * written to, which is stored for onActivityResult and the saved state.
     */
    public void takePicture()
    {
        cameraImagePicker = new CameraImagePicker(this);
        cameraImagePicker.setDebugglable(true);
        cameraImagePicker.setCacheLocation(CacheLocation.EXTERNAL_STORAGE_APP_DIR);
        cameraImagePicker.setImagePickerCallback(this);
        cameraImagePicker.shouldGenerateMetadata(true);
        cameraImagePicker.shouldGenerateThumbnails(true);
        pickerPath = cameraImagePicker.pickImage();
    }

    /**
     * The gallery picker allows several images, but onImagesChosen uses only the first one
     * returned.
     */
    public void pickImageMultiple()
    {
        imagePicker = new ImagePicker(this);
        imagePicker.setImagePickerCallback(this);
        imagePicker.allowMultiple();
        imagePicker.pickImage();
    }

    /**
     * Results other than RESULT_OK are ignored. For each request code the matching picker is
     * rebuilt if its field is null, so submit always has a picker whose callback is this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            if (requestCode == Picker.PICK_IMAGE_DEVICE)
            {
                if (imagePicker == null)
                {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
            }
            else if (requestCode == Picker.PICK_IMAGE_CAMERA)
            {
                // After process death the picker field is null. It is rebuilt, and reinitialize is
                // given the output path saved by takePicture so the captured file can still be
                // found. pickerPath is kept in the saved instance state for this.
                if (cameraImagePicker == null)
                {
                    cameraImagePicker = new CameraImagePicker(this);
                    cameraImagePicker.setImagePickerCallback(this);
                    cameraImagePicker.reinitialize(pickerPath);
                }
                cameraImagePicker.submit(data);
            }
        }
    }

    /**
     * ButterKnife sends clicks on all nine listed views here, and the switch dispatches on the
     * view id.
     */
    @OnClick({R.id.action_choose_image, R.id.action_upadate, R.id.tv_change_status, R.id.image_close, R.id.tv_escalate, R.id.tv_close_ticket, R.id.tv_rate, R.id.tv_reopen, R.id.image_show})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.action_choose_image:
                // The image source dialog opens only once every permission in the array is
                // granted. Its three buttons take a photo, open the gallery, or cancel.
                Permissions.check(DetailTicketView.this, permissions, null, null, new PermissionHandler()
                {
                    @Override
                    public void onGranted()
                    {
                        new AlertDialog.Builder(DetailTicketView.this)
                                .setCancelable(false)
                                .setMessage("Please select anyone to continue?")
                                .setPositiveButton("Take Picture", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        takePicture();
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                })
                                .setNeutralButton("From Gallery", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        pickImageMultiple();
                                    }
                                }).show();
                    }
                });
                break;
            case R.id.action_upadate:
                // Only a completely empty field is rejected. Text made only of spaces has nonzero
                // length and is posted.
                if (etComments.getText().toString().isEmpty())
                {
                    Toast.makeText(DetailTicketView.this, "Please enter comment to proceed...", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (!Helper.isNetworkConnected(DetailTicketView.this))
                    {
                        Toast.makeText(DetailTicketView.this, "Please check your internet connection...", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The request carries the ticket id, the auth token, the comment text and
                        // a one-entry image list. The reply returns under the tag POST_COMMENTS.
                        CProgressDialog.getInstance().showDialog(DetailTicketView.this);
                        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                        HashMap<String, String> hashMapRequest = new HashMap<>();
                        hashMapRequest.put("ticket_id", getIntent().getStringExtra("ticket_id"));
                        hashMapRequest.put("auth_token", SessionHandler.getInstance().get(DetailTicketView.this, "HELPDESK_USER_AUTHTOKEN"));
                        hashMapRequest.put("comment", etComments.getText().toString());
                        // The list holds only this post's image path. When no image was uploaded,
                        // the entry is an empty string.
                        stringsCommentImagePath.clear();
                        stringsCommentImagePath.add(uploadedImagepath);
                        RetrofitHandler.executeRetrofit(DetailTicketView.this, apiService.create_ticket_comment(hashMapRequest, stringsCommentImagePath), "POST_COMMENTS", DetailTicketView.this, false);
                    }
                }
                break;
            case R.id.image_close:
                // Hides the preview and shows the chooser again. imagePath is cleared, and
                // image_show reads that path for its preview.
                actionChooseImage.setText("Choose Image");
                actionChooseImage.setVisibility(View.VISIBLE);
                flImageLayout.setVisibility(View.GONE);
                imagePath = "";
                break;

            case R.id.image_show:
                // Shows a larger preview of the image at imagePath in a dialog of its own.
                android.app.AlertDialog.Builder builderPreview = new android.app.AlertDialog.Builder(this);
                View view_dailog = LayoutInflater.from(DetailTicketView.this).inflate(R.layout.show_image_preview, null);
                builderPreview.setView(view_dailog);
                ImageView image_show = view_dailog.findViewById(R.id.image_show);
                Picasso.get().load(Uri.fromFile(new File(imagePath))).into(image_show);
                builderPreview.show();
                break;

            case R.id.tv_change_status:
                // The width and height are set on a copy of the window attributes and applied only
                // after show, so the dialog fills the screen width.
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.change_status);
                dialog.setCancelable(true);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                rec_change_status = dialog.findViewById(R.id.rec_change_status);

               // Statuses are matched to this text with case-sensitive equals, so only an exact
               // name match is removed.
               String currentStatus = actionStatus.getText().toString();

                // the ticket's current status is not offered as a new status
                for (int i = 0; i < ticketStatuses.size() ; i++)
                {
                    TicketStatus status = ticketStatuses.get(i);
                   String status_name = status.getTicketStatus();

                   if (currentStatus.equals(status_name))
                   {
                       ticketStatuses.remove(status);
                       i--;
                   }
                    Log.d("positionnnn",""+ticketStatuses.size());
                }

                // The new adapter gets this activity as its listener, so a tap ends in
                // onItemClick, which records status_id for showChangeStatus.
                changeStatusAdapter = new ChangeStatusAdapter(DetailTicketView.this,ticketStatuses);
                rec_change_status.setAdapter(changeStatusAdapter);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(DetailTicketView.this);
                rec_change_status.setLayoutManager(layoutManager);
                rec_change_status.setLayoutManager(new LinearLayoutManager(DetailTicketView.this, RecyclerView.VERTICAL,false));

                rec_change_status.setItemAnimator(new DefaultItemAnimator());

                changeStatusAdapter.notifyDataSetChanged();
                changeStatusAdapter.addItemClickListener(this);

                // The Change button opens the comment dialog on top of this list dialog.
                // showChangeStatus checks that a status was tapped.
                AppCompatButton bt_change = dialog.findViewById(R.id.btn_change);
                bt_change.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        showChangeStatus();
                    }
                });

                AppCompatButton bt_cancel = dialog.findViewById(R.id.btn_cancel);
                bt_cancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.getWindow().setAttributes(lp);
                break;
            case R.id.tv_escalate:

                // After the user confirms, showChangeEscaled asks for a comment and sends the
                // escalation.
                AlertDialog.Builder builderEscalate = new AlertDialog.Builder(DetailTicketView.this);
                builderEscalate.setCancelable(false);
                builderEscalate.setMessage("Are you sure want to escalate your ticket?");
                builderEscalate.setPositiveButton("Escalate", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        showChangeEscaled();
                        dialog.dismiss();
                    }
                });
                builderEscalate.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                builderEscalate.show();
                break;
            case R.id.tv_close_ticket:
                // Supervisors and employees use this button to assign the ticket to an employee;
                // every other user type uses it to close the ticket. The label set in onSuccess
                // follows the same split.
                if (SessionHandler.getInstance().get(DetailTicketView.this, "HELPDESK_USER_TYPE").equalsIgnoreCase("supervisior") || SessionHandler.getInstance().get(DetailTicketView.this, "HELPDESK_USER_TYPE").equalsIgnoreCase("employee"))
                {

                    AlertDialog.Builder builder = new AlertDialog.Builder(DetailTicketView.this);
                    builder.setCancelable(false);
                    // The choices keep the order of employeesNames, and no item starts selected
                    // (index -1), so employee_id stays as it was until the user taps one.
                    final CharSequence[] cs = employeesNames.toArray(new CharSequence[employeesNames.size()]);
                    builder.setSingleChoiceItems(cs, -1, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The tapped label is rebuilt for each employee and compared ignoring
                            // case. If two employees share a label, the later one's id is the one
                            // kept.
                            for (int i = 0; i < daoEmployees.getEmployee_details().size(); i++)
                            {
                                if (cs[which].toString().equalsIgnoreCase((daoEmployees.getEmployee_details().get(i).getUser_name() + "(" + daoEmployees.getEmployee_details().get(i).getType_name() + ")")))
                                {
                                    employee_id = daoEmployees.getEmployee_details().get(i).getId();
                                }
                            }
                        }
                    });
                    // Assign opens the comment dialog. showAssignTask refuses to send when no
                    // employee was chosen.
                    builder.setPositiveButton("Assign", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            showAssignTask();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Cancelling clears the chosen employee, so a later Assign cannot
                            // reuse an earlier choice.
                            employee_id = "";
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                else
                {
                    AlertDialog.Builder builderClose = new AlertDialog.Builder(DetailTicketView.this);
                    builderClose.setCancelable(false);
                    builderClose.setMessage("Are you sure want to close your ticket?");
                    // Confirming opens CloseTicketTask's dialog, which sends the close request.
                    builderClose.setPositiveButton("Close", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            CloseTicketTask();
                            dialog.dismiss();
                        }
                    });
                    builderClose.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    builderClose.show();
                }
                break;
            case R.id.tv_rate:
                // Opens the rating dialog; the rate button is shown only to clients, under the
                // rules in onSuccess.
                showDialog();
                break;
            case R.id.tv_reopen:
                AlertDialog.Builder builderReopen = new AlertDialog.Builder(DetailTicketView.this);
                builderReopen.setCancelable(false);
                builderReopen.setMessage("Are you sure want to reopen the ticket?");
                builderReopen.setPositiveButton("Reopen", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The confirmation is dismissed before the network check, so when offline
                        // only the toast remains.
                        dialog.dismiss();
                        if (!Helper.isNetworkConnected(DetailTicketView.this))
                        {
                            Toast.makeText(DetailTicketView.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            CProgressDialog.getInstance().showDialog(DetailTicketView.this);
                            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                            HashMap<String, String> hashMapRequest = new HashMap<>();
                            hashMapRequest.put("ticket_id", getIntent().getStringExtra("ticket_id"));
                            // Reopening sends status id "7" through reopen_ticket. On success
                            // onSuccess swaps the buttons back without reloading the ticket.
                            hashMapRequest.put("status_id", "7");
                            hashMapRequest.put("auth_token", SessionHandler.getInstance().get(DetailTicketView.this, "HELPDESK_USER_AUTHTOKEN"));
                            RetrofitHandler.executeRetrofit(DetailTicketView.this, apiService.reopen_ticket(hashMapRequest), "REOPEN_TICKET", DetailTicketView.this, false);
                        }
                    }
                });
                builderReopen.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                builderReopen.show();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // The toolbar's up arrow closes the activity. The item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images)
    {
        // Only the first image is used, and its thumbnail path rather than the full image is both
        // previewed and uploaded.
        if (images.size() > 0)
        {
            flImageLayout.setVisibility(View.VISIBLE);
            Picasso.get().load(Uri.fromFile(new File(images.get(0).getThumbnailPath()))).into(imageShow);
            imagePath = images.get(0).getThumbnailPath();
            actionChooseImage.setText("Select Image");
            actionChooseImage.setVisibility(View.GONE);

            // The upload starts right after the image is chosen. When offline the preview stays
            // but nothing is sent, so uploadedImagepath stays empty.
            if (!imagePath.isEmpty())
            {
                if (!Helper.isNetworkConnected(DetailTicketView.this))
                {
                    Toast.makeText(DetailTicketView.this, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    CProgressDialog.getInstance().showDialog(DetailTicketView.this);
                    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                    File file = new File(imagePath);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                    MultipartBody.Part bodyImage = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                    RetrofitHandler.executeRetrofit(DetailTicketView.this, apiService.uploadImage(bodyImage), "UPLOAD_IMAGE", DetailTicketView.this, false);
                }
            }

        }
        else
        {
            flImageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String s)
    {
        // Picker errors are shown as a toast as they are received.
        Toast.makeText(DetailTicketView.this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the rating dialog: a rating bar whose value goes into the rate field, and a comment
     * box. Both are checked before the addRate request is sent.
     */
    private void showDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(DetailTicketView.this);
        builder.setCancelable(false);
        View view_dailog = LayoutInflater.from(DetailTicketView.this).inflate(R.layout.dialog_rate, null);
        builder.setView(view_dailog);
        final EditText editTextComments = view_dailog.findViewById(R.id.et_comments);
        RatingBar ratingBar = view_dailog.findViewById(R.id.rb_rate);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
            {
                rate = rating;
            }
        });

        // the real click handlers are attached after show() so the dialog stays open on invalid input
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });

        // The dialog must be shown before getButton returns its buttons. The listeners set on
        // those buttons then replace the default ones that close the dialog.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The Cancel button closes the dialog and sends nothing.
                alertDialog.dismiss();
            }
        });

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                boolean flagError = false;
                // The comment is checked before the rating, so only one toast appears per tap. The
                // dialog stays open after either error.
                if (editTextComments.getText().toString().isEmpty())
                {
                    Toast.makeText(DetailTicketView.this, "Enter comment", Toast.LENGTH_SHORT).show();
                    flagError = true;
                }
                else
                {
                    // The rating is truncated before it is checked and sent. For example, 3.5 is
                    // sent as rate_id "3", while 0.5 becomes 0 and is rejected.
                    if ((int) rate == 0)
                    {
                        Toast.makeText(DetailTicketView.this, "Please rate to proceed...", Toast.LENGTH_SHORT).show();
                        flagError = true;
                    }
                    else
                    {
                        flagError = false;
                    }
                }

                if (!flagError)
                {
                    alertDialog.dismiss();
                    CProgressDialog.getInstance().showDialog(DetailTicketView.this);
                    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                    HashMap<String, String> hashMapRequest = new HashMap<>();
                    hashMapRequest.put("ticket_id", getIntent().getStringExtra("ticket_id"));
                    hashMapRequest.put("auth_token", SessionHandler.getInstance().get(DetailTicketView.this, "HELPDESK_USER_AUTHTOKEN"));
                    hashMapRequest.put("rate_id", String.valueOf((int) rate));
                    hashMapRequest.put("comment", editTextComments.getText().toString());
                    stringsCommentImagePath.add(uploadedImagepath);
                    RetrofitHandler.executeRetrofit(DetailTicketView.this, apiService.addRate(hashMapRequest), "ADD_RATE", DetailTicketView.this, false);
                }
            }
        });
    }

    // returns the elements in reverse order and empties the given list
    private List<DAOComments.Comment_detail> reverseListOrder(List<DAOComments.Comment_detail> list)
    {
        // Trace for [A, B, C]: A goes in to give [A], B is inserted at index 0 to give [B, A],
        // then C gives [C, B, A]. iterator.remove empties the source as it goes. Inserting at
        // index 0 shifts every element already stored, so the cost grows with the square of the
        // list size.
        Iterator<DAOComments.Comment_detail> i = list.iterator();
        List<DAOComments.Comment_detail> destination = new ArrayList<>();
        while (i.hasNext())
        {
            destination.add(0, i.next()); // inserts at the beginning
            i.remove();
        }
        return destination;
    }

    /**
     * Collects a comment for the status chosen in the list dialog and sends both through
     * change_status. status_id must be non-empty, so a status must have been tapped first. The
     * comment itself may be empty.
     */
    private void showChangeStatus()
    {
        final Dialog dialog = new Dialog(DetailTicketView.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_change_status);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        EditText et_comment = dialog.findViewById(R.id.et_comment);

        AppCompatButton bt_cancel = dialog.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        AppCompatButton bt_submit = dialog.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // getText on an EditText does not return null in practice, so the status check is
                // the only one that can fail here.
                if (status_id != null && !status_id.isEmpty() && et_comment.getText() !=null)
                {
                    dialog.dismiss();
                    CProgressDialog.getInstance().showDialog(DetailTicketView.this);
                    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                    HashMap<String, String> hashMapRequest = new HashMap<>();
                    hashMapRequest.put("ticket_id", getIntent().getStringExtra("ticket_id"));
                    hashMapRequest.put("status_id", status_id);
                    hashMapRequest.put("comment", et_comment.getText().toString());
                    hashMapRequest.put("auth_token", SessionHandler.getInstance().get(DetailTicketView.this, "HELPDESK_USER_AUTHTOKEN"));
                    RetrofitHandler.executeRetrofit(DetailTicketView.this, apiService.change_status(hashMapRequest), "CHANGE_STATUS", DetailTicketView.this, false);
                }
                else
                {
                    Toast.makeText(DetailTicketView.this, "Please select one status to proceed..", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Uses the same comment layout as the other action dialogs. It sends the comment through
     * escalate_ticket and needs no prior selection.
     */
    private void showChangeEscaled()
    {
        final Dialog dialog = new Dialog(DetailTicketView.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_change_status);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        EditText et_comment = dialog.findViewById(R.id.et_comment);
        AppCompatButton bt_cancel = dialog.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        AppCompatButton bt_submit = dialog.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The only condition is that getText is non-null, so an empty comment is sent. The
                // dialog closes before the network check.
                if (et_comment.getText() != null)
                {
                    dialog.dismiss();
                    if (!Helper.isNetworkConnected(DetailTicketView.this))
                    {
                        Toast.makeText(DetailTicketView.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        CProgressDialog.getInstance().showDialog(DetailTicketView.this);
                        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                        HashMap<String, String> hashMapRequest = new HashMap<>();
                        hashMapRequest.put("ticket_id", getIntent().getStringExtra("ticket_id"));
                        hashMapRequest.put("comment", et_comment.getText().toString());
                        hashMapRequest.put("auth_token", SessionHandler.getInstance().get(DetailTicketView.this, "HELPDESK_USER_AUTHTOKEN"));
                        RetrofitHandler.executeRetrofit(DetailTicketView.this, apiService.escalate_ticket(hashMapRequest), "ESCALATE_TICKET", DetailTicketView.this, false);
                    }
                }
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Collects a comment and sends it with employee_id through ticket_reassign. When no employee
     * is chosen, a toast appears and the dialog stays open.
     */
    private void showAssignTask()
    {
        final Dialog dialog = new Dialog(DetailTicketView.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_change_status);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        EditText et_comment = dialog.findViewById(R.id.et_comment);
        AppCompatButton bt_cancel = dialog.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        AppCompatButton bt_submit = dialog.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (employee_id != null && !employee_id.isEmpty() && et_comment.getText() != null)
                {
                    dialog.dismiss();
                    CProgressDialog.getInstance().showDialog(DetailTicketView.this);
                    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                    HashMap<String, String> hashMapRequest = new HashMap<>();
                    hashMapRequest.put("ticket_id", getIntent().getStringExtra("ticket_id"));
                    hashMapRequest.put("employee_id", employee_id);
                    hashMapRequest.put("comment", et_comment.getText().toString());
                    hashMapRequest.put("auth_token", SessionHandler.getInstance().get(DetailTicketView.this, "HELPDESK_USER_AUTHTOKEN"));
                    RetrofitHandler.executeRetrofit(DetailTicketView.this, apiService.ticket_reassign(hashMapRequest), "ASSIGN_TICKET", DetailTicketView.this, false);
                }
                else
                {
                    Toast.makeText(DetailTicketView.this, "Please select one employee to proceed..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Uses the shared comment layout and sends status id "4" through close_ticket. On success the
     * CLOSE_TICKET case finishes the activity.
     */
    private void CloseTicketTask()
    {
        final Dialog dialog = new Dialog(DetailTicketView.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_change_status);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        EditText text = dialog.findViewById(R.id.et_comment);
        AppCompatButton bt_cancel = dialog.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });


        AppCompatButton bt_submit = dialog.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // When offline only a toast appears and this dialog stays open.
                if (!Helper.isNetworkConnected(DetailTicketView.this))
                {
                    Toast.makeText(DetailTicketView.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    CProgressDialog.getInstance().showDialog(DetailTicketView.this);
                    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                    HashMap<String, String> hashMapRequest = new HashMap<>();
                    hashMapRequest.put("ticket_id", getIntent().getStringExtra("ticket_id"));
                    hashMapRequest.put("status_id", "4");
                    hashMapRequest.put("auth_token", SessionHandler.getInstance().get(DetailTicketView.this, "HELPDESK_USER_AUTHTOKEN"));
                    RetrofitHandler.executeRetrofit(DetailTicketView.this, apiService.close_ticket(hashMapRequest), "CLOSE_TICKET", DetailTicketView.this, false);
                }
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Turns the tapped status name into its id by matching names, ignoring case, against the
     * cached status list. The list only has entries when daoCommonApi was loaded in onCreate, so a
     * tap means daoCommonApi is set. If two statuses share a name, the later id is kept.
     */
    @Override
    public void onItemClick(int pos, ArrayList<TicketStatus> statuses)
    {
        TicketStatus status = statuses.get(pos);
        for (int i =0; i < daoCommonApi.getTicket_status().size(); i++)
        {
            if (status.getTicketStatus().equalsIgnoreCase(daoCommonApi.getTicket_status().get(i).getName()))
            {
                status_id = daoCommonApi.getTicket_status().get(i).getId();
            }
        }
    }

    @Override
    public void onNotifySuccess(String params, String response, String error)
    {

        // Notify replies are only written to the log; nothing on screen changes.
        Log.d("NotifyResponsesssss", "json" + params + "response" + response + "error" + error);
    }
}
