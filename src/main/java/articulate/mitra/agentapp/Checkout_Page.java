/*
 * Shows the local user's license status alongside the dealer's contact details, and drives the
 * purchase requests. onCreate opens the SQLite database and reads the bearer token from the "data"
 * preferences. It binds the views, fills them from the database and cached preferences through
 * showLicenseStatus, and then calls loadDealerDetails. That request fetches dealer info, caches it
 * in preferences, updates the views and then calls startPurchase. startPurchase and submitPurchase
 * each send one more request and hand this page to a callback class. Every request forms its base
 * URL by joining the "ask" and "your" preference strings and sends "why" as the dealer code.
 */
package articulate.mitra.agentapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.CallClickListener;
import app.ui.CustomerResponseCallback;
import app.ui.LicenseResponseCallback;
import app.ui.WhatsAppClickListener;
import app.data.ApiService;
import app.data.PolicyActivity;

import androidx.appcompat.app.AppCompatActivity;

import okhttp3.ResponseBody;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class Checkout_Page extends AppCompatActivity {

    public PolicyActivity dbHelper;
    public SharedPreferences prefs;

    public TextView clientNameView, welcomeMsg, dealerMobileView, dealerEmailView, dealerNameView, callUsView, emailUsView;
    public ProgressDialog progressDialog;
    /**
     * Filled first from cached preferences in showLicenseStatus, then overwritten when the dealer
     * request succeeds.
     */
    public String mobileNo, employeeName, email, token;
    public Context context;
    /**
     * Stays null if opening the database fails; the stack trace is printed and setup continues.
     */
    public SQLiteDatabase database;

    public Checkout_Page() {
        dbHelper = new PolicyActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        setContentView(R.layout.contactus);

        this.setTitle("Purchase Now");
        context = this;

        try {
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/"
                            + "datafile.sqlite", null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            assert actionBar != null;
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }

        // Preferences are read from the application context here; later code opens the same "data"
        // file through the activity, which gives the same stored values.
        prefs = getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        token = prefs.getString("token", null);
        // finish only schedules the close, so the rest of onCreate still runs in this call.
        if (token == null) {
            Toast.makeText(this, "Some went wrong!!!", Toast.LENGTH_SHORT).show();
            finish();
        }

        clientNameView = findViewById(R.id.cl_name);

        welcomeMsg = findViewById(R.id.welcome_msg);

        dealerEmailView = findViewById(R.id.dealeremail);

        dealerMobileView = findViewById(R.id.dealermobile);

        dealerNameView = (TextView) findViewById(R.id.dealername);

        callUsView = (TextView) findViewById(R.id.callus);

        emailUsView = (TextView) findViewById(R.id.emailus);

        // The status and cached dealer details are shown before loadDealerDetails starts, so the
        // page has content while the request runs.
        showLicenseStatus();

        callUsView.setOnClickListener(new CallClickListener(this));

        emailUsView.setOnClickListener(new WhatsAppClickListener(this));

        loadDealerDetails();
    }

    /**
     * Fetches the dealer record, shows and caches it, then calls startPurchase. It closes the page
     * on network or parsing errors. It is also run again by the refresh menu item.
     */
    public final void loadDealerDetails() {
        try {
            // A new dialog is created on every call, so a refresh does not reuse the previous one.
            progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
            progressDialog.setMessage("Please wait..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

            String dealerCode = prefs.getString("why", null);
            String baseUrl = prefs.getString("ask", null) + prefs.getString("your", null);
            ApiService apiService = app.util.helper.BitmapUtils.buildRetrofit(baseUrl, context).create(ApiService.class);
            Call<ResponseBody> call = apiService.getDealerCode("Bearer " + token, dealerCode);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String responseStr = response.body().string();
                            JSONObject jsonObject = new JSONObject(responseStr);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            // Both values must match these strings exactly. Any other value skips
                            // the view update and startPurchase, and only dismisses the dialog
                            // below.
                            if (status.equals("true") && message.equals("success")) {
                                // "data" is read as text and parsed again into an object; the
                                // fields below are read only when that text is not "null".
                                String dataJson = jsonObject.getString("data");
                                JSONObject data = new JSONObject(dataJson);
                                if (!dataJson.equals("null")) {
                                    data.getString("DEALERCODE");
                                    employeeName = data.getString("EMPLOYEENAME");
                                    mobileNo = data.getString("MOBILENO");
                                    email = data.getString("EMAIL");
                                    // Caching the dealer details under these keys lets
                                    // showLicenseStatus display them on the next launch before the
                                    // request completes; a failure while caching is ignored.
                                    try {
                                        SharedPreferences.Editor editor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                                        editor.putString("chachji", data.getString("EMPLOYEENAME"));
                                        editor.putString("mamaji", data.getString("MOBILENO"));
                                        editor.putString("fufuaji", data.getString("EMAIL"));
                                        editor.apply();
                                    } catch (Exception ignored) {
                                    }

                                    if (email != null) {
                                        dealerEmailView.setText(email);
                                    }
                                    if (mobileNo != null) {
                                        dealerMobileView.setText(mobileNo);
                                    }
                                    if (employeeName != null) {
                                        dealerNameView.setText(employeeName);
                                    }
                                }
                                // Reached whenever status and message match, and starts the
                                // customer request with this page as the callback target.
                                startPurchase(Checkout_Page.this);
                            }
                        } catch (Exception ex) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(context, "Try Again!!!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                    // Runs on every onResponse path. A non-success HTTP status reaches only this
                    // step, leaving the page open with no message.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, "Try Again!!!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } catch (Exception ex) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Try Again!!!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Reads the token and dealer code from preferences through the page's context. It sends the
     * customer request and passes the reply to CustomerResponseCallback, which receives the page
     * so it can act on it.
     */
    public static void startPurchase(final Checkout_Page checkOutPage) {
        SharedPreferences prefs1 = checkOutPage.context.getSharedPreferences("data", MODE_PRIVATE);
        String dealerCode = prefs1.getString("why", null);
        String token = prefs1.getString("token", null);
        String baseUrl = prefs1.getString("ask", null) + prefs1.getString("your", null);
        ApiService apiService = app.util.helper.BitmapUtils.buildRetrofit(baseUrl, checkOutPage.context).create(ApiService.class);
        Call<ResponseBody> call = apiService.getActivatedCustomer("Bearer " + token, "05", dealerCode);
        call.enqueue(new CustomerResponseCallback(checkOutPage));
    }

    /**
     * Built the same way as startPurchase, but sends the user-info request and hands the reply to
     * LicenseResponseCallback.
     */
    public static void submitPurchase(final Checkout_Page checkOutPage) {
        SharedPreferences prefs1 = checkOutPage.context.getSharedPreferences("data", MODE_PRIVATE);
        String dealerCode = prefs1.getString("why", null);
        String token = prefs1.getString("token", null);
        String baseUrl = prefs1.getString("ask", null) + prefs1.getString("your", null);
        ApiService apiService = app.util.helper.BitmapUtils.buildRetrofit(baseUrl, checkOutPage.context).create(ApiService.class);
        Call<ResponseBody> call = apiService.getUserInfo("Bearer " + token, "05", dealerCode);
        call.enqueue(new LicenseResponseCallback(checkOutPage));
    }

    /**
     * Returns whole days, truncated toward zero: 36 hours gives 1. The result is negative when
     * endDate is earlier than startDate.
     */
    public long daysBetween(Date startDate, Date endDate) {
        long end = endDate.getTime();
        long start = startDate.getTime();
        return TimeUnit.MILLISECONDS.toDays(end - start);
    }

    /**
     * Fills the greeting and expiry message from the USERDATA and LICENSE tables, then the dealer
     * views from cached preferences. The two parts have separate try blocks, so a failure in the
     * first still lets the dealer details appear.
     */
    public final void showLicenseStatus() {
        try {
            PolicyActivity db = new PolicyActivity();
            // Produces "Dear NAME,\n(MOBILE)" from the first USERDATA values.
            String temp = "Dear " + db.queryString(database, "Select USERNAME from USERDATA")
                    + ",\n(" + db.queryString(database, "Select MOBILENO from USERDATA") + ")";
            clientNameView.setText(temp);

            String expiredOn = db.queryString(database, "Select EXPIREON from LICENSE");
            String lastSeen = db.queryString(database, "Select LASTSEEN from LICENSE");
            // Expects EXPIREON to begin yyyy-MM-dd and reorders it to dd-MM-yyyy. Text shorter
            // than 10 characters throws, and the outer catch then skips the whole message.
            expiredOn = expiredOn.substring(8, 10) + "-" + expiredOn.substring(5, 7) + "-"
                    + expiredOn.substring(0, 4);
            // Stays 0 when either date fails to parse, and 0 selects the expired wording below.
            final long[] remainingDays = {0};
            try {
                // LASTSEEN must already be in dd-MM-yyyy form; any other form throws and leaves 0
                // days.
                SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                remainingDays[0] = daysBetween(myFormat.parse(lastSeen), myFormat.parse(expiredOn));
                // A past expiry gives a negative count, which is clamped to 0 so it counts as
                // expired.
                if (remainingDays[0] < 0) {
                    remainingDays[0] = 0;
                }
            } catch (Exception ignored) {
            }
            long licenseType = db.queryLong(database,
                    "Select LICENSETYPE from LICENSE");
            // A LICENSETYPE of 0 gets the demo wording; any other value gets the license wording.
            // In each case a day count of 0 picks the expired message and a non-zero count picks
            // the upcoming one.
            if (licenseType == 0) {
                if (remainingDays[0] != 0) {
                    welcomeMsg.setText("Your Demo will be expire Shortly. Kindly Contact us with below given Mobile/Email\n");
                } else {
                    welcomeMsg.setText("Your Demo has been expired on " + expiredOn + ". " +
                            "Kindly Contact us with below given Mobile/Email\n");
                }
            } else {
                if (remainingDays[0] == 0) {
                    welcomeMsg.setText("Your License has been expired on " + expiredOn + ". Kindly Contact us with below given Mobile/Email\n");
                } else {
                    welcomeMsg.setText("Your License will expire on " + expiredOn + ". Kindly Contact us with below given Mobile/Email\n");
                }
            }
        } catch (Exception ignored) {}
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
            mobileNo = sharedPreferences.getString("mamaji", null);
            employeeName = sharedPreferences.getString("chachji", null);
            email = sharedPreferences.getString("fufuaji", null);
            if (email != null) {
                dealerEmailView.setText(email);
            }
            if (mobileNo != null) {
                dealerMobileView.setText(mobileNo);
            }
            if (employeeName != null) {
                dealerNameView.setText(employeeName);
            }
        } catch (Exception ignored) {}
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
            loadDealerDetails();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
