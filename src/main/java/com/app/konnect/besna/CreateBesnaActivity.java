/*
 * Lets the user write or edit a dated text post, optionally starting from one of three stored
 * template texts, and sends it to the server as a type "3" post. initControl wires the views and
 * the date listener. When the launching intent says the post is not new, it also fills the form
 * from a serialized BesnaModel; otherwise the model keeps id "0". Picking a date updates both the
 * shared calendar and the model's date string, so the picker reopens on the last chosen day.
 * Saving, from the button or any of the three action-bar views, runs callSave, which checks the
 * model and rejects unchanged template text before callServerApi posts it and the screen finishes
 * with result 101.
 */
package com.app.konnect.besna;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CreateBesnaActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * view1 to view3 each open one template dialog; butDate displays the chosen date as produced
     * by convertDate.
     */
    private TextView butDate,view1,view2,view3;
    private EditText editDescription;
    /**
     * Holds the form data that callServerApi sends. When editing it is replaced by the intent's
     * object, and the listeners read this field at call time, so they act on that replacement.
     */
    private BesnaModel besnaModel;
    private Button butSave;

    DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Shared by the picker, for its initial date, and by the date listener, for its result.
     */
    private Calendar calendar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_besna);
        setUpActionBar("Add Samachar");
        initControl();
    }
    private void initControl(){
        view1 = findViewById(R.id.text1);
        view1.setOnClickListener(this);
        view2 = findViewById(R.id.text2);
        view2.setOnClickListener(this);
        view3 = findViewById(R.id.text3);
        view3.setOnClickListener(this);
        calendar = Calendar.getInstance();
        besnaModel = new BesnaModel();
        editDescription = findViewById(R.id.editPlace);
        butDate = findViewById(R.id.butDate);
        butDate.setOnClickListener(this);

        // "0" is sent as post_id for a new post; an edited post's model replaces this object below
        // and brings its own id.
        besnaModel.setId("0");

        butSave = findViewById(R.id.butSave);
        butSave.setOnClickListener(this);

        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar's month, so it is passed straight
                // through. Locale.US keeps the yyyy-MM-dd digits ASCII whatever the device locale.
                calendar.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String dateVal = sdf.format(calendar.getTime());
                besnaModel.setDateVal(dateVal);
                butDate.setText(convertDate(dateVal));
            }
        };

        Bundle bundle = getIntent().getExtras();
        // The "new" extra must be present; only the exact string "false" loads an existing post.
        if(bundle.getString("new").equals("false")){
            besnaModel = (BesnaModel) bundle.getSerializable("data");
            editDescription.setText(besnaModel.getDescription());
            // The stored date is expected as yyyy-MM-dd with a one-based month, hence the minus 1
            // for Calendar. Reformatting normalises the stored value, for example a month part of
            // "7" becomes "07".
            String[] dateOld = besnaModel.getDateVal().split("-");
            calendar.set(Integer.valueOf(dateOld[0]),Integer.valueOf(dateOld[1])-1,Integer.valueOf(dateOld[2]));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String dateVal = sdf.format(calendar.getTime());
            besnaModel.setDateVal(dateVal);
            butDate.setText(convertDate(dateVal));
        }
    }
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.butDate :
                // Calendar.MONTH is zero-based, the same convention the picker's listener reports
                // back.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show(getFragmentManager(), "datePicker");
                break;
            case R.id.butSave : callSave(); break;
            case R.id.text1 : callMessageDialog(1); break;
            case R.id.text2 : callMessageDialog(2); break;
            case R.id.text3 : callMessageDialog(3); break;
        }
    }

    /**
     * message stays "" for any other pos; onClick only passes 1 to 3.
     */
    private void callMessageDialog(int pos) {
        String message = "";

        if (pos == 1) message = getString(R.string.besna_template_1);
        if (pos == 2) message = getString(R.string.besna_template_2);
        if (pos == 3) message = getString(R.string.besna_template_3);

        final String finalMessage = message;
        AlertDialog.Builder builder = new AlertDialog.Builder(CreateBesnaActivity.this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Use This", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        editDescription.setText("");
                        editDescription.setText(finalMessage);
                        // Moves the cursor to the end of the inserted template so typing continues
                        // after it.
                        editDescription.setSelection(editDescription.length());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void callSave() {
        // Trimmed so the stored and compared text has no surrounding whitespace.
        String description = editDescription.getText().toString().trim();

        besnaModel.setDescription(description);

        // checkEmpty returns "" when the model is complete, otherwise a message that is shown
        // instead of saving. The server is called only when both this check and checkValidation
        // pass.
        String error = besnaModel.checkEmpty();
        if(!error.equals(""))
            preToast(error);
        else {
            if (checkValidation())
                callServerApi();
            else preToast("Please change name, date and venue");
        }
    }

    /**
     * True only when the description differs exactly from all three templates; a template with any
     * edit at all passes.
     */
    private boolean checkValidation() {
        return !besnaModel.getDescription().equals(getString(R.string.besna_template_1)) &&
                !besnaModel.getDescription().equals(getString(R.string.besna_template_2)) &&
                !besnaModel.getDescription().equals(getString(R.string.besna_template_3));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The save action item uses a custom layout, and each of its three child views calls
        // callSave, so a tap anywhere on it saves. The listeners are reassigned each time the menu
        // is prepared.
        RelativeLayout actionView = (RelativeLayout) (menu.findItem(R.id.action_save_event_origi)).getActionView();
        RelativeLayout layoutsaveBtn = actionView.findViewById(R.id.layoutSave);
        ImageView imageView = actionView.findViewById(R.id.second);
        TextView infoSave = actionView.findViewById(R.id.third);
        infoSave.setText("SAVE");

        layoutsaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                callSave();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                callSave();
            }
        });
        infoSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                callSave();
            }
        });

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_event, menu);
        return true;
    }

    public void callServerApi(){
        // Without a network only an alert is shown; no request is queued and no progress dialog is
        // started.
        if(!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox("No internet connection");
            return;
        }

        hideKeyboard();
        // The progress dialog started here is closed in both the success and the error listener.
        startDialogBar();

        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> params = new HashMap<>();
        params.put("group_id",getPref("group_id",""));
        // The post type is fixed at "3" for this screen. post_id is "0" for a new post or the
        // loaded id when editing.
        params.put("type","3");
        params.put("post_id",besnaModel.getId());
        params.put("desc",besnaModel.getDescription());
        params.put("date",besnaModel.getDateVal());
        params.put("user_id",getPref("user_id",""));

        CustomRequest jsonReq = new CustomRequest(Request.Method.POST, "https://www.app-server.example/api/v1/newPost", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();

                        // Result code 101 tells the calling screen that a post was saved.
                        setResult(101);

                        preToast("Post create successfully!");
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deBug("ERROR IN SAVE BESNA");
                closeDialogBar();
                preToast("Post could not be saved, please try again");
            }
        });
        // Gives each attempt a 60000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonReq);
    }
}
