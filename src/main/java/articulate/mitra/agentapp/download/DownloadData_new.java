/*
 * Logs the agent into the portal through a chain of AsyncTasks that share this activity's String
 * fields. Each task's onPostExecute chooses the next step. The OTP tasks send the idamId and
 * otpReference left by requestOtp. A successful login always ends in loggedIn, which stores the
 * token and starts PolicyDownloadTask when mode is 1. Every portal call uses the one httpClient.
 * Each stage reports failure as a string containing "FAILURE" instead of throwing, so the
 * main-thread half only inspects text. New rows take a primary key of the table maximum plus one.
 */
package articulate.mitra.agentapp.download;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.backup.CancelClickListener;
import app.backup.CloseClickListener;
import app.backup.DataFetchCallback;
import app.backup.DismissClickListener;
import app.backup.DismissOnlyClickListener;
import app.backup.OtpConfirmClickListener;
import app.backup.OtpSubmitClickListener;
import app.backup.OtpVerifyClickListener;
import app.backup.SaveSettingsCallback;
import app.backup.SyncConfirmClickListener;
import app.data.ApiService;
import app.data.DataHelper;
import app.data.OutsideHost;
import app.data.PolicyActivity;
import app.util.helper.BitmapUtils;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.policystatus.Policy_online_status_new;

import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads an agent's policies from the insurer's agent portal into the local register. The agent
 * logs in by password + DOB with an OTP, or by MPIN (an OTP by DOB when the MPIN fails), or with a
 * still valid stored token; the policies then go to Policies, FamilyMaster and FamilyMemberMaster,
 * policies whose FUP date moved are listed in LASTFUPDATE, and the agent is kept in AGENTLOGIN.
 * The static encodeRequest/decodeResponse are the portal's "EDB" body coding used by every portal
 * caller of the app.
 */
public class DownloadData_new extends AppCompatActivity {

    /** EDB request body: Base64 (standard alphabet, no line breaks) of the UTF-8 JSON. */
    public static String encodeRequest(String json) {
        // For example, "{}" is sent as "e30=". NO_WRAP keeps long bodies on one line.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** EDB reply body: the UTF-8 text of the Base64-decoded trimmed body. */
    public static String decodeResponse(String body) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which reaches the
        // callers' catch blocks and becomes "FAILURE".
        return new String(Base64.decode(body.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public Context context;
    public SQLiteDatabase database;
    public DataHelper dataHelper;
    /**
     * data is the "data" file holding the portal URLs, the public key and the app token. prefs is
     * the default file holding accesstoken, agentcode and time.
     */
    public SharedPreferences prefs, data;
    public ProgressDialog progressDialog;
    /**
     * One client serves every portal request of the screen.
     */
    public CloseableHttpClient httpClient;
    public EditText txtAgencyCode, txtPassword, txtDob, txtMobile, txtMpin, txtOtp;
    public RadioButton rbOtp, rbMpin;
    public LinearLayout mpinLayout;
    /**
     * Every field starts as a non-null string, so the length checks in the tasks need no null
     * test. In agentCode, "0" means no agent was passed in.
     */
    public String agentCode = "0", loginId = "", password = "", dob = "", mobileNo = "", mpin = "", deviceId = "",
            userKey = "", accessToken = "", idamId = "", otpReference = "", email = "", maskedMobile = "",
            customerName = "", otp = "", publicKey = "", agentMobile = "";
    /**
     * loggedIn starts the policy download only when this is 1; as an int field it starts at 0.
     */
    public int mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_data);
        setTitle("Data Download");
        context = this;
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        dataHelper = new DataHelper(context);
        data = getSharedPreferences("data", MODE_PRIVATE);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // "0" stands for no stored portal token.
        accessToken = prefs.getString("accesstoken", "0");
        // An empty key makes formIsValid refuse the download, because rsaEncrypt needs it.
        publicKey = data.getString("yourdaddy", "");
        // With retries off, a failed POST such as an OTP request is not silently sent a second
        // time.
        httpClient = HttpClientBuilder.create().disableAutomaticRetries().build();
        try {
            // If opening fails, database stays null, and later queries throw into their callers'
            // catch blocks.
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        txtAgencyCode = findViewById(R.id.txtAgencyCode);
        txtPassword = findViewById(R.id.txtPwd);
        txtDob = findViewById(R.id.txtDOB);
        txtMobile = findViewById(R.id.txtMobile);
        txtMpin = findViewById(R.id.txtMPIN);
        rbOtp = findViewById(R.id.rb_otp);
        rbMpin = findViewById(R.id.rb_mpin);
        mpinLayout = findViewById(R.id.layout_mpin);
        ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The MPIN block is shown only while the MPIN option is checked.
                mpinLayout.setVisibility(checkedId == R.id.rb_mpin ? View.VISIBLE : View.GONE);
            }
        });

        // "0" opens an empty form; an agency code fills it from AGENTLOGIN and the saved MPIN data.
        agentCode = getIntent().getStringExtra("AgentCode");
        agentCode = agentCode == null ? "0" : agentCode.trim();
        // The OTP login is the default; it switches to MPIN below only when saved MPIN details
        // exist.
        rbOtp.setChecked(true);
        if (!agentCode.equals("0")) {
            try {
                // Extra1 holds the DOB, the same column saveAgent writes dob into.
                Cursor c = database.rawQuery("Select LoginID,LoginPass,Extra1,Mobile from AGENTLOGIN where LoginID=?", new String[]{agentCode});
                if (c.moveToFirst()) {
                    txtAgencyCode.setText(c.getString(0));
                    txtPassword.setText(c.getString(1));
                    txtDob.setText(c.getString(2));
                    txtMobile.setText(c.getString(3));
                }
                c.close();
            } catch (Exception ignored) {
            }
            // A complete entry has five values: index 1 is the MPIN, 2 the mobile, 3 the device id
            // and 4 the user key. Index 0 is not read here, and any other size leaves the OTP
            // login chosen.
            ArrayList<String> saved = DataHelper.loadMpinDetails(agentCode, context);
            if (saved.size() == 5) {
                txtMpin.setText(saved.get(1));
                txtMobile.setText(saved.get(2));
                deviceId = saved.get(3);
                userKey = saved.get(4);
                rbMpin.setChecked(true);
            }
        }

        ((Button) findViewById(R.id.btnSetMPIN)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchMpin();
            }
        });
        ((Button) findViewById(R.id.btnSubmit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formIsValid()) {
                    new AlertDialog.Builder(context)
                            .setTitle("Data Download")
                            .setMessage("Policies of agency " + txtAgencyCode.getText().toString().trim() + " will be downloaded and updated. Continue?")
                            .setPositiveButton("Yes", new SyncConfirmClickListener(DownloadData_new.this))
                            .setNegativeButton("No", new CancelClickListener(DownloadData_new.this))
                            .show();
                }
            }
        });
    }

    /** Marks the first wrong field; the MPIN fields are checked only for the MPIN login. */
    public boolean formIsValid() {
        // The checks run in order and only the first failure is marked. For example, a 4-character
        // agency code stops at the first check even if the DOB is empty too.
        EditText wrong = null;
        String error = null;
        if (txtAgencyCode.getText().toString().trim().length() < 5) {
            wrong = txtAgencyCode;
            error = "Wrong Agency Code!!!";
        } else if (txtDob.getText().toString().trim().length() != 10) {
            wrong = txtDob;
            error = "Enter format (dd/MM/yyyy)";
        } else if (rbOtp.isChecked() && txtPassword.getText().toString().trim().length() < 3) {
            wrong = txtPassword;
            error = "Password too short!!!";
        } else if (!rbOtp.isChecked() && txtMobile.getText().toString().trim().length() != 10) {
            wrong = txtMobile;
            error = "Incorrect Mobile No.!!!";
        } else if (!rbOtp.isChecked() && txtMpin.getText().toString().trim().length() != 4) {
            wrong = txtMpin;
            error = "Incorrect MPIN!!!";
        }
        if (wrong != null) {
            wrong.setError(error);
            wrong.requestFocus();
            return false;
        }
        if (publicKey.length() == 0) {
            Toast.makeText(context, "Something Went wrong!!!\nRe-Install App", Toast.LENGTH_LONG).show();
            return false;
        }
        // Even a valid form is refused when the connectivity check fails.
        return new PolicyActivity().isInternetAvailable(context);
    }

    public void showProgress(String message) {
        // Each call creates a new dialog, and the field keeps the latest one, which the
        // post-execute methods cancel. It is not cancelable, so the user cannot leave it during a
        // request.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /** RSA/ECB/PKCS1 with the portal's public key ("yourdaddy"), Base64 without line breaks. */
    public String rsaEncrypt(String text) throws Exception {
        // publicKey is Base64 of an X.509 SubjectPublicKeyInfo. PKCS#1 padding is random, so the
        // same text encrypts differently each time, and the plaintext must be at least 11 bytes
        // shorter than the key size.
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(rsa.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** Posts the JSON to the portal (EDB coded both ways unless plain) and returns the reply text. */
    public String portalPost(String url, String json, String authorization, boolean edb) throws Exception {
        HttpPost post = new HttpPost(url);
        post.addHeader("content-type", "application/json");
        post.addHeader("accept-encryption", "EDB");
        post.addHeader("LOCALE", "IN_En");
        post.addHeader("Referer", data.getString("papa", ""));
        // A null authorization sends no Authorization header at all; TokenLoginTask passes the
        // stored token as is, without a "Bearer " prefix.
        if (authorization != null) post.addHeader("Authorization", authorization);
        // With EDB the body is the Base64 text, so its bytes are plain ASCII.
        post.setEntity(new ByteArrayEntity((edb ? encodeRequest(json) : json).getBytes(StandardCharsets.UTF_8)));
        // BasicResponseHandler throws HttpResponseException for status codes of 300 and above, so
        // refused requests reach the caller's catch block instead of returning a body.
        String reply = new BasicResponseHandler().handleResponse(httpClient.execute(post));
        return edb ? decodeResponse(reply) : reply;
    }

    /**
     * Asks the portal for a login OTP, by password + DOB or by DOB alone, and keeps the reference,
     * the IDAM id and where the OTP went. Returns the reply, or "FAILURE" when none came.
     */
    public String requestOtp(boolean withPassword) {
        // Clearing these first means an earlier attempt's reference cannot make otpRequested
        // succeed after this request fails.
        idamId = otpReference = email = maskedMobile = "";
        try {
            JSONObject request = new JSONObject();
            request.put("userId", loginId);
            if (withPassword) {
                request.put("password", rsaEncrypt(password));
                request.put("userRole", "Agent");
            } else {
                request.put("isMobileRequired", true);
                request.put("captcha", "");
            }
            // The date is formatIsoDate's output followed by a midnight time.
            request.put("dob", dataHelper.formatIsoDate(dob) + "T00:00:00");
            String reply = portalPost(data.getString(withPassword ? "baby" : "babyboss", null), request.toString(), null, true);
            JSONObject o = new JSONObject(reply);
            idamId = o.optString("idamId");
            // The two portal calls name the reference field differently, and both are stored in
            // otpReference for verifyOtp.
            otpReference = o.optString(withPassword ? "otpReference" : "mobileOTPReference");
            // "0" marks a reply without an e-mail; otpDialog then keeps the layout's own prompt.
            email = o.optString("emailId", "0");
            maskedMobile = o.optString("mobileNo");
            // A reply without a name keeps the one already known.
            customerName = o.optString(withPassword ? "name" : "custName", customerName);
            return reply;
        } catch (Exception e) {
            return "FAILURE";
        }
    }

    /** The toast for a refused login, by the portal's message. */
    public static String loginError(String reply) {
        // The first match wins, so the order of the tests decides the message when a reply
        // contains several phrases. For example, a reply containing "Invalid UserId" gives the
        // dealer message, and "FAILURE" falls through to the last line.
        if (reply.contains("Invalid DOB") || reply.contains("Invalid Date Of Birth")) return "Invalid Input Form Data..";
        if (reply.contains("Active LIC Agents are required to submit written request")) return "Active users need to submit form to LIC.";
        if (reply.contains("The entered Password is invalid")) return "Invalid Password\nEntering invalid password for 6 times may block your ID";
        if (reply.contains("UserID Disabled")) return "Your account is locked, Kindly try again after 30 minutes.";
        if (reply.contains("Invalid UserId")) return "Contact your Dealer to create Agent Portal first";
        return "Check your login details on pc, It has some problem.";
    }

    /** The OTP dialog (layout email_otp); the caller wires its two buttons. */
    public Dialog otpDialog() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.email_otp);
        dialog.setCancelable(false);
        // txtOtp points at this dialog's field, which OtpVerifyTask reads; so that task must run
        // only after a dialog was built.
        txtOtp = dialog.findViewById(R.id.txtOTP);
        if (!email.equals("0")) {
            ((TextView) dialog.findViewById(R.id.textView)).setText("Enter OTP is sent on registered E-mail(" + email + ") or Mobile(" + maskedMobile + ")");
        }
        return dialog;
    }

    /** Shows the OTP dialog when a reference came, else the reason of the refusal. */
    public boolean otpRequested(String reply) {
        // The spinner goes away whichever way the request ended.
        progressDialog.cancel();
        // A reference counts only when longer than 4 characters. After a failed request it is
        // empty, so "FAILURE" leads to loginError's fallback text.
        if (otpReference.length() > 4) return true;
        Toast.makeText(context, loginError(reply), Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Sends the otp typed into the dialog together with the idamId and otpReference of the last
     * requestOtp; a new OTP request in between replaces them.
     */
    public String verifyOtp() {
        try {
            JSONObject request = new JSONObject();
            request.put("idamId", idamId);
            request.put("otp", otp);
            request.put("otpReference", otpReference);
            return portalPost(data.getString("mummy", null), request.toString(), null, true);
        } catch (Exception e) {
            return "FAILURE";
        }
    }

    public void otpVerified(String reply) {
        progressDialog.cancel();
        String token = "";
        try {
            // A reply that is not JSON, or has no token, leaves token empty.
            token = new JSONObject(reply).optString("accesstoken");
        } catch (Exception ignored) {
        }
        // "Invalid OTP" is tested first, so such a reply is reported even if it also parses. Any
        // token shorter than 3 characters counts as no login.
        if (reply.contains("Invalid OTP")) {
            Toast.makeText(context, "Invalid OTP", Toast.LENGTH_LONG).show();
        } else if (token.length() > 2) {
            loggedIn(token);
        } else {
            Toast.makeText(context, "Login Failed, No Response from site, Try Later", Toast.LENGTH_LONG).show();
        }
    }

    /** Keeps the portal token for this agent (as the sibling portal screens do) and downloads. */
    public void loggedIn(String token) {
        // The token is also saved with the agent code and the time, so the next visit can send it
        // through TokenLoginTask without a new login.
        accessToken = token;
        prefs.edit().putString("accesstoken", token).putString("agentcode", loginId)
                .putString("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).apply();
        if (mode == 1) new PolicyDownloadTask().execute((String) null);
    }

    public ApiService server() {
        // The app's own server, not the portal; its base is the stored "ask" part followed by
        // "your".
        return BitmapUtils.buildRetrofit(data.getString("ask", null) + data.getString("your", null), context).create(ApiService.class);
    }

    /** Gets the agency's MPIN details kept on the app's server for this mobile and MPIN. */
    public void fetchMpin() {
        // loginId is set here; the login and save methods later send and store whatever it holds.
        loginId = txtAgencyCode.getText().toString().trim();
        String token = data.getString("token", null);
        // Unlike formIsValid, these lengths are taken from the untrimmed text.
        if (loginId.length() < 5 || txtMobile.getText().length() != 10 || txtMpin.getText().length() != 4) {
            Toast.makeText(context, "Enter Agency Code, Mobile No. and MPIN!!!", Toast.LENGTH_SHORT).show();
        } else if (token != null) {
            showProgress("Checking MPIN Status..");
            server().checkMPin("Bearer " + token, loginId, txtMobile.getText().toString(), txtMpin.getText().toString(),
                    data.getString("why", null)).enqueue(new DataFetchCallback(this));
        }
    }

    /** Opens the MPIN login: the typed mobile and MPIN with the device id and user key kept for them. */
    @SuppressLint("StaticFieldLeak")
    public class LoginTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            // The views are read here on the main thread, because doInBackground must not touch
            // them.
            mobileNo = txtMobile.getText().toString().trim();
            mpin = txtMpin.getText().toString().trim();
            showProgress("Logging In..");
        }

        @Override
        public String doInBackground(String... args) {
            // These checks run before any network call. Each result contains "FAILURE", so
            // onPostExecute falls back to the OTP by DOB. deviceId stays empty unless saved MPIN
            // details were loaded, so that check fails for a first MPIN login.
            if (mobileNo.length() < 4) return "FAILURE due to mobile";
            if (mpin.length() < 4) return "FAILURE due to mpin";
            if (deviceId.length() < 8) return "FAILURE due to localdeviceid";
            if (userKey.length() < 4) return "FAILURE due to userkey";
            try {
                JSONObject request = new JSONObject();
                // Every value is encrypted separately with the portal key.
                request.put("mpin", rsaEncrypt(mpin));
                request.put("remmberme", "null");
                request.put("mobileNumber", rsaEncrypt(mobileNo));
                request.put("appId", rsaEncrypt("AgentPortal"));
                request.put("deviceId", rsaEncrypt(deviceId));
                request.put("userKey", rsaEncrypt(userKey));
                // This call sends plain JSON and reads a plain reply, not EDB.
                return portalPost(OutsideHost.url("https://ebiz.licindia.in/intellect-platform-services/v1.0/mpin/loginmpin"), request.toString(), null, false);
            } catch (Exception e) {
                return "FAILURE";
            }
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.cancel();
            // Any reply without RESULT_SUCCESS starts the DOB-only OTP request instead of ending
            // the login.
            if (result.contains("FAILURE") || !result.contains("RESULT_SUCCESS")) {
                Toast.makeText(context, "MPIN not working, Login with OTP", Toast.LENGTH_LONG).show();
                new MpinOtpRequestTask().execute((String) null);
                return;
            }
            try {
                // getString throws when the token is absent, which leads to the toast below and no
                // download.
                String token = new JSONObject(result).getString("token");
                // The working MPIN details are sent back to the app's server, and the download
                // starts at once without waiting for that reply.
                server().updateMpin("Bearer " + data.getString("token", null), loginId, mpin, mobileNo, deviceId, userKey,
                        data.getString("why", null)).enqueue(new SaveSettingsCallback(DownloadData_new.this));
                loggedIn(token);
            } catch (Exception e) {
                Toast.makeText(context, "Something went wrong, MPIN not working!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Checks the stored token with the portal; a refused token leads to a new login. */
    @SuppressLint("StaticFieldLeak")
    public class TokenLoginTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            showProgress("Logging In..");
        }

        @Override
        public String doInBackground(String... args) {
            try {
                JSONObject request = new JSONObject();
                // The DOB is sent, RSA encrypted, as the password field.
                request.put("password", rsaEncrypt(dob));
                request.put("userRole", "Agent");
                return portalPost(data.getString("dustbin", null), request.toString(), accessToken, true);
            } catch (Exception e) {
                return "FAILURE";
            }
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.cancel();
            // Both texts must appear; any other reply, including "FAILURE", leads to a new login
            // by the chosen method.
            if (result.contains("Authentication Suceess") && result.contains("200")) {
                loggedIn(accessToken);
            } else if (rbOtp.isChecked()) {
                new ReloginTask().execute((String) null);
            } else {
                new LoginTask().execute((String) null);
            }
        }
    }

    /** Password + DOB login; the portal answers with an OTP reference. */
    @SuppressLint("StaticFieldLeak")
    public class PasswordLoginTask extends AsyncTask<String, String, String> {
        /**
         * Gives the click listeners built below a way to reach the activity.
         */
        public DownloadData_new screen = DownloadData_new.this;

        @Override
        public void onPreExecute() {
            showProgress("Logging In with OTP..");
        }

        @Override
        public String doInBackground(String... args) {
            return requestOtp(true);
        }

        @Override
        public void onPostExecute(String result) {
            if (otpRequested(result)) {
                Dialog dialog = otpDialog();
                dialog.findViewById(R.id.btnClose).setOnClickListener(new CloseClickListener(this, dialog));
                dialog.findViewById(R.id.btnSubmit).setOnClickListener(new OtpVerifyClickListener(this, dialog));
                dialog.show();
            }
        }
    }

    /** Checks the typed OTP against the reference of the last OTP request, then downloads. */
    @SuppressLint("StaticFieldLeak")
    public class OtpVerifyTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            // Read on the main thread before the spinner replaces the focus.
            otp = txtOtp.getText().toString().trim();
            showProgress("Verifying OTP..");
        }

        @Override
        public String doInBackground(String... args) {
            return verifyOtp();
        }

        @Override
        public void onPostExecute(String result) {
            otpVerified(result);
        }
    }

    public class PasswordOtpVerifyTask extends OtpVerifyTask {
    }

    /** After a failed MPIN login: an OTP by DOB alone. */
    @SuppressLint("StaticFieldLeak")
    public class MpinOtpRequestTask extends AsyncTask<String, String, String> {
        public DownloadData_new screen = DownloadData_new.this;

        @Override
        public void onPreExecute() {
            showProgress("Requesting OTP..");
        }

        @Override
        public String doInBackground(String... args) {
            return requestOtp(false);
        }

        @Override
        public void onPostExecute(String result) {
            if (otpRequested(result)) {
                Dialog dialog = otpDialog();
                dialog.findViewById(R.id.btnClose).setOnClickListener(new DismissClickListener(this, dialog));
                dialog.findViewById(R.id.btnSubmit).setOnClickListener(new OtpSubmitClickListener(this, dialog));
                dialog.show();
            }
        }
    }

    public class MpinOtpVerifyTask extends OtpVerifyTask {
    }

    /** After the stored token was refused: password + DOB login again. */
    @SuppressLint("StaticFieldLeak")
    public class ReloginTask extends AsyncTask<String, String, String> {
        public DownloadData_new screen = DownloadData_new.this;

        @Override
        public void onPreExecute() {
            showProgress("Session expired, Logging In..");
        }

        @Override
        public String doInBackground(String... args) {
            return requestOtp(true);
        }

        @Override
        public void onPostExecute(String result) {
            if (otpRequested(result)) {
                Dialog dialog = otpDialog();
                dialog.findViewById(R.id.btnClose).setOnClickListener(new DismissOnlyClickListener(this, dialog));
                dialog.findViewById(R.id.btnSubmit).setOnClickListener(new OtpConfirmClickListener(this, dialog));
                dialog.show();
            }
        }
    }

    public class ReloginOtpVerifyTask extends OtpVerifyTask {
    }

    /** Fetches the agent's policies with the portal token and stores them and the agent. */
    @SuppressLint("StaticFieldLeak")
    public class PolicyDownloadTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            // Taken here on the main thread for saveAgent, which runs in the background.
            agentMobile = txtMobile.getText().toString().trim();
            showProgress("Downloading Policies..");
        }

        @Override
        public String doInBackground(String... args) {
            try {
                // The _dc value is the current time in seconds, so the URL differs from one second
                // to the next.
                HttpGet get = new HttpGet(OutsideHost.url("https://ebiz.licindia.in/AgentBFFService/agents/agent/policies?_dc=")
                        + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                PolicyActivity.setRequestHeaders(get, accessToken);
                String reply = decodeResponse(new BasicResponseHandler().handleResponse(httpClient.execute(get)));
                // A reply without a policy list is returned as is, so onPostExecute can recognise
                // "Invalid Authorization Token".
                if (!reply.contains("\"policies\"")) return reply;
                JSONArray list = new JSONObject(reply).getJSONArray("policies");
                int saved = 0;
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    // When no name came with the OTP reply, the first policy's agent name is used.
                    if (customerName.length() == 0) customerName = item.getJSONObject("agent").optString("agentName");
                    // A policy that fails to save is skipped and not counted, and the rest are
                    // still tried.
                    if (savePolicy(item)) saved++;
                }
                // Runs only after the whole list has been handled. An exception here turns the
                // whole result into "FAILURE", even though the policies are already written.
                saveAgent();
                return "Success:" + saved;
            } catch (Exception e) {
                return "FAILURE";
            }
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.cancel();
            if (result.startsWith("Success:")) {
                // For example, "Success:12" shows "12 Policies Downloaded Successfully!!!".
                Toast.makeText(context, result.substring(8) + " Policies Downloaded Successfully!!!", Toast.LENGTH_LONG).show();
            } else if (result.contains("Invalid Authorization Token")) {
                // The stored token is cleared so the next attempt does not offer the refused token
                // again through TokenLoginTask.
                prefs.edit().putString("accesstoken", "0").putString("agentcode", "0").apply();
                accessToken = "0";
                Toast.makeText(context, "Session expired, Download Again!!!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "Problem in getting portal connection, Try again later.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A new policy gets its family, member and policy rows; a known one gets its portal values, and
     * goes to LASTFUPDATE when its FUP date moved.
     */
    public boolean savePolicy(JSONObject item) {
        try {
            JSONObject policy = item.getJSONObject("policy");
            JSONObject address = item.getJSONObject("address");
            JSONArray nominees = item.optJSONArray("nominees");
            // Any missing required key throws, and the policy is reported as not saved.
            String policyNo = policy.getString("policyNumber").trim();
            String doc = dataHelper.formatIsoDate(policy.getString("commenceDate"));
            String fup = dataHelper.formatIsoDate(policy.getString("firstUnpaidPremiumDate"));
            String maturity = dataHelper.formatIsoDate(policy.getString("dateOfMaturity"));
            // modeText turns the portal's mode value into the stored pay-mode text.
            String payMode = Policy_online_status_new.modeText(null, policy.getString("mode"));
            String status = policy.getString("statusShortDesc");
            String premium = policy.getString("premium");
            // Only the first nominee is kept; no list gives an empty name.
            String nominee = nominees != null && nominees.length() > 0 ? nominees.getJSONObject(0).optString("nomineeName") : "";
            Cursor c = database.rawQuery("Select FUPDate from Policies where PolicyNo=?", new String[]{policyNo});
            // String.valueOf turns a null FUPDate into "null", so a row with no date still counts
            // as known.
            String oldFup = c.moveToFirst() ? String.valueOf(c.getString(0)) : null;
            c.close();
            if (oldFup != null) {
                // A known policy keeps its family and member rows; only the fields the portal can
                // change are refreshed.
                database.execSQL("Update Policies set FUPDate=?,status=?,TotalPremium=?,PayMode=?,MaturityDate=?,Agency_Primekey=? where PolicyNo=?",
                        new Object[]{fup, status, premium, payMode, maturity, loginId, policyNo});
                // One LASTFUPDATE row is added for each change seen, and none when the date is
                // unchanged.
                if (!oldFup.equals(fup)) database.execSQL("Insert into LASTFUPDATE (PolicyNo) Values(?)", new Object[]{policyNo});
                return true;
            }
            String name = policy.getString("nameOfAssured");
            StringBuilder fullAddress = new StringBuilder();
            // Empty parts are skipped, so address1 "A", an empty address2, address3 "C" and pin
            // "123456" give "A, C, 123456".
            for (String key : new String[]{"address1", "address2", "address3", "pin"}) {
                String part = address.optString(key).trim();
                if (part.length() > 0) fullAddress.append(fullAddress.length() > 0 ? ", " : "").append(part);
            }
            JSONObject person = item.getJSONObject("person");
            // Keys are one more than the current maximum; with a largest Primekey of 41, the new
            // family gets 42.
            int familyKey = PolicyActivity.queryMaxInt(database, "FamilyMaster", "Primekey") + 1;
            database.execSQL("Insert into FamilyMaster (Primekey,FamilyName) Values(?,?)", new Object[]{familyKey, name});
            int memberKey = PolicyActivity.queryMaxInt(database, "FamilyMemberMaster", "Primekey") + 1;
            // The mobile number is stored empty, and the DOB is stored in the same format as the
            // policy dates.
            database.execSQL("Insert into FamilyMemberMaster (Primekey,Family_PrimeKey,MemberName,Address,MobileNo,R_DOB,Age) Values(?,?,?,?,?,?,?)",
                    new Object[]{memberKey, familyKey, name, fullAddress.toString(), "", dataHelper.formatIsoDate(person.getString("birthDate")), person.optString("age")});
            int policyKey = PolicyActivity.queryMaxInt(database, "Policies", "Primekey") + 1;
            // PolicyYear and PolicyMonth are characters 0–3 and 5–6 of doc, so a doc of the form
            // yyyy-MM-dd gives yyyy and MM. Extra1 and Extra2 are always 0.
            database.execSQL("Insert into Policies (Primekey,PolicyNo,Paymode,Plan,Family_Primekey,LA_Primekey,SA,Term,PPT,TotalPremium,FUPDate,DOC,MaturityDate,Agency_Primekey,PolicyYear,PolicyMonth,Extra1,Extra2,status,NomineeName) Values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,0,0,?,?)",
                    new Object[]{policyKey, policyNo, payMode, policy.getString("plan"), familyKey, memberKey, policy.getString("sumAssured"), policy.getString("policyTerm"),
                            policy.getString("premiumPayingTerm"), premium, fup, doc, maturity, loginId, doc.substring(0, 4), doc.substring(5, 7), status, nominee});
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Adds the agent to AGENTLOGIN, or refreshes its row; empty values keep the stored ones. */
    public void saveAgent() {
        Cursor c = database.rawQuery("Select LoginID from AGENTLOGIN where LoginID=?", new String[]{loginId});
        // Any row with this LoginID counts as known.
        boolean known = c.getCount() > 0;
        c.close();
        if (known) {
            // coalesce(nullif(?,''),col) keeps the stored value when the new one is empty. An MPIN
            // login, which leaves password empty, therefore keeps the saved password, but Extra1
            // is always overwritten with dob.
            database.execSQL("Update AGENTLOGIN set LoginPass=coalesce(nullif(?,''),LoginPass),Extra1=?,Name=coalesce(nullif(?,''),Name),Mobile=coalesce(nullif(?,''),Mobile) where LoginID=?",
                    new Object[]{password, dob, customerName, agentMobile, loginId});
        } else {
            database.execSQL("Insert into AGENTLOGIN (LoginID,LoginPass,Extra1,Name,Mobile) Values(?,?,?,?,?)",
                    new Object[]{loginId, password, dob, customerName, agentMobile});
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
