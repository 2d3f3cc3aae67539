/*
 * Lists queries submitted under the stored dealer code, with their responses and status. onCreate
 * reads the bearer token and sets up a vertical RecyclerView. It wires the floating button to open
 * Feedbacksubmit and then calls loadFeedback. loadFeedback fetches the queries, appends one
 * SessionRecord per array element to feedbackItems, installs a new FeedbackListAdapter over that
 * list and shows the count. Because loadFeedback only appends, the refresh item clears the list
 * and notifies the current adapter before reloading.
 */
package articulate.mitra.agentapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.policy.ui.FeedbackListAdapter;
import app.data.ApiService;
import app.policy.model.SessionRecord;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import okhttp3.ResponseBody;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackList extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * Shared list that loadFeedback appends to; only the refresh action empties it.
     */
    public ArrayList<SessionRecord> feedbackItems;
    public FeedbackListAdapter adapter;
    public FloatingActionButton addButton;
    public TextView totalView;
    public SharedPreferences prefs;
    public String token;
    public ProgressDialog progressDialog;
    public Context context;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        setContentView(R.layout.feedbacklist);
        context = this;
        // A single dialog is created here and reused by every loadFeedback call.
        progressDialog = new ProgressDialog(this);
        this.setTitle("Feedback List");

        try {
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            assert actionBar != null;
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }

        prefs = getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        token = prefs.getString("token", null);
        // finish only schedules the close, so the list setup and loadFeedback below still run.
        if (token == null) {
            Toast.makeText(this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
            finish();
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Declares that item changes do not alter the RecyclerView's own size, letting it skip a
        // full relayout.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        totalView = findViewById(R.id.txtTotal);
        // This label stays without a count when the request fails or returns an empty array.
        totalView.setText("Total Queries : ");

        feedbackItems = new ArrayList<>();

        addButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        addButton.bringToFront();
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, Feedbacksubmit.class));
            }
        });

        loadFeedback();
    }

    /**
     * Shows the dialog, sends the query request with the bearer token and dealer code, and fills
     * the list from the reply. The dialog is dismissed on every outcome.
     */
    public final void loadFeedback() {
        try {
            progressDialog.setMessage("Please wait..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

            String dealerCode = prefs.getString("why", null);
            // A missing "ask" or "your" key becomes the text "null" in the joined URL.
            String baseUrl = prefs.getString("ask", null) + prefs.getString("your", null);
            ApiService apiService = app.util.helper.BitmapUtils.buildRetrofit(baseUrl, context).create(ApiService.class);
            Call<ResponseBody> call = apiService.getQuery("Bearer " + token, dealerCode);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String responseStr = response.body().string();
                            JSONObject jsonObject = new JSONObject(responseStr);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            // Both values must match exactly; otherwise the list and label stay
                            // unchanged.
                            if (status.equals("true") && message.equals("success")) {
                                String temp = jsonObject.getString("data");
                                JSONArray jsonArray = new JSONArray(temp);
                                // An empty array installs no adapter and leaves the label without
                                // a count.
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is turned back into text and parsed again.
                                        // A missing key throws into the catch below; records added
                                        // before it stay in feedbackItems, but no adapter is
                                        // installed for them.
                                        JSONObject jo = new JSONObject(jsonArray.get(i).toString());
                                        SessionRecord feedbackItem = new SessionRecord(
                                                jo.getString("CLIENTNAME"),
                                                jo.getString("MOBILENO"),
                                                jo.getString("Query"),
                                                jo.getString("Qdate"),
                                                jo.getString("Response"),
                                                jo.getString("ResponseDate"),
                                                jo.getString("Status"),
                                                jo.getString("LastStatusUpdateDate"),
                                                jo.getString("Remark"));
                                        feedbackItems.add(feedbackItem);
                                    }
                                    // A fresh adapter is attached after every successful load
                                    // rather than the existing one being notified.
                                    adapter = new FeedbackListAdapter(feedbackItems, context);
                                    recyclerView.setAdapter(adapter);
                                    totalView.setText("Total Queries : " + String.valueOf(feedbackItems.size()));
                                }
                            }
                        } catch (Exception ex) {
                            Toast.makeText(context, "Something Went Again!!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs after every onResponse outcome, including a non-success HTTP status,
                    // which shows no message.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, "Something Went Again!!!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Something Went Again!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_refreshpage) {
            try {
                // The list is cleared and the old adapter notified first, so stale rows vanish and
                // the reload does not append duplicates. The adapter is still null if no load has
                // succeeded yet.
                feedbackItems.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception ignored) {
            }
            loadFeedback();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
