/*
 * Lists the policy status requests returned by the server and lets the user submit a new one.
 * onCreate reads the bearer token from the data preferences, wires a floating button that opens a
 * policy-number and date-of-birth dialog, and calls loadPolicyList. That method fetches the rows
 * with Retrofit, parses the JSON into ReportRow objects and rebuilds the adapter. The refresh menu
 * clears the list and reloads it. The static submitPolicyQuery sends a single lookup and passes
 * the reply to PolicyStatusCallback. The shared progress dialog pd must exist before either
 * request runs, which onCreate ensures.
 */
package articulate.mitra.agentapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.DateFormatTextWatcher;
import app.ui.DismissDialogClickListener;
import app.ui.PolicyStatusCallback;
import app.ui.SubmitPolicyClickListener;

import app.data.ApiService;
import app.data.PolicyActivity;

import app.policy.model.ReportRow;

import app.policy.ui.PolicyTrackerAdapter;

import app.util.helper.BitmapUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import app.util.AppUtils;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PolicyTrackerList extends AppCompatActivity {

    /**
     * Stays true unless the Customer portal status lookup in onCreate returns false; when false,
     * the add button only shows a server-down toast.
     */
    public boolean customerPortalEnabled = true;
    public RecyclerView recyclerView;          // Recycler View object
    public ArrayList<ReportRow> policies;                   // ArrayList for policy status rows.
    public PolicyTrackerAdapter adapter;                   // RecyclerView Adapter
    public SharedPreferences prefs;                // Shared Preference Instance
    public String token;
    public Context context;
    public ProgressDialog pd;
    public FloatingActionButton addButton;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbox);
        context = PolicyTrackerList.this;

        pd = new ProgressDialog(this);
        setTitle("Policy Status List");
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            // If there is no action bar, requireNonNull throws before this line runs, and the
            // portal flag keeps its default of true.
            customerPortalEnabled = PolicyActivity.getStatus(context, "Customer portal");
        } catch (Exception ignored) {

        }

        prefs = getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        token = prefs.getString("token", null);

        // finish() only schedules closing, so the rest of onCreate, including loadPolicyList,
        // still runs with a null token.
        if (token == null) {
            Toast.makeText(PolicyTrackerList.this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
            finish();
        }

        recyclerView = findViewById(R.id.recyclerView);     // Recycler view
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(layoutManager);

        policies = new ArrayList<>();

        addButton = findViewById(R.id.floatingActionButton);
        addButton.bringToFront();
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built fresh on every tap, so its fields start empty each time.
                if (customerPortalEnabled) {
                    // Dont set clicks to active FAB menu, when recyclerview is scrolling
                    if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                        return;
                    }
                    try {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        dialogBuilder.setCancelable(false);
                        LayoutInflater inflater = getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.alertdialog_policytracker, null);
                        final TextInputEditText txtPolicyNo = dialogView.findViewById(R.id.txtPolicyNo);
                        final TextInputEditText txtDob = dialogView.findViewById(R.id.txtDOB);
                        final TextView btnCancel = dialogView.findViewById(R.id.cancel_button);
                        final TextView btnSubmit = dialogView.findViewById(R.id.accept_button);
                        dialogBuilder.setView(dialogView);
                        // This later call is the one that takes effect, so back or an outside tap
                        // can dismiss the dialog.
                        dialogBuilder.setCancelable(true);
                        final AlertDialog alertDialog = dialogBuilder.create();
                        btnCancel.setOnClickListener(new DismissDialogClickListener(PolicyTrackerList.this, alertDialog));
                        // Gets this activity, both input fields and the dialog, so the click
                        // handler can read the entered values and close the dialog.
                        btnSubmit.setOnClickListener(new SubmitPolicyClickListener(PolicyTrackerList.this, txtPolicyNo, txtDob, alertDialog));
                        // Formats the date-of-birth text as the user types.
                        txtDob.addTextChangedListener(new DateFormatTextWatcher(PolicyTrackerList.this, txtDob));
                        alertDialog.show();
                    } catch (Exception ignored) {
                        AppUtils.showError(ignored, getApplicationContext(), 1);
                    }
                } else {
                    Toast.makeText(context, "LIC Server is Down, Request can not be accepted this time!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        loadPolicyList();
    }

    /**
     * Shows a blocking spinner, then fetches the tracked policies asynchronously. Every path that
     * ends the request dismisses the spinner. Rows are replaced only when the server reports
     * success with a non-empty data array. An empty array leaves whatever rows were already shown.
     */
    public final void loadPolicyList() {
        try {
            pd.setMessage("Please wait..");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(false);
            pd.show();

            String why = prefs.getString("why", null);
            String mobile = prefs.getString("ask", null);
            String your = prefs.getString("your", null);
            // Client identity passed to buildRetrofit is the ask value followed by the your value;
            // a missing preference concatenates as the text null.
            String ID = mobile + your;
            ApiService apiService = BitmapUtils.buildRetrofit(ID, context).create(ApiService.class);
            // The why preference is sent alongside the bearer token on each request.
            Call<ResponseBody> call = apiService.getTrackPolicy("Bearer " + token, why);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-2xx reply shows no message; only the spinner is dismissed below.
                    if (response.isSuccessful()) {
                        String resource;
                        try {
                            resource = response.body().string();
                            JSONObject jsonObject = new JSONObject(resource);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            // Both fields are compared as strings, so a JSON boolean true also
                            // matches, since getString returns its text.
                            if (status.equals("true") && message.equals("success")) {
                                String success = jsonObject.getString("data");

                                // getString returns the text of an array value too, so data may
                                // arrive as an embedded array or as a JSON string holding one.
                                JSONArray jsonArray = new JSONArray(success);
                                if (jsonArray.length() > 0) {
                                    try {
                                        policies.clear();
                                    } catch (Exception ignored) {

                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each row needs all nine keys. A missing one or a wrong
                                        // type throws, and the toast shows with the rows parsed so
                                        // far left in policies.
                                        final JSONObject person = new JSONObject(jsonArray.get(i).toString());

                                        int PSId = person.getInt("PSId");
                                        int Cid = person.getInt("Cid");
                                        int Pid = person.getInt("Pid");
                                        String PolicyNo = person.getString("PolicyNo");
                                        String dob = person.getString("dob");
                                        String PolicyData = person.getString("PolicyData");
                                        String CreateAt = person.getString("CreateAt");
                                        String Message = person.getString("Message");
                                        boolean status1 = person.getBoolean("status");

                                        ReportRow report = new ReportRow(PSId, Cid, Pid, PolicyNo, dob, PolicyData, CreateAt, Message, status1);

                                        policies.add(report);
                                    }
                                    // A new adapter is created on each successful load rather than
                                    // reusing the old one.
                                    adapter = new PolicyTrackerAdapter(policies, context);     // Policies Adapter.
                                    recyclerView.setAdapter(adapter);
                                    // Jumps to the last row, which is the final element of the
                                    // server's array.
                                    recyclerView.scrollToPosition(policies.size() - 1);
                                    recyclerView.getRecycledViewPool().clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception ignored) {
                            Toast.makeText(PolicyTrackerList.this.context, "Something Went wrong Try Again!!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reached after both success and parse failure, so the spinner never stays up
                    // once a reply arrives.
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(PolicyTrackerList.this.context, "Something Went wrong Try Again1!!!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ignored) {
            // Covers failures while building or enqueueing the request, such as a missing
            // preference store or a Retrofit setup error.
            if (pd.isShowing()) {
                pd.dismiss();
            }
            Toast.makeText(PolicyTrackerList.this.context, "Something Went wrong Try Again2!!!", Toast.LENGTH_SHORT).show();
        }
    }

    // Option Item Menu for Policies.
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refreshpage:
                try {
                    // Clearing before the reload makes stale rows vanish even if the new request
                    // fails or returns an empty array.
                    policies.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception ignored) {

                }
                loadPolicyList();
                return true;
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Static so other classes can trigger a lookup given only the activity. The token is read
     * fresh from preferences instead of the activity's token field. The outcome, including
     * dismissing the spinner, is left to PolicyStatusCallback.
     */
    public static void submitPolicyQuery(final PolicyTrackerList context, String PolicyNo, String dob) {
        try {
            // No message or style is set here; the dialog keeps what loadPolicyList configured
            // during onCreate.
            context.pd.show();
            SharedPreferences sharedpreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            String why = sharedpreferences.getString("why", null);
            String mobile = sharedpreferences.getString("ask", null);
            String your = sharedpreferences.getString("your", null);
            String ID = mobile + your;
            String token = sharedpreferences.getString("token", null);
            ApiService apiService = BitmapUtils.buildRetrofit(ID, context.context).create(ApiService.class);
            Call<ResponseBody> call = apiService.trackPolicy("Bearer " + token, why, PolicyNo, dob);
            call.enqueue(new PolicyStatusCallback(context));
        } catch (Exception ignored) {
            if (context.pd.isShowing()) {
                context.pd.dismiss();
            }
        }
    }

}
