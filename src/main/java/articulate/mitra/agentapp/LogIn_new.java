/*
 * Phone-number login: a 10-digit number gets an OTP through Firebase phone auth, the mobile layout
 * is swapped for the OTP layout once the code is sent, and the typed code or an auto-retrieved
 * credential is passed to signInWithCredential. Each server step is a static method that takes the
 * activity. It reads the "data" preferences for the user value "why", a base URL built from "ask"
 * and "your" and, where needed, the token, then enqueues a Retrofit call whose callback class gets
 * the same activity to continue the flow. The two inner tasks check for the local database file,
 * download the data files when it is missing, and end in submitUserDetails. The activity's public
 * fields are the state these steps share, chiefly deviceId, the mobile field, action and the
 * progress dialog that the steps replace and dismiss.
 */
package articulate.mitra.agentapp;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.data.ApiService;
import app.data.DataHelper;
import app.data.PolicyActivity;

import app.ui.ActivationCheckCallback;
import app.ui.LoginCheckCallback;
import app.ui.LoginResponseCallback;
import app.ui.LoginTokenCallback;
import app.ui.LoginUpdateCallback;
import app.ui.LoginVerifyCallback;
import app.ui.RegisterCallback;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Login screen that sends an OTP to the entered mobile number, verifies it, then exchanges device
 * and user details with the agent API. The progressDialog field always holds the dialog created most
 * recently, and every dismissal goes through that field.
 */
public class LogIn_new extends AppCompatActivity {
    public TextView verifyButton;
    public EditText mobileEditText;
    public Context context;
    public SQLiteDatabase database;
    public ProgressDialog progressDialog;
    /**
     * Stays null until onCodeSent stores the id Firebase returns; the verify click passes it with
     * the typed OTP to getCredential, and any exception from that is reported through showError.
     */
    public String verificationId;
    public FirebaseAuth mAuth;
    /**
     * Built in onCreate and handed to verifyPhoneNumber by btnClick, so onCreate must run before a
     * send; it dismisses the sending spinner and either signs in directly or reveals the OTP
     * layout.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBacks;
    public EditText otpEditText;
    public LinearLayout mobileLayout, verifyLayout;
    public String deviceId, userName, agentCode, email, clientAddress, city, state, pinCode, dateOfBirth, designation, branch, photo, status, expiryDate;
    /**
     * requestAccessToken calls equals on it, so it must be non-null before that call; it is not
     * assigned in this class.
     */
    public String action;
    public String customerId, mobileNo, division, serverDeviceId, installDate, licenseKey, licenseType;
    DataHelper dataHelper = new DataHelper(this);
    /**
     * Used only for isInternetAvailable checks before network steps.
     */
    public PolicyActivity connectionChecker = new PolicyActivity();
    /**
     * onCreate requests just the entries not yet granted, in one batch with request code 0.
     */
    public String[] PERMISSIONS = {

            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET
    };

    /**
     * Sends deviceId to updateDeviceId for the stored user, with the stored token as a Bearer
     * header; LoginUpdateCallback receives this activity to handle the reply. Like the other
     * static steps it reads action.context, which onCreate sets.
     */
    public static void loadUserStatus(LogIn_new action) {

        SharedPreferences sp = action.context.getSharedPreferences("data", (MODE_PRIVATE));

        String user = sp.getString("why", null);
        String token = sp.getString("token", null);


        // The base URL is the "ask" value followed by the "your" value; if a key is absent, Java
        // concatenation inserts the text "null" in its place, e.g. a missing "your" gives the
        // "ask" value plus "null".
        app.util.helper.BitmapUtils.buildRetrofit(sp.getString("ask", null) + sp.getString("your", null), action.context).
                create(ApiService.class).
                updateDeviceId("Bearer " + token, action.deviceId, "05", user).
                enqueue(new LoginUpdateCallback(action));


    }

    /**
     * Replaces the progressDialog field with a cancelable spinner before the credential is passed on, so
     * later steps can dismiss it through that field.
     */
    public static void signInWithCredential(LogIn_new action, PhoneAuthCredential credential) {
        try {
            action.progressDialog = new ProgressDialog(action);
            action.progressDialog.setMessage("Please wait..");
            action.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            action.progressDialog.setCancelable(true);
            action.progressDialog.show();
            // The listener is registered with the activity, so the Tasks API removes it when the
            // activity stops; LoginVerifyCallback gets the activity to continue the flow.
            action.mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(action, new LoginVerifyCallback(action));
        } catch (Exception e) {
        }
    }

    /**
     * Sends the typed number and deviceId with the user value to getMobile without a Bearer token,
     * and LoginCheckCallback receives the activity. Both callers in this class show a spinner
     * first, and it stays up while the call runs.
     */
    public static void submitUserDetails(LogIn_new action) {

        SharedPreferences sp = action.context.getSharedPreferences("data", MODE_PRIVATE);
        String user = sp.getString("why", null);


        app.util.helper.BitmapUtils.buildRetrofit(sp.getString("ask", null) + sp.getString("your", null), action.context).

                create(ApiService.class).

                getMobile("05", action.deviceId, action.mobileEditText.getText().toString(), user).

                enqueue(new LoginCheckCallback(action));

    }


    /**
     * Asks getActivatedCustomer for the stored user with the token; LoginResponseCallback handles
     * the reply. openHome is the caller in this class.
     */
    public static void fetchDetails(LogIn_new action) {


        SharedPreferences sp = action.context.getSharedPreferences("data", (MODE_PRIVATE));

        String user = sp.getString("why", null);
        String token = sp.getString("token", null);


        app.util.helper.BitmapUtils.buildRetrofit(sp.getString("ask", null) + sp.getString("your", null), action.context).
                create(ApiService.class).
                getActivatedCustomer("Bearer " + token, "05", user).
                enqueue(new LoginResponseCallback(action));


    }

    /**
     * Same request shape as fetchDetails, but it calls getUserInfo and answers to
     * ActivationCheckCallback; finishRegistration is the caller in this class.
     */
    public static void fetchProfile(LogIn_new action){
        SharedPreferences sp = action.context.getSharedPreferences("data", (MODE_PRIVATE));

        String user = sp.getString("why", null);
        String token = sp.getString("token", null);


        app.util.helper.BitmapUtils.buildRetrofit(sp.getString("ask", null) + sp.getString("your", null), action.context).
                create(ApiService.class).
                getUserInfo("Bearer " + token, "05", user).
                enqueue(new ActivationCheckCallback(action));
    }

    /**
     * The number and the device are confirmed: the device-changed flag is cleared, then the
     * activated licence is fetched (the demo one when there is none), which opens the home screen.
     */
    public static void openHome(LogIn_new action) {
        // apply() changes the in-memory preferences at once and writes to disk later, so any read
        // of "modelbaby" after this line already sees false.
        action.context.getSharedPreferences("data", MODE_PRIVATE).edit().putBoolean("modelbaby", false).apply();
        fetchDetails(action);
    }

    /**
     * A number registered from this screen starts with the demo licence, so its profile is read.
     */
    public static void finishRegistration(LogIn_new action) {
        fetchProfile(action);
    }

    /**
     * The number is already known to the server: "Register" registers it for this app and device
     * (registerUser), Cancel closes this screen.
     */
    public static void showAlreadyRegisteredDialog(LogIn_new action) {
        // An AlertDialog needs an activity context to show; action.context is the activity itself,
        // set in onCreate.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(action.context, R.style.CustomAlertDialog);
        builder.setTitle("Information");
        builder.setMessage("Your mobile number is already registered with us. Register it for this app?");
        builder.setCancelable(false);
        builder.setPositiveButton("Register", (dialog, which) -> registerUser(action));
        builder.setNegativeButton("Cancel", (dialog, which) -> action.finish());
        builder.show();
    }

    /**
     * Registers the typed number with deviceId through generateCustomerId, sending empty strings
     * for the other profile fields and no token; RegisterCallback receives the activity.
     */
    public static void registerUser(LogIn_new action) {
        try {
            action.progressDialog = new ProgressDialog(action);
            action.progressDialog.setMessage("Registering User Please wait..");
            action.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot back out while the request runs; it closes only
            // through the progressDialog field.
            action.progressDialog.setCancelable(false);
            action.progressDialog.show();

            SharedPreferences sp = action.context.getSharedPreferences("data", MODE_PRIVATE);
            String user = sp.getString("why", null);

            app.util.helper.BitmapUtils.buildRetrofit(sp.getString("ask", null) + sp.getString("your", null), action.context).

                    create(ApiService.class).

                    generateCustomerId("", "", action.mobileEditText.getText().toString(), "", "", "", "", "05", action.deviceId, "", user).
                    enqueue(new RegisterCallback(action));

        } catch (Exception e) {
            // Covers failures while building or enqueuing the call; errors reported by the network
            // call itself go to RegisterCallback instead.
            action.progressDialog.dismiss();
        }

    }

    public static void requestAccessToken(LogIn_new action) {
        // Only a device change gets its own spinner; on other paths progressDialog keeps whatever
        // dialog an earlier step created.
        if (action.action.equals("DeviceChange")) {
            action.progressDialog = new ProgressDialog(action);
            action.progressDialog.setTitle("Updating DeviceID...");
            action.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            action.progressDialog.setCancelable(false);
            action.progressDialog.show();
        }


        SharedPreferences sp = action.context.getSharedPreferences("data", MODE_PRIVATE);
        String user = sp.getString("why", null);
        String url = sp.getString("ask", null) + sp.getString("your", null);


        // Requests a token for the typed number; LoginTokenCallback receives the joined base URL
        // and the user value along with the activity.
        app.util.helper.BitmapUtils.buildRetrofit(url, action.context).
                create(ApiService.class).
                requestToken("05", action.mobileEditText.getText().toString(), user).
                enqueue(new LoginTokenCallback(action, url, user));

    }

    /**
     * Titled with the device id; back presses and outside taps do not close it, only its buttons
     * do.
     */
    public void showContactDialog() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, R.style.CustomAlertDialog);

        builder.setTitle(deviceId);

        builder.setMessage("Your Device is registered with different mobile number, contact us for more details.");

        builder.setCancelable(false);

        builder.setPositiveButton(

                "Call",

                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,

                                        int which) {

                        Intent intent;
                        intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed; the dialog closes on the click but this screen
                        // stays.
                        intent.setData(Uri.parse("tel:09000000000"));

                        ((Activity) context).startActivity(intent);


                    }

                });

        builder.setNegativeButton(

                "Cancel",

                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,

                                        int which) {


                        dialog.dismiss();

                        // Cancel leaves the login screen entirely.
                        finish();

                    }

                });

        builder.show();
    }

    /**
     * Opens an existing database file read-write. OPEN_READWRITE alone does not create the file,
     * so a missing file ends in the catch and database keeps its previous value.
     */
    public static void openDatabase(LogIn_new action) {
        try {

            // Same absolute path that LoginCheckTask tests to decide whether the data files must
            // be downloaded.
            String path = "/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite";

            action.database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the data files into files/Downloadeddata on a background thread, reporting per-file
     * progress in a horizontal dialog, then prepares the database and submits the user details.
     */
    public class DownloadDataTask extends AsyncTask<String, String, String> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LogIn_new.this);
            progressDialog.setTitle("Downloading Data...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... aurl) {
            String returnValue = null;
            try {
                SharedPreferences shrefn;
                shrefn = context.getSharedPreferences("data", MODE_PRIVATE);
                // "me" holds the base address for the files; each URL is that value followed by a
                // file name.
                String btnurl = shrefn.getString("me", null);
                int count;
                String[] files = {"rytbiz_db.txt", "photo.png", "liclogo.jpg", "empty_box.json", "cancel.json", "Sample.pdf", "header.jpg", "collection_animation.json", "countryname.json", "done.json", "chart.pdf"};

                // The bound 11 matches the length of files, so every name is visited once.
                for (int i = 0; i < 11; i++) {
                    // When offline, the current file is skipped without a message and the loop
                    // moves on, so the task can still finish with "ok".
                    if (connectionChecker.isInternetAvailable(context)) {

                        // "0" resets the bar for the new file, and "File n" (counted from 1)
                        // becomes the dialog message.
                        publishProgress("0", "File " + (i + 1));
                        URL url;
                        InputStream input;
                        OutputStream output;
                        File pFile = new File(getFilesDir(), "Downloadeddata");
                        if (!pFile.exists()) {
                            pFile.mkdirs();
                        }
                        File files11 = new File(pFile, files[i]);
                        // Files already present are not fetched again, so a repeat run downloads
                        // only the missing ones.
                        if (!files11.exists()) {
                            url = new URL(btnurl + files[i]);
                            URLConnection conection = url.openConnection();
                            conection.connect();
                            // Serves as the divisor for the percentage below.
                            int lenghtOfFile = conection.getContentLength();
                            input = new BufferedInputStream(url.openStream());
                            // Data goes to a ".part" file that is renamed only after the whole
                            // stream is read, so an interrupted download leaves no file under the
                            // final name and is fetched again next time; FileOutputStream
                            // truncates any leftover part file.
                            File partFile = new File(pFile, files[i] + ".part");
                            output = new FileOutputStream(partFile);
                            byte data[] = new byte[1024];
                            long total = 0;
                            while ((count = input.read(data)) != -1) {
                                total += count;
                                // Percent of the file read so far: after 512 of 2048 bytes, 512 *
                                // 100 / 2048 = 25. total is a long, so total * 100 does not
                                // overflow an int on large files.
                                publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                                output.write(data, 0, count);
                            }
                            output.flush();
                            output.close();
                            input.close();
                            partFile.renameTo(files11);
                        }
                    }
                }

                // Set only after the loop, so any exception inside the loop returns null, which
                // onPostExecute reports as a failed download.
                returnValue = "ok";
            } catch (Exception e) {
                return returnValue;
            }
            return returnValue;

        }

        @Override
        public void onProgressUpdate(String... progress1) {
            // Runs on the UI thread with the integer text built in doInBackground and an optional
            // message.
            progressDialog.setProgress(Integer.parseInt(progress1[0]));
            if (progress1.length > 1) {
                progressDialog.setMessage(progress1[1]);
            }
        }

        @Override
        public void onPostExecute(String s) {
            progressDialog.dismiss();
            // Only "ok" continues; on null a message is shown and the screen stays as it is, with
            // the download dialog dismissed.
            if (s == null) {
                Toast.makeText(context, "Data download failed, please try again", Toast.LENGTH_SHORT).show();
            }
            if (s != null) {
                if (s.equals("ok")) {
                    try {
                        // A fresh spinner replaces the field while the database is prepared and
                        // the user check runs; submitUserDetails leaves it showing.
                        progressDialog = new ProgressDialog(LogIn_new.this);
                        progressDialog.setTitle("Creating Database...");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        new DataHelper(context).prepareDatabase();
                        if (connectionChecker.isInternetAvailable(context)) {
                            submitUserDetails(LogIn_new.this);
                        } else {
                            // When offline after preparation, the spinner is closed here because
                            // no request will follow.
                            progressDialog.dismiss();
                            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        // A failure in prepareDatabase or while starting the request closes the
                        // spinner with no message.
                        progressDialog.dismiss();
                    }
                }
            }
        }

    }

    /**
     * Runs after the phone sign-in: on the first run (no database yet) the data files are
     * downloaded, which ends in submitUserDetails; otherwise the user details are submitted here.
     */
    public class LoginCheckTask extends AsyncTask<String, String, Boolean> {

        @Override
        public Boolean doInBackground(String... args) {
            // Runs off the UI thread and checks only whether the file exists, not its contents.
            return new File("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite").exists();
        }

        @Override
        public void onPostExecute(Boolean dbExists) {
            if (!dbExists) {
                new DownloadDataTask().execute();
            } else if (connectionChecker.isInternetAvailable(context)) {
                progressDialog = new ProgressDialog(LogIn_new.this);
                progressDialog.setTitle("Checking User...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
                submitUserDetails(LogIn_new.this);
            }
        }
    }

    public void btnClick(View v) {
        // A length under 10 is rejected with a toast; 10 or more goes on to the OTP request.
        if (app.util.AppUtils.textLength(mobileEditText) < 10) {
            Toast.makeText(this, "Please Enter valid Mobile Number", Toast.LENGTH_SHORT).show();
        } else {
            // Cancelable, and each of the three verification callbacks dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Otp Sending...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
            // Validates the phone verification options and starts sending the OTP
            // The field holds only the local number; the +91 country code is added here.
            String phoneNumber = "+91" + mobileEditText.getText().toString();
            // How long Firebase waits for SMS auto-retrieval before giving up on it.
            Long timeout = 60L;
            TimeUnit unit = TimeUnit.SECONDS;
            // setActivity binds the callbacks to this activity; the outcome arrives in mCallBacks.
            PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(mAuth).setPhoneNumber(phoneNumber)
                    .setTimeout(timeout, unit).setActivity(this).setCallbacks(mCallBacks).build());

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        TextView submitButton = findViewById(R.id.btnSubmit);
        mobileEditText = findViewById(R.id.editTxt);
        verifyButton = findViewById(R.id.btnVerify);
        otpEditText = findViewById(R.id.txtOTP);
        mobileLayout = findViewById(R.id.layMobileNO);
        verifyLayout = findViewById(R.id.layVerify);

        mAuth = FirebaseAuth.getInstance();
        // ANDROID_ID, upper-cased; the device-aware requests here send this string as the device
        // id, and showContactDialog uses it as its title.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase();

        // The static steps and both tasks read context, so it must be set before any of them runs.
        context = this;

        try {

            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

            // With no action bar this throws, the catch swallows it, and the screen has no up
            // arrow.
            Objects.requireNonNull(actionBar);

            actionBar.setDisplayHomeAsUpEnabled(true);

        } catch (Exception e) {
        }

        // Check  OS Version is M or not.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissionlist = new ArrayList<>();

            for (String permission : PERMISSIONS) {
                int result = ContextCompat.checkSelfPermission(getBaseContext(), permission);

                // Check permission is enabled or not
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionlist.add(permission);
                }
            }

            if (!permissionlist.isEmpty()) {

                ActivityCompat.requestPermissions(

                        this, permissionlist.toArray(new String[permissionlist.size()]), 0);
            }
        }

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // verificationId comes from onCodeSent; the OTP field is read as typed.
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otpEditText.getText().toString());
                    signInWithCredential(LogIn_new.this, credential);
                } catch (Exception e) {

                    app.util.AppUtils.showError(e, context, 0);

                }

            }
        });

        mCallBacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            // Called when Firebase verifies the number without the user typing the code (instant
            // verification or SMS auto-retrieval), so the OTP layout may never be shown.
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {

                try {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {
                }

                // signInWithCredential puts up its own spinner, replacing the one just dismissed.
                signInWithCredential(LogIn_new.this, credential);
            }

            // The mobile layout stays visible, so the user can correct the number and send again.
            @Override
            public void onVerificationFailed(FirebaseException e) {

                try {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception ignored) {
                }

                Toast.makeText(context, "Something went wrong!!!", Toast.LENGTH_SHORT).show();

                if (e instanceof FirebaseAuthInvalidCredentialsException) {

                } else if (e instanceof FirebaseTooManyRequestsException) {

                }
            }

            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {

                try {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                } catch (Exception e) {
                }

                verificationId = s;

                // Moves the user from number entry to OTP entry; nothing on this screen shows the
                // mobile layout again.
                mobileLayout.setVisibility(View.GONE);
                verifyLayout.setVisibility(View.VISIBLE);
            }
        };

        mobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Hides the keyboard once exactly 10 characters are entered; typing further does
                // not hide it again until the count returns to 10.
                if (app.util.AppUtils.textLength(mobileEditText) == 10) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mobileEditText.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * Precondition: progressDialog must be non-null, since isShowing is called on it unguarded. "Change
     * Device" opens the local database before the device id update, and the update is skipped
     * while offline. Cancel closes this screen.
     */
    public void showDeviceChangedDialog() {

        if (progressDialog.isShowing())
            progressDialog.dismiss();


        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, R.style.CustomAlertDialog);

        builder.setTitle("Information");

        builder.setMessage("Device Changed, Your mobile number is registered on different device.");

        builder.setCancelable(false);

        builder.setPositiveButton(

                "Change Device",

                (dialog, which) -> {

                    LogIn_new.openDatabase(LogIn_new.this);

                    if (connectionChecker.isInternetAvailable(context)) {
                        requestAccessToken(LogIn_new.this);
                    }

                });

        builder.setNegativeButton(

                "Cancel",

                (dialog, which) -> finish());

        builder.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow only finishes this activity; no parent screen is started.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
