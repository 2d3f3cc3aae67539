/*
 * Shows a chat history list and refreshes it from the server every ten seconds while the screen is
 * visible. onCreate sets up the RecyclerView with a shared messages list and a ChatHistoryAdapter,
 * then calls loadMessages once. onResume starts a self-reposting Runnable on handler that calls
 * loadMessages again, and onPause removes it. loadMessages fetches with getChats, parses the JSON
 * reply into PaymentRecord items, replaces the contents of messages and attaches a new adapter.
 * The scroll listener keeps lastVisiblePosition current, and loadMessages uses it to decide
 * whether to jump to the newest message.
 */
package articulate.mitra.agentapp.OnlineServicedata;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.helper.BitmapUtils;

import app.data.ApiService;
import app.data.PolicyActivity;
import app.policy.model.PaymentRecord;
import app.policy.ui.ChatHistoryAdapter;
import app.ui2.ChatClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.firebase.FirebaseApp;

import okhttp3.ResponseBody;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Chatbox extends AppCompatActivity {

    public RecyclerView recyclerView;
    public Context context;
    public ChatHistoryAdapter chatAdapter;
    public ArrayList<PaymentRecord> messages;


    /**
     * Built while the activity is constructed on the main thread, so refreshTask runs on the UI
     * thread alongside the Retrofit callbacks.
     */
    public Handler handler = new Handler();

    public Runnable refreshTask;

    /**
     * Delay in milliseconds between refreshes: 10000 ms is ten seconds.
     */
    public int refreshInterval = 10000;
    public LinearLayoutManager layoutManager;
    /**
     * Written by scrollListener as the visible child count plus the first visible position and
     * read by loadMessages. For example, 6 children starting at position 12 give 18.
     */
    public int lastVisiblePosition = 0;
    /**
     * Stays true until the first complete parse, and that parse always scrolls to the last
     * message.
     */
    public boolean firstLoad = true;
    public PaymentRecord currentMessage;
    public ProgressDialog progressDialog;
    public FloatingActionButton fab;
    /**
     * Defaults to true and is overwritten from PolicyActivity.getStatus with the "Customer portal"
     * key; if anything earlier in that try throws, the default stays.
     */
    public boolean customerPortal = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbox);
        setTitle("Policy Status" + " - LIVE Chat");
        context = this;
        // One try covers the up arrow, Firebase initialisation and the status read, so a failure
        // in any of them skips the steps after it.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            FirebaseApp.initializeApp(this);
            customerPortal = PolicyActivity.getStatus(context, "Customer portal");
        } catch (Exception ignored) {
        }

        messages = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);

        chatAdapter = new ChatHistoryAdapter(this, messages);
        recyclerView.setAdapter(chatAdapter);

        fab = findViewById(R.id.floatingActionButton);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Getting Chat history...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The first load happens right away; later loads come from refreshTask once onResume has
        // run.
        loadMessages();

        fab.setOnClickListener(new ChatClickListener(this));

    }

    public final void loadMessages() {
        try {
            // Scroll state 0 is idle, so while the user drags or flings the list the fetch is
            // skipped and the next refresh tries again.
            if (recyclerView.getScrollState() == 0) {
                SharedPreferences preferences = getSharedPreferences("data", 0);
                String middleID = preferences.getString("why", null);
                // Same "ask" plus "your" concatenation as the other screens, passed as the first
                // argument of BitmapUtils.buildRetrofit.
                String userid = preferences.getString("ask", null) + preferences.getString("your", null);
                String token = preferences.getString("token", null);

                ApiService apiService = BitmapUtils.buildRetrofit(userid, context).create(ApiService.class);

                // Each call builds a new ApiService, and the reply arrives as a raw ResponseBody
                // that is parsed by hand below.
                apiService.getChats("Bearer " + token, "05", middleID).enqueue(new Callback<ResponseBody>() {


                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // A non-2xx reply only logs its code, message and error body, and the list
                        // stays as it was.
                        if (response.isSuccessful()) {
                            String json;
                            String myJson = null;
                            try {
                                json = response.body().string();
                                myJson = json;
                                // The reply must be an object with status, data and message keys;
                                // data is read as text and parsed again as an array.
                                JSONObject obj = new JSONObject(myJson);
                                String status = obj.getString("status");
                                String data = obj.getString("data");
                                String message = obj.getString("message");

                                // Only status "true" together with message "success" changes the
                                // list; any other pair is ignored without a log.
                                if (status.equals("true")) {
                                    if (message.equals("success")) {
                                        JSONArray jsonArray = new JSONArray(data);
                                        ArrayList<PaymentRecord> parsed = new ArrayList<>();

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            currentMessage = new PaymentRecord();
                                            JSONObject jsonObject = null;
                                            // A missing key in any element throws out of the loop.
                                            // That leaves messages and the attached adapter as
                                            // they were.
                                            jsonObject = new JSONObject(jsonArray.getString(i));
                                            // these two keys are required but their values are not kept
                                            jsonObject.getString("LogoImg");
                                            jsonObject.getString("FromCid");
                                            // Chat fields go into PaymentRecord slots: ToCid into
                                            // policyNo, message into amount, CreateAt into bank
                                            // and Attachment into accountNo. That is the form in
                                            // which ChatHistoryAdapter receives them.
                                            currentMessage.policyNo = jsonObject.getString("ToCid");
                                            currentMessage.amount = jsonObject.getString("message");
                                            currentMessage.bank = jsonObject.getString("CreateAt");
                                            currentMessage.accountNo = jsonObject.getString("Attachment");

                                            parsed.add(currentMessage);
                                        }

                                        try {
                                            // messages is cleared in place rather than replaced,
                                            // so it stays the same list object that every adapter
                                            // built over it holds.
                                            messages.clear();
                                        } catch (Exception ignored) {
                                        }
                                        messages.addAll(parsed);

                                        // A new adapter is attached on each refresh, so the rows
                                        // are rebound even when the item count has not changed.
                                        chatAdapter = new ChatHistoryAdapter(Chatbox.this, messages);
                                        recyclerView.setAdapter(chatAdapter);
                                        // Jumps to the newest item on the first load or when the
                                        // user is near the bottom. For example, with 20 messages
                                        // the threshold is 16: a lastVisiblePosition of 18 scrolls
                                        // to index 19, while 6, near the top, leaves the view
                                        // where it is.
                                        if (firstLoad || messages.size() - 4 < lastVisiblePosition) {
                                            recyclerView.scrollToPosition(messages.size() - 1);
                                        }
                                        // Cached item views are discarded so that rows are redrawn
                                        // from the new data.
                                        recyclerView.getRecycledViewPool().clear();
                                        // tell the adapter's observers that the data changed
                                        chatAdapter.notifyDataSetChanged();
                                        // Set only after a complete parse, so a failed first fetch
                                        // still scrolls to the bottom on the next success.
                                        firstLoad = false;
                                    }
                                }

                            } catch (Exception e) {
                                // Malformed JSON, a missing top-level key or a failed body read
                                // all end here and are only logged.
                                Log.e("checkmobile_err!!!", e.getMessage());
                            }

                        } else {
                            try {
                                String myJson;
                                myJson = String.valueOf(response.code()) + " --- " + response.message() + "---" + response.errorBody().string();
                                Log.e("checkmobile_unsuc!!!", myJson);
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network failures are only logged, and the next refresh simply tries
                        // again.
                        Log.e("onFailure!!!", String.valueOf(t.getMessage()));
                    }


                });
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, but the item is still passed to super and its result
        // is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    private void initializeRefreshTask() {
        refreshTask = new Runnable() {
            @Override
            public void run() {
                // Reposting before calling loadMessages keeps the ten-second cycle going even if
                // loading fails.
                handler.postDelayed(refreshTask, refreshInterval);
                try {
                    loadMessages();
                } catch (Exception ignored) {
                }
            }
        };
    }

    @Override
    public void onPause() {
        // Stop the refresh task when the activity is not visible
        try {
            // Removes the Runnable now stored in refreshTask, which is the one that last reposted
            // itself.
            handler.removeCallbacks(refreshTask);
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Start the refresh task when the activity becomes visible
        initializeRefreshTask();
        // A fresh Runnable replaces refreshTask on every resume, and the first refresh after
        // resuming waits the full interval.
        handler.postDelayed(refreshTask, refreshInterval);
        super.onResume();
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Takes the number of attached child views and the first visible adapter position;
            // their sum approximates the index just past the bottom row.
            int firstVisibleItemPosition = layoutManager.getChildCount();
            layoutManager.getItemCount();
            int lastVisiblePositionz = layoutManager.findFirstVisibleItemPosition();


            lastVisiblePosition = firstVisibleItemPosition + lastVisiblePositionz;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };
}
