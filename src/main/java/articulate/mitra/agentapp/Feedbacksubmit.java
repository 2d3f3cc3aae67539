/*
 * Collects a free-text feedback query and posts it to a Retrofit service, with the device brand,
 * model and SDK string, using a bearer token kept in the "data" shared preferences. onCreate reads
 * the token and the device details, then wires the submit button. A click passes only if the
 * trimmed text has at least ten characters, and then calls query(). query() shows a spinner that
 * can't be cancelled, builds the client from preference values and enqueues the call with a
 * FeedbackResponseCallback bound to this activity. query() dismisses the spinner itself only when
 * building or enqueuing throws.
 */
package articulate.mitra.agentapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.util.helper.BitmapUtils;

import app.ui.FeedbackResponseCallback;
import app.data.ApiService;

import retrofit2.Retrofit;

import java.util.Objects;

public class Feedbacksubmit extends AppCompatActivity {

    /**
     * The device fields start as empty strings, so the request still carries values if reading
     * Build throws below.
     */
    public String deviceBrand = "";
    public String deviceModel = "";
    public String sdkVersion = "";
    public EditText queryInput;
    public TextView submitButton;
    public String token;
    public SharedPreferences preferences;
    public ProgressDialog progressDialog;
    public Context activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedbacksubmit);
        // activity keeps this screen as a Context for toasts raised inside the click listener,
        // where `this` would mean the listener.
        activity = this;
        progressDialog = new ProgressDialog(this);

        setTitle("Feedback Submit");
        try {
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        preferences = getApplicationContext().getSharedPreferences("data", 0);
        token = preferences.getString("token", null);

        // A missing token shows an error toast and finishes the activity.
        if (token == null) {
            Toast.makeText(this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
            finish();
        }

        try {
            deviceBrand = android.os.Build.BRAND;
            deviceModel = android.os.Build.MODEL;
            sdkVersion = android.os.Build.VERSION.SDK;
            Log.e("DeviceDetails!!!", deviceBrand + " -- " + deviceModel + " -- " + sdkVersion);
        } catch (Exception e) {

        }

        queryInput = findViewById(R.id.txt_query);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace is trimmed before counting, so "  too short " counts 9 and is
                // rejected, while ten or more characters go on to query().
                if (queryInput.getText().toString().trim().length() < 10) {
                    Toast.makeText(activity, "Too short query,Please Explained more...", Toast.LENGTH_SHORT).show();
                    return;
                }

                query();
            }
        });


    }

    private void query() {
        try {

            progressDialog.setMessage("Please wait..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

            String email = queryInput.getText().toString();
            String id = preferences.getString("ask", null);
            String agentLoginType = preferences.getString("your", null);
            String deviceId = preferences.getString("why", null);
            // The client login string joins the "ask" and "your" preference values by string
            // concatenation, so a missing value is written as the text "null", e.g. null + "A"
            // gives "nullA".
            String login = id + agentLoginType;
            Retrofit retrofit = BitmapUtils.buildRetrofit(login, activity);
            ApiService call = retrofit.create(ApiService.class);
            // The call is asynchronous. deviceId comes from the "why" preference and may be null,
            // and the typed query text travels in the parameter held by the variable named email.
            call.query("Bearer " + token, "05", email, deviceBrand, deviceModel, sdkVersion, deviceId)
                    .enqueue(new FeedbackResponseCallback(Feedbacksubmit.this));
        } catch (Exception e) {
            // This path covers only exceptions thrown while building or enqueuing the call, not a
            // failed response.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(activity, "Something Wrong, Try Again!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
