/*
 * Shows a premium-paid certificate PDF for the policy numbers passed in the Intent, fetching it
 * from remote services with the agent's login. onCreate reads the RSA public key from the private
 * "data" preferences, builds the shared HTTP client, reads the agent's date of birth from the
 * local SQLite file, and decides whether a saved access token can be reused. With a usable token
 * it starts DownloadTask at once; otherwise it logs in first, through MpinLoginTask when the
 * stored MPIN details have exactly five entries, or else through LoginTask, which asks for an OTP
 * in a dialog. After a successful MPIN login the token and login time are saved and DownloadTask
 * runs: it checks the first policy, posts the encrypted policy list, downloads the returned PDF
 * into an Articulate_Mitra folder and shows it in the PDFView, and the menu items share that same
 * file. The inner tasks pass data through the outer fields, mainly accessToken, response,
 * resultMessage, fileName and progressDialog.
 */
package articulate.mitra.agentapp.reports;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.download.DownloadData_new;

import app.data.DataHelper;
import app.data.PolicyActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.core.common.ui.CloseDialogListener;
import app.core.common.ui.SubmitOtpListener;

import com.github.barteksc.pdfviewer.PDFView;

import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.conn.ssl.SSLConnectionSocketFactory;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public class DownloadedCertificates extends AppCompatActivity {

    /**
     * Login inputs for MpinLoginTask, copied from DataHelper.loadMpinDetails in onCreate;
     * MpinLoginTask checks each for a minimum length before any of them is sent.
     */
    public String agentCode = "", mobile = "", mpin = "", userKey = "", deviceId = "";
    /**
     * Built with this activity as its context; LoginTask uses it to format the date of birth
     * before sending it.
     */
    public DataHelper dataHelper = new DataHelper(this);
    public PDFView pdfView;
    public String financialYear = "";
    /**
     * fileName is set by buildPolicyRequest and reused by DownloadTask, its onPostExecute and both
     * share items, so all of them point at the same PDF. fileKey comes from the second
     * DownloadTask response, dateOfBirth from the AGENTLOGIN table, and response holds whatever
     * the latest HTTP step decoded.
     */
    public String policyCount, fileKey = "", fileName, dobUrl, dateOfBirth,
            response, resultMessage = "";
    /**
     * Shared spinner: onCreate shows it as "Logging In..", DownloadTask shows it again, and each
     * task's onPostExecute dismisses it. onCreate and onCreateDialog may replace it with a new
     * instance, so whichever object is stored here last is the one that gets closed.
     */
    public ProgressDialog progressDialog;
    /**
     * Entries of the comma-separated "Policies" extra; index 0 goes into the first request's path
     * and names the PDF file.
     */
    public String[] policyNumbers;
    public PolicyActivity dbHelper = new PolicyActivity();
    /**
     * Last request body sent; each task overwrites it.
     */
    public String requestBody = "";
    /**
     * Base64 X.509 RSA public key read in onCreate; every rsaEncrypt call in this class uses it.
     */
    public String publicKey = "";
    /**
     * Sent as the Authorization header. "0" marks no saved login, and any value of two characters
     * or fewer is treated as missing by the length checks in onCreate and MpinLoginTask.
     */
    public String accessToken = "";
    public String idamId = "";
    public String savedAgentCode = "";
    public String mobileOtpReference = "";
    public String emailId = "";
    public String mobileNo = "";
    public EditText otpField;
    /**
     * Read by index in onCreate: 1 is the MPIN, 2 the mobile number, 3 the device id and 4 the
     * user key; index 0 is not used here.
     */
    public ArrayList<String> loginDetails = new ArrayList<>();
    public SQLiteDatabase database;
    public Context context;
    /**
     * Time of the last MPIN login in "yyyy-MM-dd HH:mm:ss" form, saved with the token and parsed
     * by onCreate for the 15 minute expiry.
     */
    public String loginTime = "";
    /**
     * One client shared by all three tasks, built in onCreate with at most 10 redirects, circular
     * redirects refused, 30 s connect and pool-request timeouts, a 60 s socket timeout and no
     * automatic retries.
     */
    public CloseableHttpClient httpClient;

    /**
     * Encrypts realText with RSA/ECB/PKCS1Padding under the given Base64 X.509 key and returns the
     * ciphertext as one line of Base64. PKCS#1 v1.5 padding is random, so the same input gives a
     * different result on every call, and a key of n bytes accepts at most n-11 input bytes, for
     * example 245 bytes with a 2048-bit key, which is far more than a policy number or MPIN needs.
     */
    public String rsaEncrypt(String realText, String publicKey) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        PublicKey newPublicKey = null;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");//Get an instance of the Cipher for RSA encryption


        try {
            byte[] byteKey = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Both decoders read standard Base64; java.util.Base64 is used from API 26, and
                // the android.util.Base64 path covers older versions.
                byteKey = java.util.Base64.getDecoder().decode(publicKey.getBytes());
            } else {
                byteKey = Base64.decode(publicKey.getBytes(), Base64.NO_WRAP);
            }
            X509EncodedKeySpec X509publicKey = new X509EncodedKeySpec(byteKey);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            newPublicKey = kf.generatePublic(X509publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        cipher.init(Cipher.ENCRYPT_MODE, newPublicKey);//Initialize Cipher for ENCRYPT_MODE

        byte[] encodedBytes = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // getBytes uses the platform default charset, which is UTF-8 on Android; the encoded
            // ciphertext has no line breaks on either branch.
            encodedBytes = java.util.Base64.getEncoder().encode(cipher.doFinal(realText.getBytes())); //Perform Encryption & Get encrypted text
        } else {
            encodedBytes = Base64.encode(cipher.doFinal(realText.getBytes()), Base64.NO_WRAP); //Perform Encryption & Get encrypted text
        }

        return new String(encodedBytes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_paid_certificate_new);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        context = this;
        try {
            // When the key is missing or empty a toast is shown and finish() is called, but
            // finish() only schedules the close, so the rest of onCreate still runs with publicKey
            // left empty.
            SharedPreferences pref = getApplicationContext().getSharedPreferences("data", 0); // 0 - for private mode
            String a = pref.getString("yourdaddy", null);
            if (a == null || a.equals("")) {
                Toast.makeText(this, "Something Went wrong!!!\nRe-Install App", Toast.LENGTH_LONG).show();
                finish();
            } else {
                publicKey = pref.getString("yourdaddy", null);
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Something Went wrong!!!\nRe-Install App", Toast.LENGTH_LONG).show();
            finish();
        }
        setTitle("Premium Paid Certificate");
        try {
            // Opens the app's own database file by absolute path, read-write; if that fails
            // database stays null and the AGENTLOGIN lookups below are given null.
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ex) {
        }

        pdfView = (PDFView) findViewById(R.id.pdfView);
        progressDialog = new ProgressDialog(this);
        // "PolicyCount" picks the branch in buildPolicyRequest and "Financial" is appended to both
        // DownloadTask URLs; "Policies" and "agentcode" must be present, or the split and trim
        // below throw.
        policyCount = getIntent().getStringExtra("PolicyCount");
        financialYear = getIntent().getStringExtra("Financial");
        getIntent().getStringExtra("Year");
        String policies = getIntent().getStringExtra("Policies");
        // For example "A,B,C" gives three entries. buildPolicyRequest reads as many entries as
        // PolicyCount states, so a count larger than the array ends in an exception there and an
        // empty request body.
        policyNumbers = policies.split(",");
        agentCode = getIntent().getStringExtra("agentcode").trim();
        try {
            RequestConfig.Builder requestBuilder = RequestConfig.custom();
            requestBuilder = requestBuilder.setCircularRedirectsAllowed(false);
            requestBuilder = requestBuilder.setConnectionRequestTimeout(30000);
            requestBuilder = requestBuilder.setConnectTimeout(30000);
            requestBuilder = requestBuilder.setMaxRedirects(10);
            requestBuilder = requestBuilder.setSocketTimeout(60000);
            HttpClientBuilder httpClientBuilder = HttpClientBuilder.create().disableAutomaticRetries();
            // Server certificates and host names are checked with the platform defaults
            httpClientBuilder.setSSLSocketFactory(SSLConnectionSocketFactory.getSocketFactory());
            httpClientBuilder.setDefaultRequestConfig(requestBuilder.build());
            httpClient = httpClientBuilder.build();
        } catch (Exception e) {
            // fillInStackTrace logs nothing; if building fails httpClient stays null and each
            // task's execute call fails inside its own try.
            e.fillInStackTrace();
        }

        // sqlEscapeString wraps the pattern in single quotes and doubles any quote inside it, so
        // agent code 12 becomes '%12%' and matches every LoginID that contains 12.
        String agentCodePattern = DatabaseUtils.sqlEscapeString("%" + agentCode + "%");
        String query = "Select LoginID from AGENTLOGIN" + " where LoginID like " + agentCodePattern;
        dbHelper.queryString(database, query);
        query = "Select LoginPass from AGENTLOGIN " + " where LoginID like " + agentCodePattern;
        dbHelper.queryString(database, query);
        query = "Select Extra1 from AGENTLOGIN " + " where LoginID like " + agentCodePattern;
        // Only the Extra1 result is kept; LoginTask sends it as the date of birth.
        dateOfBirth = dbHelper.queryString(database, query);

        // A saved token is reused only for the same agent and for at most 15 minutes
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing keys read as "0", which fails the token length check later and forces a login.
        accessToken = sharedPreferences.getString("accesstoken", "0");
        savedAgentCode = sharedPreferences.getString("agentcode", "0");
        loginTime = sharedPreferences.getString("time", "0");
        // A token saved for another agent is cleared by writing "0" to all three keys and reading
        // them back. apply() writes to disk later but updates the in-memory values at once, so the
        // reads already return "0".
        if (!savedAgentCode.equals(agentCode)) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString("accesstoken", "0");
            editor.putString("agentcode", "0");
            editor.putString("time", "0");
            editor.apply();
            SharedPreferences sharedPreferenceTime = PreferenceManager.getDefaultSharedPreferences(context);
            accessToken = sharedPreferenceTime.getString("accesstoken", "0");
            savedAgentCode = sharedPreferenceTime.getString("agentcode", "0");
            loginTime = sharedPreferenceTime.getString("time", "0");
        } else {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // When the saved time is "0" parsing throws, the empty catch swallows it, and the
                // token read above is kept.
                Date d1 = simpleDateFormat.parse(loginTime);
                System.out.println(d1);
                Date now = new Date();
                // Whole minutes by integer division: 959 s since login gives 15 and the token is
                // kept, 960 s gives 16 and it is cleared. A clock set back gives a negative value
                // and also keeps the token.
                long duration = (now.getTime() - d1.getTime()) / 1000L / 60L;
                if (duration > 15) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString("accesstoken", "0");
                    editor.putString("agentcode", "0");
                    editor.putString("time", "0");
                    editor.apply();
                    SharedPreferences sharedPreferenceTime = PreferenceManager.getDefaultSharedPreferences(context);
                    accessToken = sharedPreferenceTime.getString("accesstoken", "0");
                    savedAgentCode = sharedPreferenceTime.getString("agentcode", "0");
                    loginTime = sharedPreferenceTime.getString("time", "0");
                }
            } catch (Exception ex) {
            }
        }
        // Without a connection nothing is started and no message is shown.
        if (dbHelper.isInternetAvailable(this)) {
            // A saved token longer than two characters skips login and goes straight to the
            // download.
            if (accessToken.length() > 2) {
                new DownloadTask().execute((String) null);
            } else {
                try {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("Logging In..");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Codes shorter than three characters stop here, with the spinner dismissed.
                    if (agentCode.length() < 3) {
                        Toast.makeText(context, "Agency Code not found in this Policy!!!!", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    } else {
                        // get(4) runs before the size check, so a list of fewer than five entries
                        // throws and the catch below starts LoginTask; exactly five entries run
                        // MpinLoginTask, and more than five run LoginTask.
                        loginDetails = DataHelper.loadMpinDetails(agentCode, context);
                        mpin = loginDetails.get(1);
                        mobile = loginDetails.get(2);
                        deviceId = loginDetails.get(3);
                        userKey = loginDetails.get(4);
                        if (loginDetails.size() == 5) {
                            new MpinLoginTask().execute();
                        } else {
                            new LoginTask().execute((String) null);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while preparing the MPIN login, including a short details list,
                    // falls back to the OTP login.
                    new LoginTask().execute((String) null);
                }
            }
        }
    }

    // Builds the request body with every policy number RSA-encrypted and sets the PDF file name
    public String buildPolicyRequest() {
        // Every exception here, from parsing PolicyCount, indexing a short policyNumbers array or
        // rsaEncrypt, ends in the empty string returned below.
        try {

            // PolicyCount must parse to a value from 1 to 10; any other value matches no case and
            // the method returns an empty string. Each case encrypts that many policy numbers in
            // order and adds the trimmed agent code as plain text.
            switch (Integer.parseInt(policyCount)) {
                case 10:
                    // For two or more policies the file name is the first number plus "_" and the
                    // count minus one, so PolicyCount 3 with "A,B,C" gives "A_2". fileName is set
                    // before any encryption, so it changes even when encryption then fails.
                    fileName = policyNumbers[0] + "_9";
                    // The Base64 alphabet holds no quote or backslash, so the encrypted values
                    // cannot break the JSON string quoting; the agent code is inserted as it is.
                    return "{\"policies\":[{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[0], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[1], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[2], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[3], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[4], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[5], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[6], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[7], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[8], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[9], publicKey) + "\"}],"

                            + "\"agencyCode\":\"" + agentCode.trim() + "\"}";

                case 9:
                    fileName = policyNumbers[0] + "_8";
                    return "{\"policies\":[{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[0], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[1], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[2], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[3], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[4], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[5], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[6], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[7], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[8], publicKey) + "\"}],"

                            + "\"agencyCode\":\"" + agentCode.trim() + "\"}";
                case 8:
                    fileName = policyNumbers[0] + "_7";
                    return "{\"policies\":[{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[0], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[1], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[2], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[3], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[4], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[5], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[6], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[7], publicKey) + "\"}],"

                            + "\"agencyCode\":\"" + agentCode.trim() + "\"}";
                case 7:
                    fileName = policyNumbers[0] + "_6";
                    return "{\"policies\":[{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[0], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[1], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[2], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[3], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[4], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[5], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[6], publicKey) + "\"}],"

                            + "\"agencyCode\":\"" + agentCode.trim() + "\"}";
                case 6:
                    fileName = policyNumbers[0] + "_5";
                    return "{\"policies\":[{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[0], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[1], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[2], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[3], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[4], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[5], publicKey) + "\"}],"

                            + "\"agencyCode\":\"" + agentCode.trim() + "\"}";
                case 5:
                    fileName = policyNumbers[0] + "_4";
                    return "{\"policies\":[{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[0], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[1], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[2], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[3], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[4], publicKey) + "\"}],"

                            + "\"agencyCode\":\"" + agentCode.trim() + "\"}";
                case 4:
                    fileName = policyNumbers[0] + "_3";
                    return "{\"policies\":[{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[0], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[1], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[2], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[3], publicKey) + "\"}],"

                            + "\"agencyCode\":\"" + agentCode.trim() + "\"}";
                case 3:
                    fileName = policyNumbers[0] + "_2";
                    return "{\"policies\":[{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[0], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[1], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[2], publicKey) + "\"}],"

                            + "\"agencyCode\":\"" + agentCode.trim() + "\"}";
                case 2:
                    fileName = policyNumbers[0] + "_1";
                    return "{\"policies\":[{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[0], publicKey) + "\"},"
                            + "{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[1], publicKey) + "\"}],"

                            + "\"agencyCode\":\"" + agentCode.trim() + "\"}";
                case 1:
                    // A single policy gets no suffix, so its file is named after the policy number
                    // alone.
                    fileName = policyNumbers[0];
                    return "{\"policies\":[{\"policyNumber\":\"" + rsaEncrypt(policyNumbers[0], publicKey) + "\"}],"

                            + "\"agencyCode\":\"" + agentCode.trim() + "\"}";

            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        // Reached for counts outside 1 to 10 and after any exception.
        return "";
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Ids 0 to 3 build a themed ProgressDialog with a message and style, mark it
        // non-cancelable, show it and store it in the shared progressDialog; any other id returns
        // null. Because the field is replaced, a later dismiss from a task closes this dialog.
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this, R.style.CustomAlertDialog);
                progressDialog.setMessage("Please wait..");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                break;
            case 1:
                progressDialog = new ProgressDialog(this, R.style.CustomAlertDialog);
                progressDialog.setMessage("Downloading Policies (Step 1)..");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                break;
            case 2:
                progressDialog = new ProgressDialog(this, R.style.CustomAlertDialog);
                progressDialog.setMessage("Downloading Policies (Step 2)..");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                break;
            case 3:
                progressDialog = new ProgressDialog(this, R.style.CustomAlertDialog);
                progressDialog.setMessage("Downloading Policies ..");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                break;
            default:
                return null;
        }
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items handled in onOptionsItemSelected are action_pdf and action_share.
        getMenuInflater().inflate(R.menu.share_menu1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both share items send fileName + ".pdf" from an Articulate_Mitra folder, creating the
        // folder if it is missing. If no request was ever built, fileName is null and the file
        // looked for is "null.pdf".
        switch (item.getItemId()) {
            case R.id.action_pdf: {
                try {
                    File mediaStorageDir = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // From Android 10 the file is looked for where DownloadTask wrote it,
                        // otherwise under the storage root.
                        mediaStorageDir = new File(DataHelper.getStorageDir() + File.separator + "Articulate_Mitra");
                        if (!mediaStorageDir.exists()) {
                            mediaStorageDir.mkdirs();
                        }
                    } else {
                        mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/" + "Articulate_Mitra");
                        if (!mediaStorageDir.exists()) {
                            mediaStorageDir.mkdirs();
                        }
                    }
                    File file = new File(mediaStorageDir, fileName + ".pdf");
                    Uri s = Uri.fromFile(file);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("application/pdf");
                    share.putExtra(Intent.EXTRA_STREAM, s);
                    startActivity(Intent.createChooser(share, "Share"));
                    return true;
                } catch (Exception e) {
                }
                break;
            }
            case R.id.action_share: {
                try {
                    String baseDir = DataHelper.getStorageDir().getAbsolutePath();
                    File mediaStorageDir = new File(baseDir + "/" + "Articulate_Mitra");

                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();
                    }
                    File file = new File(mediaStorageDir, fileName + ".pdf");
                    // getUriForFile throws IllegalArgumentException when the file is outside the
                    // provider's configured paths; that message is shown by the toast below.
                    Uri s = FileProvider.getUriForFile(context, "articulate.mitra.agentapp.fileprovider", file);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("application/pdf");
                    share.putExtra(Intent.EXTRA_STREAM, s);
                    startActivity(Intent.createChooser(share, "Share"));
                    return true;
                } catch (Exception ex) {
                    // After the toast control also falls through to the second switch.
                    Toast.makeText(this.context, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Reached by the home arrow, which closes the activity, and by any share item whose try
        // block failed.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches the certificate in three steps on a background thread: a GET check for the first
     * policy, a POST of the encrypted policy list that returns a file key, and a plain download of
     * the PDF. The outcome is passed to onPostExecute through resultMessage, not through the
     * return value.
     */
    public class DownloadTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cleared so onPostExecute sees only this run's outcome; an empty value means a
            // failure with no specific message.
            resultMessage = "";
            progressDialog.setMessage("Please Wait..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {

            try {
                SharedPreferences pref = context.getSharedPreferences("data", 0); // 0 - for private mode
                // Base URLs of the three steps, read from the private "data" preferences; a
                // missing one becomes the text "null" inside its URL.
                String encryptUrl = pref.getString("kaga", null);
                String decryptUrl = pref.getString("jupiter", null);
                String downloadUrl = pref.getString("baba", null);
                // Path is base + financial year + "/" + first policy + "/" + agent code; the _dc
                // parameter is the current time in whole seconds, so the URL changes from one
                // second to the next.
                HttpGet getRequest = new HttpGet(encryptUrl + financialYear + "/" + policyNumbers[0] + "/" + agentCode.trim() + "?_dc=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                getRequest.addHeader("content-type", "application/json");
                getRequest.addHeader("accept-encryption", "EDB");
                getRequest.addHeader("LOCALE", "IN_En");
                getRequest.addHeader("Authorization", accessToken);
                BasicResponseHandler myHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body for 2xx replies and throws
                // HttpResponseException for status 300 and above, with the reason phrase as its
                // message; the outer catch checks that message.
                response = myHandler.handleResponse(httpClient.execute(getRequest));
                response = DownloadData_new.decodeResponse(response);
                // The reply must mention "policyNumber" or the first policy number; if not,
                // response becomes empty and the POST below is still sent with an encoded empty
                // body.
                if (!(response.contains("policyNumber") || response.contains(policyNumbers[0].toString()))) {
                    response = "";
                } else {
                    // Also sets fileName, which the download and display steps use.
                    response = buildPolicyRequest();
                }

                requestBody = DownloadData_new.encodeRequest(response);

                ByteArrayEntity entity = new ByteArrayEntity(requestBody.getBytes("UTF-8"));
                String urlString = decryptUrl + financialYear;
                HttpPost httppost = new HttpPost(urlString);
                httppost.addHeader("content-type", "application/json");
                httppost.addHeader("accept-encryption", "EDB");
                httppost.addHeader("LOCALE", "IN_En");
                httppost.addHeader("Authorization", accessToken);
                httppost.setEntity(entity);
                final BasicResponseHandler handler = new BasicResponseHandler();
                response = handler.handleResponse(httpClient.execute(httppost));
                response = DownloadData_new.decodeResponse(response);
                Log.e("doInBackground_1_res!!!", response);
                // Success needs both "200" and "fileKey" somewhere in the decoded text; otherwise
                // resultMessage stays empty and onPostExecute shows the generic connection toast.
                if (response.contains("200")) {
                    if (response.contains("fileKey")) {

                        // Flat parse: braces and quotes are removed, then the text is split on
                        // commas and each part on colons, so {"status":"200","fileKey":"abc"}
                        // gives fileKey abc. A value is cut at its first comma or colon, and the
                        // last field whose name contains fileKey wins.
                        response = response.replace("{", "").replace("}", "").replace("\"", "");
                        String[] responses = response.split(",");
                        for (String responses2 : responses) {
                            response = responses2;
                            String[] values = response.split(":");
                            if (values[0].contains("fileKey")) {
                                fileKey = values[1];
                            }

                        }
                        try {
                            // Fetched with a plain HttpURLConnection rather than the shared
                            // client, so the client's timeouts and redirect settings do not apply
                            // to this step.
                            URL url = new URL(downloadUrl + fileKey + ".pdf?filekey=" + fileKey);
                            HttpURLConnection c = (HttpURLConnection) url.openConnection();
                            c.connect();
                            String baseDir = DataHelper.getStorageDir().getAbsolutePath();
                            File mediaStorageDir = new File(baseDir + "/" + "Articulate_Mitra");

                            if (!mediaStorageDir.exists()) {
                                mediaStorageDir.mkdirs();
                            }
                            File file = new File(mediaStorageDir, fileName + ".pdf");

                            // An older file of the same name is removed first so the new download
                            // fully replaces it.
                            if (file.exists()) {
                                try {
                                    file.delete();
                                } catch (Exception ex) {

                                }
                            }
                            InputStream stream = c.getInputStream();
                            FileOutputStream fos = new FileOutputStream(file);
                            int n;
                            // Copies in 1 MiB chunks until read reports the end of the stream.
                            byte[] buffer = new byte[1024 * 1024];
                            while ((n = stream.read(buffer)) > 0) {
                                fos.write(buffer, 0, n);
                            }
                            fos.close();
                            // Only this path sets "Success"; any failure during the download sets
                            // a retry message instead.
                            resultMessage = "Success";
                        } catch (Exception e) {
                            resultMessage = "Something Went wrong, Try Again..";
                        }
                    }
                }
            } catch (Exception e) {
                // Only a "500 Internal Server Error" reason phrase gets a specific message; every
                // other failure leaves resultMessage empty.
                if (e.getMessage() != null && e.getMessage().contains("Internal Server Error"))
                    resultMessage = "No Result, Try Again..\nTry again with correct policy no. & year";
                e.getStackTrace();
            }
            // Return value is unused; onPostExecute reads resultMessage.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            Log.e("onPostExecute!!!", resultMessage);
            // On success the file at the same path is loaded into pdfView with vertical paging.
            // Otherwise a message longer than two characters is shown after "Error- ", and an
            // empty one gives the generic connection toast.
            if (resultMessage.contains("Success")) {
                try {
                    String baseDir = DataHelper.getStorageDir().getAbsolutePath();
                    File mediaStorageDir = new File(baseDir + "/" + "Articulate_Mitra");

                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();
                    }
                    File file = new File(mediaStorageDir, fileName + ".pdf");

                    pdfView.fromFile(file)
                            .swipeHorizontal(false)
                            .load();
                } catch (Exception e) {
                    e.getStackTrace();
                }

            } else {
                if (resultMessage.length() > 2)
                    Toast.makeText(context, "Error- " + resultMessage, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, "Problem in getting portal connection, Try again later.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onProgressUpdate(String... values) {
        }
    }

    /**
     * OTP login: posts the agent code and date of birth, reads an OTP reference and contact
     * details from the reply, and opens an OTP dialog whose buttons are handled by
     * CloseDialogListener and SubmitOtpListener, each given this task and the dialog. No access
     * token is set by this task itself.
     */
    public class LoginTask extends AsyncTask<String, String, String> {
        public final DownloadedCertificates screen = DownloadedCertificates.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... params) {

            try {
                // All outputs are reset first so values from an earlier run cannot affect the
                // dialog decision in onPostExecute; accessToken is cleared as well.
                resultMessage = "";
                response = "";
                idamId = "";
                mobileOtpReference = "";
                emailId = "";
                mobileNo = "";
                accessToken = "";

                JSONObject jsonObj = new JSONObject();
                jsonObj.put("userId", agentCode.trim());

                jsonObj.put("isMobileRequired", true);
                jsonObj.put("captcha", "");
                // Date of birth from the AGENTLOGIN Extra1 column, passed through formatIsoDate
                // and given a midnight time suffix.
                jsonObj.put("dob", dataHelper.formatIsoDate(dateOfBirth) + "T00:00:00");

                String data = jsonObj.toString();
                // Wrapped with encodeRequest like DownloadTask's POST, and the reply is unwrapped
                // with decodeResponse below.
                requestBody = DownloadData_new.encodeRequest(data);
                ByteArrayEntity entity = new ByteArrayEntity(requestBody.getBytes("UTF-8"));

                SharedPreferences pref = context.getSharedPreferences("data", 0); // 0 - for private mode
                // dobUrl also keeps the login endpoint read from the preferences.
                String encryptUrl = dobUrl = pref.getString("babyboss", null);
                HttpPost httppost = new HttpPost(encryptUrl);
                httppost.addHeader("content-type", "application/json");
                httppost.addHeader("accept-encryption", "EDB");
                httppost.addHeader("LOCALE", "IN_En");

                String PortalUrl = pref.getString("papa", null);
                httppost.addHeader("Referer", PortalUrl);
                httppost.addHeader("Channel", "TEST");
                httppost.addHeader("Host", "ebiz.licindia.in");
                httppost.setEntity(entity);
                final BasicResponseHandler handler = new BasicResponseHandler();

                response = handler.handleResponse(httpClient.execute(httppost));
                response = DownloadData_new.decodeResponse(response);

                // Known error texts map to short codes that onPostExecute turns into toasts. The
                // checks run in this order, so a reply holding an invalid date-of-birth text is
                // reported as "Invalid DOB" even if it also holds another phrase, and the two lock
                // and new-account cases need both their phrase and their numeric code.
                if (response.contains("Invalid DOB") || response.contains("Invalid Date Of Birth")) {
                    resultMessage = "Invalid DOB";
                } else if (response.contains("Active LIC Agents are required to submit written request")) {
                    resultMessage = "Active LIC Agents are required to submit written request";
                } else if (response.contains("The entered Password is invalid")) {
                    resultMessage = "Invalid Password";
                } else if (response.contains("UserID Disabled") && response.contains("30501")) {
                    resultMessage = "Your account is locked, Kindly try again after 30 minutes.";
                } else if (response.contains("Invalid UserId") && response.contains("30505")) {
                    resultMessage = "New Account without portal";
                } else {
                    // Same flat key:value parse as in DownloadTask; only the four named fields are
                    // kept, each cut at its first colon or comma, and field names are matched with
                    // contains.
                    response = response.replace("{", "").replace("}", "").replace("\"", "");
                    String[] responses = response.split(",");
                    for (int i = 0; i < responses.length; i++) {
                        response = responses[i];
                        String[] values = response.split(":");
                        if (values[0].contains("idamId")) {
                            idamId = values[1];

                        } else if (values[0].contains("mobileOTPReference")) {
                            mobileOtpReference = values[1];

                        } else if (values[0].contains("emailId")) {
                            emailId = values[1];

                        } else if (values[0].contains("mobileNo")) {
                            mobileNo = values[1];

                        }
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // Closes the "Logging In.." spinner shown by onCreate.
            progressDialog.dismiss();
            if (!resultMessage.contains("ValidPreviouLogin")) {
                // The OTP dialog opens only when an OTP reference longer than two characters was
                // parsed; otherwise the code in resultMessage picks the toast.
                if (mobileOtpReference.length() > 2) {
                    try {
                        Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.email_otp);
                        dialog.setCancelable(false);

                        otpField = (EditText) dialog.findViewById(R.id.txtOTP);
                        TextView textView = (TextView) dialog.findViewById(R.id.textView);
                        // The contact line is replaced only when an email id came back; otherwise
                        // the layout's own text stays.
                        if (!emailId.equals("")) {
                            textView.setText("Enter OTP is sent on registered E-mail(" + emailId + ") or Mobile(" + mobileNo + ")");
                        }

                        TextView btnClose = (TextView) dialog.findViewById(R.id.btnClose);
                        // The entered code is held in otpField, a field of the activity, which the
                        // listeners receive alongside this task and the dialog.
                        btnClose.setOnClickListener(new CloseDialogListener(this, dialog));

                        TextView btnSubmit = (TextView) dialog.findViewById(R.id.btnSubmit);
                        btnSubmit.setOnClickListener(new SubmitOtpListener(this, dialog));
                        // To display the Dialog
                        dialog.show();
                    } catch (Exception ex) {
                        Toast.makeText(getBaseContext(), "" + ex.toString(), Toast.LENGTH_LONG).show();
                        if (ex.getMessage().contains("no column named DOB"))
                            Toast.makeText(getBaseContext(), "Click Again on Save Button", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The lock message, "New Account without portal" and an empty resultMessage
                    // match none of these checks and end in the last, generic toast.
                    if (resultMessage.contains("Invalid DOB")) {
                        Toast.makeText(getBaseContext(), "Invalid Input Form Data..", Toast.LENGTH_LONG).show();
                    } else if (resultMessage.contains("Invalid Password")) {
                        Toast.makeText(getBaseContext(), "Invalid Password\nEntering invalid password for 6 times may block your ID", Toast.LENGTH_LONG).show();
                    } else if (resultMessage.contains("Active LIC Agents are required to submit written request")) {
                        Toast.makeText(getBaseContext(), "Active users need to submit form to LIC.", Toast.LENGTH_LONG).show();
                    } else if (resultMessage.contains("IP Not Started")) {
                        Toast.makeText(getBaseContext(), "Something Problem Connection, Try Again..", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getBaseContext(), "Check your login details on pc, It has some problem.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        @Override
        public void onProgressUpdate(String... values) {
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }
    }

    /**
     * Logs in with the stored MPIN, mobile number, device id and user key, each RSA-encrypted on
     * its own. On success it saves the token and login time and starts DownloadTask, so the
     * certificate loads without showing an OTP dialog.
     */
    public class MpinLoginTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... params) {

            try {
                resultMessage = "";
                // Guards run in this order and the first that fails names its field in
                // resultMessage, with no request sent; for example a 6-character device id gives
                // "FAILURE due to localdeviceid".
                if (mobile.length() < 4)
                    resultMessage = "FAILURE due to mobile";
                else if (mpin.length() < 4)
                    resultMessage = "FAILURE due to mpin";
                else if (deviceId.length() < 8)
                    resultMessage = "FAILURE due to localdeviceid";
                else if (userKey.length() < 4)
                    resultMessage = "FAILURE due to userkey";
                else {
                    JSONObject jsonObj = new JSONObject();
                    // Each value is encrypted separately with the same key. This body is plain
                    // JSON, not passed through encodeRequest like the other two requests.
                    jsonObj.put("mpin", rsaEncrypt(mpin, publicKey));

                    // The key is sent spelled as it stands, with the string "null" as its value
                    // rather than JSON null.
                    jsonObj.put("remmberme", "null");
                    jsonObj.put("mobileNumber", rsaEncrypt(mobile, publicKey));
                    jsonObj.put("appId", rsaEncrypt("AgentPortal", publicKey));
                    jsonObj.put("deviceId", rsaEncrypt(deviceId, publicKey));
                    jsonObj.put("userKey", rsaEncrypt(userKey, publicKey));

                    requestBody = jsonObj.toString();

                    ByteArrayEntity entity = new ByteArrayEntity(requestBody.getBytes("UTF-8"));

                    String encryptUrl = app.data.OutsideHost.url("https://ebiz.licindia.in/intellect-platform-services/v1.0/mpin/loginmpin");
                    HttpPost httppost = new HttpPost(encryptUrl);
                    httppost.addHeader("content-type", "application/json");
                    httppost.addHeader("accept-encryption", "EDB");
                    httppost.addHeader("LOCALE", "IN_En");
                    httppost.setHeader("Referer", "https://ebiz.licindia.in/AgentPortal/?_ga=2.212244180.1714561644.1641653046-701390890.1636360506");
                    httppost.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/107.0.0.0 Safari/537.36");
                    httppost.setHeader("Accept-Encoding", "gzip");

                    httppost.setEntity(entity);
                    final BasicResponseHandler handler = new BasicResponseHandler();
                    resultMessage = "";
                    try {
                        // The raw reply body becomes resultMessage; an HTTP error status or a
                        // network failure gives "FAILURE" instead.
                        resultMessage = handler.handleResponse(httpClient.execute(httppost));
                    } catch (Exception ex1) {
                        resultMessage = "FAILURE";
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.cancel();
            // Success needs "RESULT_SUCCESS" and no "FAILURE" anywhere in the text. The four local
            // guard codes add an MPIN toast before the generic one, so a failure shows one or two
            // toasts and no download starts.
            if (resultMessage.contains("FAILURE") || !resultMessage.contains("RESULT_SUCCESS")) {
                if (resultMessage.equals("FAILURE due to localdeviceid") || resultMessage.equals("FAILURE due to userkey") || resultMessage.equals("FAILURE due to mobile") || resultMessage.equals("FAILURE due to mpin")) {
                    Toast.makeText(getBaseContext(), "MPIN not working, Login with OTP", Toast.LENGTH_LONG).show();
                }
                Toast.makeText(context, "Something went wrong, MPIN not working!!!", Toast.LENGTH_SHORT).show();
            } else {
                if (resultMessage.contains("RESULT_SUCCESS")) {
                    try {
                        // Even with RESULT_SUCCESS present, these error texts in the body stop the
                        // flow with a toast.
                        if (resultMessage.contains("Invalid OTP") || resultMessage.contains("Unable to connect to the network") || resultMessage.contains("Proxy Error for mitra App")) {
                            Toast.makeText(context, "Something went wrong_1!!!" + resultMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            // The body is parsed as JSON; a missing "token" throws JSONException,
                            // which is shown as a toast below.
                            JSONObject jsonObj = new JSONObject(resultMessage);

                            accessToken = jsonObj.getString("token");
                            // saving login time

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date now = new Date();
                                // Written in the same pattern onCreate parses for its 15 minute
                                // check.
                                loginTime = simpleDateFormat.format(now);
                            } catch (Exception ex) {

                            }
                            // Token, agent code and time are saved together so the next onCreate
                            // can check both the agent and the token's age; the MPIN credentials
                            // go under their own keys.
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            editor.putString("accesstoken", accessToken);
                            editor.putString("agentcode", agentCode);
                            editor.putString("time", loginTime);
                            editor.putString("mpin", mpin);
                            editor.putString("mobile", mobile);
                            editor.putString("userkey", userKey);
                            editor.putString("deviceid", deviceId);
                            editor.apply();
                            // Only a token longer than two characters starts the download, the
                            // same test onCreate uses for a saved token.
                            if (accessToken.length() > 2) {
                                new DownloadTask().execute((String) null);
                            } else
                                Toast.makeText(context, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Toast toast = Toast.makeText(getBaseContext(), "" + ex.getMessage().toString(),
                                Toast.LENGTH_LONG);
                        toast.show();
                    }

                    return;
                }
            }
        }

        @Override
        public void onProgressUpdate(String... values) {
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }
    }

}
