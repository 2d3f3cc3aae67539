/*
 * Launch screen that decides where the user goes next from locally stored session data. onCreate
 * turns away emulators, then checkSessionAndProceed does one of three things: sends the user to
 * login, refreshes an expired token through requestLogin and LoginCallback, or goes straight to
 * the permission request. Both non-login paths end in checkLicenseAndNavigate, which reads the
 * local license table to pick the checkout page, the notification list or checkDailyLimit, and
 * that in turn picks the festival greeting screen or home. Steps share state through the "data"
 * SharedPreferences and the public fields context, database, dataStore and progressDialog, so
 * openDatabase must run before any query.
 */
package articulate.mitra.agentapp;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.data.ApiService;
import app.data.DataHelper;
import app.data.PolicyActivity;

import articulate.mitra.agentapp.posts.GreetingsHome;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import okhttp3.ResponseBody;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splashactivity_new extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public Context context;
    /**
     * Number of festival checks already made on the date held in checkDate. checkDailyLimit loads
     * and saves both through the "checkdate" and "checkdateno" preferences.
     */
    public int checkCount = 0;
    public String checkDate;
    public SharedPreferences prefs;
    public String loginKey, secretKey;
    public ProgressBar progressBar;
    public ProgressDialog progressDialog;
    public PolicyActivity dataStore;
    public SQLiteDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashactivity);
        try {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } catch (Exception ignored) {
        }
        context = this;
        progressBar = findViewById(R.id.progressbar);
        // Created here and shared with LoginCallback, PermissionsListener and dismissDialog, so it
        // must exist before checkSessionAndProceed can reach requestLogin.
        progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
        new DataHelper(this);
        dataStore = new PolicyActivity();
        try {
            // On an emulator only a toast is shown and the splash screen stays open with no
            // navigation. Any exception from the check is swallowed the same way.
            Boolean isEmulator = PolicyActivity.isEmulator(context);
            if (!isEmulator) {
                checkSessionAndProceed();
            } else {
                Toast.makeText(context, "Something Went wrong!!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }
    }

    public final void checkSessionAndProceed() {
        try {
            prefs = getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE);
            // A null "ask" or "daddy" value makes equals throw, and the catch at the end sends the
            // user to login just as an empty value does.
            loginKey = prefs.getString("ask", null);
            secretKey = prefs.getString("daddy", null);
            prefs.getString("your", null);
            String expiredDate = prefs.getString("expired", null);
            // When the "modelbaby" flag is true, it forces a fresh login with a device-changed
            // message before any expiry check.
            boolean modelbaby = prefs.getBoolean("modelbaby", false);
            if (!(loginKey.equals("") || secretKey.equals(""))) {
                // The database is opened before branching because the license and user queries
                // later in the chain read the database field.
                openDatabase();
                if (modelbaby) {
                    Toast.makeText(context, "User Device has been changed" + "\n" + "Kindly Login Again!!!", Toast.LENGTH_LONG).show();
                    goToLogin();
                } else {
                    // A missing expiry value makes isExpired throw on contains, which also ends in
                    // goToLogin.
                    boolean status = isExpired(expiredDate);
                    if (status) {
                        requestLogin();
                    } else {
                        // With an unexpired token, the permission request runs on a new thread
                        // after a 200 ms pause instead of waiting for a network refresh.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(200);
                                    Dexter.withContext(Splashactivity_new.this)
                                            .withPermissions(
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.INTERNET
                                            )
                                            .withListener(new MultiplePermissionsListener() {
                                                @Override
                                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                                    token.continuePermissionRequest();
                                                }

                                                @Override
                                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                                    // Navigation happens when all three permissions are
                                                    // granted, or on Android 13 and later, which never
                                                    // grants the storage ones. Otherwise a partial grant
                                                    // leaves the splash screen open.
                                                    if (report.areAllPermissionsGranted() || android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                                                        dismissDialog(Splashactivity_new.this, progressDialog);
                                                        checkLicenseAndNavigate(Splashactivity_new.this);
                                                    }
                                                    // The permanent-denial hint is separate from
                                                    // navigation, so both can happen on the same result.
                                                    if (report.isAnyPermissionPermanentlyDenied()) {
                                                        Toast.makeText(Splashactivity_new.this, "For Articulate Mitra Agent App to working smoothly on this device, Kindly go to Android Settings -> Application Manager and given respective permissions.", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            }).check();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        thread.start();
                    }
                }
            } else {
                // An empty "ask" or "daddy" value is treated as no saved login.
                goToLogin();
            }
        } catch (Exception e) {
            goToLogin();
        }
    }

    /**
     * Without a network connection nothing happens and the splash screen stays as it is. Otherwise
     * a non-cancelable spinner is shown and the token request is sent with the fixed code "05",
     * the stored mobile number and the "why" value. LoginCallback dismisses the spinner when the
     * reply arrives.
     */
    public final void requestLogin() {
        if (dataStore.isInternetAvailable(context)) {
            progressDialog.setTitle("Setup Updation...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
            SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            final String _id = preferences.getString("why", null);
            // The base URL is the "ask" and "your" values joined, the same way
            // checkFestivalGreeting and TrainingVideos build it.
            final String baseUrl = preferences.getString("ask", null) + preferences.getString("your", null);
            String mobile_no = dataStore.queryString(database, "Select MOBILENO from USERDATA");
            app.util.helper.BitmapUtils.buildRetrofit(baseUrl, context).create(ApiService.class).requestToken("05", mobile_no, _id)
                    .enqueue(new LoginCallback(this, baseUrl, _id));
        }
    }

    /**
     * Returns true when the current time has reached the stored expiry, and also when either
     * string fails to parse. The expected form is "dd/MM/yyyy HH:mm:ss", optionally followed by
     * "+00:00". That suffix is removed rather than applied as an offset, so the expiry is read in
     * the device's time zone.
     */
    public final boolean isExpired(String expiredDate) {
        boolean isexpired = true;
        if (expiredDate.contains("+00:00")) {
            expiredDate = expiredDate.replace("+00:00", "");
        }
        try {
            java.text.DateFormat dateFormat = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date date = dateFormat.parse(expiredDate);
            java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
            // Formatting and reparsing the current time drops milliseconds, so both sides compare
            // at one-second resolution. An expiry equal to the current second counts as expired,
            // because before is false for equal dates.
            String currentDate = simpleDateFormat.format(new Date());
            java.text.DateFormat dateFormat1 = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date date1 = dateFormat1.parse(currentDate);
            boolean after = !date1.before(date);
            if (after) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isexpired;
    }

    public final void openDatabase() {
        // Opens the local database in read-write mode.
        String myPath = "/data/data/" + "articulate.mitra.agentapp" + "/databases/" + "datafile.sqlite";
        try {
            database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void goToHome() {
        Intent intent = new Intent(context, Home_new.class);
        // The mobile number passed to home comes from the UserData table in the database opened
        // earlier.
        intent.putExtra("mobile", dataStore.queryString(database, "Select MobileNo from UserData"));
        startActivity(intent);
        finish();
    }

    /**
     * The activity argument is not used. A null dialog is ignored and any exception from dismiss
     * is swallowed, so every path can call this without checking state.
     */
    public static void dismissDialog(Splashactivity_new activity, ProgressDialog progressDialog) {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Chooses the next screen from the local license data. A UserData result of "0" is treated as
     * no user and goes to login. Otherwise it counts the days from LASTSEEN, or from today if that
     * is "0", to EXPIREON, and a count of zero leads to Checkout_Page. Any other count opens
     * NotificationsList for a push launch or runs checkDailyLimit. An exception outside the inner
     * catches is swallowed and leaves the user on the splash screen.
     */
    public static void checkLicenseAndNavigate(Splashactivity_new activity) {
        try {
            String userData = activity.dataStore.queryString(activity.database, "Select MobileNo from UserData");
            if (!userData.equals("0")) {
                String expiredOn = activity.dataStore.queryString(activity.database, "Select EXPIREON from LICENSE");
                String lastLogin = activity.dataStore.queryString(activity.database, "Select LASTSEEN from LICENSE");
                if (lastLogin.equals("0")) {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    try {
                        Date date = new Date();
                        lastLogin = formatter.format(date);
                    } catch (Exception ignored) {
                    }
                }
                long diffInDays = 0;
                String tempExpDate = "";
                // EXPIREON is expected to start with yyyy-MM-dd, and its day, month and year are
                // reordered to dd-MM-yyyy to match LASTSEEN. A value shorter than ten characters
                // throws here and falls to the outer catch.
                tempExpDate = expiredOn.substring(8, 10) + "-" + expiredOn.substring(5, 7) + "-" + expiredOn.substring(0, 4);
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    Date lstLogin = dateFormat.parse(lastLogin);
                    Date expDate = dateFormat.parse(tempExpDate);
                    // Both dates parse to midnight, so the difference is in whole days. For
                    // example, an expiry two days after the last login gives 172,800,000 ms /
                    // 86,400,000 = 2. A past expiry gives a negative count, which is clamped to 0.
                    diffInDays = (expDate.getTime() - lstLogin.getTime()) / (1000 * 60 * 60 * 24);
                    if (diffInDays < 0) {
                        diffInDays = 0;
                    }
                } catch (Exception ignored) {
                }
                // diffInDays also stays 0 when either date fails to parse, so an unreadable date
                // leads to checkout as well.
                if (diffInDays == 0) {
                    Intent navigate = new Intent(activity.context, Checkout_Page.class);
                    activity.startActivity(navigate);
                    activity.finish();
                } else {
                    try {
                        // A launch intent that carries a "title" extra (a push opened while the
                        // app was closed) opens NotificationsList as a push launch, which routes
                        // on to home or checkout when it is left.
                        if (activity.getIntent() != null && activity.getIntent().hasExtra("title")) {
                            try {
                                Bundle bundle = activity.getIntent().getExtras();
                                Set<String> keys = bundle.keySet();
                                for (String key : keys) {
                                }
                            } catch (Exception ignored) {
                            }
                            String title = activity.getIntent().getStringExtra("title");
                            Intent intent1 = new Intent(activity.context, NotificationsList.class);
                            intent1.putExtra("fcm", "yes");
                            activity.startActivity(intent1);
                            activity.finish();
                        } else {
                            // A failure while handling the launch intent falls back to the same
                            // daily check.
                            activity.checkDailyLimit();
                        }
                    } catch (Exception e) {
                        activity.checkDailyLimit();
                    }
                }
            } else {
                activity.goToLogin();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears both progress indicators before replacing the splash screen with LogIn_new. Finishing
     * keeps back navigation from returning here.
     */
    public final void goToLogin() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
        }
        progressBar.setVisibility(View.GONE);
        Intent intent = new Intent(context, LogIn_new.class);
        startActivity(intent);
        finish();
    }

    // Festival greetings are checked at most once per day.
    public final void checkDailyLimit() {
        SharedPreferences shared = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        try {
            // On a first run there is no stored date, so today is stored with a count of 0 before
            // the comparison below.
            checkDate = shared.getString("checkdate", null);
            checkCount = shared.getInt("checkdateno", 0);
            if (checkDate == null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                checkDate = formatter.format(new Date());
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("checkdate", checkDate);
                editor.putInt("checkdateno", checkCount);
                editor.apply();
            }
        } catch (Exception e) {
            // If reading the preferences fails, today's date is written with whatever count was
            // loaded, so the comparison below can still go ahead.
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                checkDate = formatter.format(new Date());
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("checkdate", checkDate);
                editor.putInt("checkdateno", checkCount);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
        // checkDate is null here only if both the read and its fallback failed. Home is then
        // opened without a festival check.
        if (!(checkDate == null)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String todayDate = formatter.format(new Date());
                // On the recorded date, a count of 0 is raised to 1 and the festival check runs,
                // while a count of 1 or more goes straight home. On a new date the count is reset
                // to 0 without incrementing. So the first launch of a new day runs the check, and
                // the next launch that day finds 0 and runs it once more before the count reaches
                // 1.
                if (checkDate.equals(todayDate)) {
                    if (checkCount >= 1) {
                        goToHome();
                    } else {
                        checkCount = checkCount + 1;
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString("checkdate", checkDate);
                        editor.putInt("checkdateno", checkCount);
                        editor.apply();
                        checkFestivalGreeting();
                    }
                } else {
                    checkDate = todayDate;
                    checkCount = 0;
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("checkdate", checkDate);
                    editor.putInt("checkdateno", checkCount);
                    editor.apply();
                    checkFestivalGreeting();
                }
            } catch (Exception e) {
                // Any error during the comparison goes home without a festival check.
                goToHome();
            }
        } else {
            // something went wrong
            goToHome();
        }
    }

    /**
     * Asks the server whether today has festival categories, sending the stored "token" as a
     * Bearer value. A successful reply with a non-empty data array opens GreetingsHome with the
     * mobile number and isdirect set to "Yes". An empty array, a rejected status, a parse error,
     * an HTTP error and a network failure each go to goToHome.
     */
    public final void checkFestivalGreeting() {
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        final String _id = preferences.getString("why", null);
        String token = preferences.getString("token", null);
        String baseUrl = preferences.getString("ask", null) + preferences.getString("your", null);
        app.util.helper.BitmapUtils.buildRetrofit(baseUrl, context).create(ApiService.class).getFestCategoryToday(
                "Bearer " + token, _id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody result = response.body();
                        String response_data = result.string();
                        JSONObject jsonRootObject = new JSONObject(response_data);
                        String status = jsonRootObject.getString("status");
                        String message = jsonRootObject.getString("message");
                        if (status.equals("true") && message.equals("success")) {
                            // data is read as a string and parsed as an array, and only its length
                            // is used.
                            JSONArray array = new JSONArray(jsonRootObject.getString("data"));
                            if (array.length() > 0) {
                                Toast.makeText(context, "Create Today's festival Greeting", Toast.LENGTH_SHORT).show();
                                Intent iint = new Intent(context, GreetingsHome.class);
                                iint.putExtra("Mobile", dataStore.queryString(database, "Select MobileNo from UserData"));
                                iint.putExtra("isdirect", "Yes");
                                startActivity(iint);
                                finish();
                            } else {
                                goToHome();
                            }
                        } else {
                            goToHome();
                        }
                    } catch (Exception ignored) {
                        goToHome();
                    }
                } else {
                    goToHome();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                goToHome();
            }
        });
    }
}
