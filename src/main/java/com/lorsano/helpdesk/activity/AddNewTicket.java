/*
 * Collects a ticket's title, description, priority and department, lets the user attach pictures
 * from the camera or gallery, and sends the ticket to the server. The priority and department
 * choices come from JSON stored in the session and are offered in pick lists. Chosen pictures are
 * uploaded first in a separate request. The server paths that request returns are kept and sent
 * along with the create-ticket request. Both requests go through RetrofitHandler, whose callbacks
 * come back to this activity and are told apart by the "UPLOAD_IMAGE" and "CREATE_TICKET" tags.
 */
package com.lorsano.helpdesk.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.lorsano.helpdesk.R;
import com.lorsano.helpdesk.adapter.TicketImagesRecyclerAdapter;
import com.lorsano.helpdesk.helper.CProgressDialog;
import com.lorsano.helpdesk.helper.Helper;
import com.lorsano.helpdesk.helper.SessionHandler;
import com.lorsano.helpdesk.model.ChosenImages;
import com.lorsano.helpdesk.model.DAOCommonApi;
import com.lorsano.helpdesk.model.DAOCreateTicket;
import com.lorsano.helpdesk.model.DAODepartment;
import com.lorsano.helpdesk.model.DAOError;
import com.lorsano.helpdesk.model.DAOMultipleImages;
import com.lorsano.helpdesk.network.ApiClient;
import com.lorsano.helpdesk.network.ApiInterface;
import com.lorsano.helpdesk.network.RetrofitHandler;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Activity for Creating Tickets
 */

public class AddNewTicket extends AppCompatActivity implements RetrofitHandler.RetrofitResHandler, ImagePickerCallback {
    Toolbar toolbar;
    DAOCommonApi daoCommonApi;
    DAODepartment daoDepartment;
    LinearLayoutCompat linearLayoutCompatPanel;
    TextInputLayout textInputLayoutTitle, textInputLayoutDesc, textInputLayoutPriority, textInputLayoutDepartment;
    TextInputEditText textInputEditTextTitle, textInputEditTextDesc, textInputEditTextPriority, textInputEditTextDepartment;
    /**
     * Labels shown in the priority and department pick lists; the department array stays null when
     * no department data was stored.
     */
    CharSequence[] priorityCharSequences, departmentCharsequences;
    public RecyclerView recyclerViewImages;

    TicketImagesRecyclerAdapter ticketImagesRecyclerAdapter;
    /**
     * Every picture chosen so far, in pick order. The adapter holds this same list, so appends and
     * flag changes show after notifyDataSetChanged.
     */
    public List<ChosenImages> mullitpleImage = new ArrayList<>();
    /**
     * Paths the server returned for uploaded pictures; they are passed with the ticket and stay
     * empty if nothing was uploaded.
     */
    List<String> uploadedImages = new ArrayList<>();
    MaterialButton materialButtonCreateTicket, materialButtonChooseImages;
    CameraImagePicker cameraImagePicker;
    /**
     * Output file path of the camera picture, carried across activity recreation through the
     * instance state.
     */
    String pickerPath;
    /**
     * Id of the chosen department, sent as department_id; only the department pick list sets it.
     */
    String departmentid;
    private ImagePicker imagePicker;


    /**
     * All three are requested together before any picture source is offered.
     */
    String permissions [] = { Manifest.permission.CAMERA,  Manifest.permission.WRITE_EXTERNAL_STORAGE,  Manifest.permission.READ_EXTERNAL_STORAGE
                                                                                 };

    /**
     * Builds a fresh gallery picker for each request; the results arrive in onImagesChosen,
     * possibly through a picker rebuilt in onActivityResult.
     */
    public void pickImageMultiple() {
        imagePicker = new ImagePicker(this);
        imagePicker.setImagePickerCallback(this);
        imagePicker.allowMultiple();
        imagePicker.pickImage();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_new_ticket);
        // Restores the camera output path so onActivityResult can reinitialize the camera picker
        // if the activity was recreated while the camera was open.
        if (savedInstanceState != null) {
            pickerPath = savedInstanceState.getString("picker_path");
        }



        // The two-argument getColor needs API 23, so API 21 and 22 use the older form, and below
        // API 21 the status bar color is left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorLightGreen, this.getTheme()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorLightGreen));
        }

        toolbar = findViewById(R.id.tb_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The thread policy logs disk and network use on the main thread; the VM policy below logs
        // leaked SQLite and closable objects and then ends the process.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build();
        StrictMode.setVmPolicy(vmPolicy);

        Gson gson = new Gson();

        // Getting Common API results from shared preferences
        daoCommonApi = gson.fromJson(SessionHandler.getInstance().get(AddNewTicket.this, "HELPDESK_COMMON_API"), DAOCommonApi.class);
        // Getting Department API results from shared preferences
        daoDepartment = gson.fromJson(SessionHandler.getInstance().get(AddNewTicket.this, "HELPDESK_DEPARTMENT_JSON_RESULT"), DAODepartment.class);

        linearLayoutCompatPanel = findViewById(R.id.llc_panel);
        textInputLayoutTitle = findViewById(R.id.til_title);
        textInputLayoutDesc = findViewById(R.id.til_desc);
        textInputLayoutPriority = findViewById(R.id.til_priority);
        textInputLayoutDepartment = findViewById(R.id.til_department);

        textInputEditTextTitle = findViewById(R.id.tiet_title);
        textInputEditTextDesc = findViewById(R.id.tiet_desc);
        textInputEditTextPriority = findViewById(R.id.tiet_priority);
        textInputEditTextDepartment = findViewById(R.id.tiet_department);

        materialButtonCreateTicket = findViewById(R.id.action_create_ticket);
        materialButtonChooseImages = findViewById(R.id.action_choose_image);

        recyclerViewImages = findViewById(R.id.rcv_images);

        // Unlike the department data, the common API data is read without a null check, so it must
        // already be in the session before this screen opens.
        priorityCharSequences = daoCommonApi.getPriority().toArray(new CharSequence[daoCommonApi.getPriority().size()]);
        // Labels are copied in list order, so a label can be matched back by name to its entry in
        // getDepartment_list().
        if (daoDepartment != null && daoDepartment.getDepartment_list() != null) {
            departmentCharsequences = new CharSequence[daoDepartment.getDepartment_list().size()];
            for (int i = 0; i < daoDepartment.getDepartment_list().size(); i++) {
                departmentCharsequences[i] = daoDepartment.getDepartment_list().get(i).getName();
            }
        }

        textInputEditTextPriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddNewTicket.this);
                // Writes the chosen label straight into the field; that same text is later sent as
                // the priority.
                builder.setItems(priorityCharSequences, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textInputEditTextPriority.setText(priorityCharSequences[which]);
                    }
                });

                builder.show();
            }
        });
        textInputEditTextDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no department data the tap opens nothing, so the field stays empty and
                // validation blocks the submit.
                if (departmentCharsequences != null && departmentCharsequences.length > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddNewTicket.this);
                    builder.setItems(departmentCharsequences, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Maps the chosen label back to its id by a case-insensitive name
                            // match. For example, with an entry {id "4", name "Sales"} and a pick
                            // of "Sales", departmentid becomes "4". If two entries share a name
                            // apart from case, the later one's id wins.
                            for (int i = 0; i < daoDepartment.getDepartment_list().size(); i++) {
                                if (departmentCharsequences[which].toString().equalsIgnoreCase(daoDepartment.getDepartment_list().get(i).getName())) {
                                    departmentid = daoDepartment.getDepartment_list().get(i).getId();
                                }
                            }
                            textInputEditTextDepartment.setText(departmentCharsequences[which]);
                        }
                    });
                    builder.show();
                }
            }
        });

        materialButtonChooseImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice dialog is built only inside onGranted, so nothing is offered until
                // all three permissions are held.
                Permissions.check(AddNewTicket.this, permissions, null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {

                        // Not cancelable, so the user has to press one of the three buttons to
                        // close it.
                        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(AddNewTicket.this)
                                .setCancelable(false)
                                .setMessage("Please select anyone to continue?")
                                .setPositiveButton("Take Picture", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        takePicture();
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                })
                                .setNeutralButton("From Gallery", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        pickImageMultiple();
                                    }
                                });

                        alertdialogbuilder.show();

                    }
                });
            }
        });

        // The adapter gets the same list object that onImagesChosen appends to and that onSuccess
        // updates.
        ticketImagesRecyclerAdapter = new TicketImagesRecyclerAdapter(AddNewTicket.this, mullitpleImage);
        recyclerViewImages.setAdapter(ticketImagesRecyclerAdapter);

        materialButtonCreateTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order, and only the first empty one gets an error.
                if (textInputEditTextTitle.getText().toString().isEmpty()) {
                    textInputLayoutTitle.setError(getString(R.string.error_title));
                } else if (textInputEditTextDesc.getText().toString().isEmpty()) {
                    textInputLayoutDesc.setError(getString(R.string.error_desc));
                } else if (textInputEditTextPriority.getText().toString().isEmpty()) {
                    textInputLayoutPriority.setError(getString(R.string.error_priority));
                } else if (textInputEditTextDepartment.getText().toString().isEmpty()) {
                    textInputLayoutDepartment.setError(getString(R.string.error_department));
                } else {
                    // Nothing is sent without a network; a Snackbar says so and the form keeps its
                    // contents.
                    if (!Helper.isNetworkConnected(AddNewTicket.this)) {
                        Snackbar.make(linearLayoutCompatPanel, getString(R.string.error_internet), Snackbar.LENGTH_SHORT).show();
                    } else {
                        // The dialog is closed by whichever RetrofitHandler callback answers.
                        CProgressDialog.getInstance().showDialog(AddNewTicket.this);
                        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                        HashMap<String, String> hashMapRequest = new HashMap<>();
                        hashMapRequest.put("title", textInputEditTextTitle.getText().toString().trim());
                        hashMapRequest.put("description", textInputEditTextDesc.getText().toString().trim());
                        hashMapRequest.put("priority", textInputEditTextPriority.getText().toString().trim());
                        hashMapRequest.put("department_id", departmentid);
                        hashMapRequest.put("auth_token", SessionHandler.getInstance().get(AddNewTicket.this, "HELPDESK_USER_AUTHTOKEN"));


                        // With no uploaded pictures, an empty list is sent in their place, so the
                        // request always carries an image list.
                        if(uploadedImages.size() >0)
                        {
                            RetrofitHandler.executeRetrofit(AddNewTicket.this
                                    , apiService.createTicket(hashMapRequest,uploadedImages), "CREATE_TICKET", AddNewTicket.this, false);
                        }
                        else {
                            RetrofitHandler.executeRetrofit(AddNewTicket.this
                                    , apiService.createTicket(hashMapRequest,new ArrayList<>()), "CREATE_TICKET", AddNewTicket.this, false);
                        }

                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera output path, which is still null if no picture has been taken yet.
        outState.putString("picker_path", pickerPath);
    }

    /**
     * Keeps the output path in pickerPath, saved with the instance state, so the picker can be
     * rebuilt with reinitialize if the activity is recreated before the camera returns.
     */
    public void takePicture() {
        cameraImagePicker = new CameraImagePicker(AddNewTicket.this);
        cameraImagePicker.setDebugglable(true);
        cameraImagePicker.setCacheLocation(CacheLocation.EXTERNAL_STORAGE_APP_DIR);
        cameraImagePicker.setImagePickerCallback(this);
        cameraImagePicker.shouldGenerateMetadata(true);
        // Thumbnails are needed because onImagesChosen stores each image's thumbnail path, and
        // that file is the one uploaded.
        cameraImagePicker.shouldGenerateThumbnails(true);
        pickerPath = cameraImagePicker.pickImage();
    }


    @Override
    public void onSuccess(Object myRes, boolean isLoadMore, String responseType) {
        CProgressDialog.getInstance().dismissDialog();
        JsonObject jsonObject = new Gson().fromJson((JsonObject) myRes, JsonObject.class);

        switch (responseType) {
            case "CREATE_TICKET":
                try {
                    // Only a true status shows the server's message and closes the screen. A false
                    // status leaves the form open with nothing shown, and a missing status is
                    // caught and printed below.
                    if (jsonObject.get("status").getAsBoolean()) {
                        DAOCreateTicket daoCreateTicket = new Gson().fromJson(jsonObject.toString(), DAOCreateTicket.class);
                        Toast.makeText(AddNewTicket.this,daoCreateTicket.getMessage(),Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "UPLOAD_IMAGE":

                // The returned paths are appended, so uploadedImages accumulates the results of
                // every successful upload.
                DAOMultipleImages daoMultipleImages = new Gson().fromJson(jsonObject.toString(), DAOMultipleImages.class);
                uploadedImages.addAll(daoMultipleImages.getPath());
                // The flag is set to true on every listed picture, including earlier ones, and the
                // list is then redrawn.
                for(int i =0; i<mullitpleImage.size(); i++)
                {
                    mullitpleImage.get(i).setCloseDrawable(true);

                }
                ticketImagesRecyclerAdapter.notifyDataSetChanged();
                // After one successful upload the picker button stays hidden, so no more pictures
                // can be added.
                materialButtonChooseImages.setVisibility(View.GONE);

                break;

        }
    }

    @Override
    public void onResponseFailure(Object myRes, boolean isLoadMore, String responseType) {
        // A failed upload brings the picker back, so the images can be sent again with the next pick.
        if (responseType.equals("UPLOAD_IMAGE")) {
            materialButtonChooseImages.setVisibility(View.VISIBLE);
        }
        // The server message is shown only when status is false; a body without status throws, and
        // the exception is caught and printed.
        if (CProgressDialog.getInstance() != null) {
            CProgressDialog.getInstance().dismissDialog();
            JsonObject jsonObject = new Gson().fromJson((JsonObject) myRes, JsonObject.class);
            try {
                if (!jsonObject.get("status").getAsBoolean()) {
                    DAOError daoError = new Gson().fromJson(jsonObject.toString(), DAOError.class);
                    Snackbar.make(linearLayoutCompatPanel, daoError.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onRequestFailure(Object myRes, boolean isLoadMore, String responseType) {
        // A transport failure only closes the progress dialog, and brings back the picker after
        // an upload. No message is shown.
        CProgressDialog.getInstance().dismissDialog();
        if (responseType.equals("UPLOAD_IMAGE")) {
            materialButtonChooseImages.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled; it closes the screen, and the call still passes
        // on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if(resultCode == RESULT_OK)
        {
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                // A null picker means the activity was recreated while the gallery was open, so
                // one is rebuilt with this callback before the result is submitted.
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(AddNewTicket.this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
            }
            else if(requestCode == Picker.PICK_IMAGE_CAMERA)
            {

                // A rebuilt camera picker also needs the output path restored in onCreate to find
                // the picture.
                if (cameraImagePicker == null) {
                    cameraImagePicker = new CameraImagePicker(AddNewTicket.this);
                    cameraImagePicker.setImagePickerCallback(this);
                    cameraImagePicker.reinitialize(pickerPath);
                }
                cameraImagePicker.submit(data);
            }
        }


    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        // An empty result changes nothing, so the button and the list stay as they were.
        if(list.size() > 0)
        {
            recyclerViewImages.setVisibility(View.VISIBLE);

            for (int i=0; i<list.size(); i++)
            {
                // The thumbnail path is stored rather than the full picture, and the flag starts
                // false until an upload succeeds.
                mullitpleImage.add(new ChosenImages(list.get(i).getThumbnailPath(), false));
            }

            // This text shows when the button comes back after an upload that could not be sent.
            materialButtonChooseImages.setText("Upload Images");
            materialButtonChooseImages.setVisibility(View.GONE);

            if(mullitpleImage.size()>0) {
                //Uploading multiple images
                if(!Helper.isNetworkConnected(this))
                {
                    Toast.makeText(this,"Please check your internet connection..",Toast.LENGTH_SHORT).show();
                    materialButtonChooseImages.setVisibility(View.VISIBLE);
                }else {
                    CProgressDialog.getInstance().showDialog(this);
                    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

                    List<MultipartBody.Part> files = new ArrayList<>();

                    // Every listed picture is sent, not only the new ones. For example, two
                    // pictures left from a failed upload plus one new pick make three parts named
                    // file[].
                    for (int imgs = 0; imgs < mullitpleImage.size(); imgs++) {
                        File file = new File(mullitpleImage.get(imgs).getImagePath());
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file[]", file.getName(), requestFile);
                        files.add(fileBody);
                    }

                    RetrofitHandler.executeRetrofit(AddNewTicket.this
                            , apiService.uploadMultipleImages(files), "UPLOAD_IMAGE", AddNewTicket.this, false);
                }
            }

        }
    }

    @Override
    public void onError(String s) {
        Toast.makeText(this,s,Toast.LENGTH_SHORT).show();
    }
}
