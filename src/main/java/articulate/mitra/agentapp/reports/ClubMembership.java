/*
 * Shows an agent's club-membership records after logging the chosen agency into a remote portal,
 * either with saved MPIN data or with a password-plus-OTP flow. onCreate fills an agency spinner
 * from the local AGENTLOGIN table, builds one shared HTTP client and wires the form; picking an
 * agency fills code, password and date of birth, and switches to MPIN mode when five saved MPIN
 * entries exist. The save button goes either through startLogin to MpinLoginTask or straight to
 * PasswordLoginTask, whose OTP dialog starts OtpLoginTask; each of these, once it holds a token,
 * starts FetchClubTask, which fills the RecyclerView. The tasks pass results through the
 * activity's public fields: loginResult and responseBody carry outcomes from doInBackground to
 * onPostExecute, accessToken, idamId and otpReference link the steps, and a single progressDialog
 * field is reused. Credential values are RSA-encrypted with a public key read from private
 * preferences before they are posted.
 */
package articulate.mitra.agentapp.reports;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.policy.core.callback.MpinStatusCallback;
import app.data.ApiService;
import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.ClubItem;
import app.policy.ui.ClubAdapter;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.download.Create_agents;
import articulate.mitra.agentapp.download.DownloadData_new;

import app.util.helper.BitmapUtils;

import com.google.android.material.textfield.TextInputLayout;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.ResponseHandler;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.conn.ssl.SSLConnectionSocketFactory;
import cz.msebera.android.httpclient.conn.ssl.SSLContexts;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClubMembership extends AppCompatActivity {




    /**
     * A static method has no enclosing instance, so the inner task classes are created with
     * global.new. The non-cancelable spinner shown here is closed by MpinLoginTask.onPostExecute,
     * or here when that task is not started.
     * The password path opens its own dialog in PasswordLoginTask.onPreExecute.
     */
    public static void startLogin(ClubMembership global) {
        try {
            global.progressDialog = new ProgressDialog(global);
            global.progressDialog.setMessage("Logging In..");
            global.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            global.progressDialog.setCancelable(false);
            global.progressDialog.show();
            // agencyCode is copied from the form by the caller before this runs; with fewer than
            // three characters no request is made and the spinner is closed at once.
            if (global.agencyCode.length() < 3) {
                Toast.makeText(global.context, "Agency Code not found in this Policy!!!!", Toast.LENGTH_SHORT).show();
                global.progressDialog.dismiss();
            } else {
                // The list is read by position: entry 1 is the MPIN, 2 the mobile number, 3 the
                // device id and 4 the user key. Entry 0 is not used here.
                global.credentials = DataHelper.loadMpinDetails(global.agencyCode, global.context);
                // These four reads come before the size check, so a list shorter than five throws
                // IndexOutOfBoundsException and the catch below falls back to the password path.
                global.mpin = global.credentials.get(1);
                global.mobile = global.credentials.get(2);
                global.deviceId = global.credentials.get(3);
                global.userKey = global.credentials.get(4);
                // Exactly five entries choose the MPIN request; a longer list closes the spinner
                // and uses the password path instead. The values sent are these stored ones, not
                // what the user typed in the mobile and MPIN boxes.
                if (global.credentials.size() == 5) {
                    global.new MpinLoginTask().execute();
                } else {
                    global.progressDialog.dismiss();
                    global.new PasswordLoginTask().execute((String) null);
                }
            }
        } catch (Exception e) {
            // The null check covers a failure before the dialog was created; the password task
            // then makes and shows its own dialog.
            if (global.progressDialog != null) global.progressDialog.dismiss();
            global.new PasswordLoginTask().execute((String) null);
        }
    }

    /**
     * Encrypts the text with the given Base64 RSA public key and returns the result Base64-encoded.
     **/
    public String rsaEncrypt(String text, String publicKey1) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // PKCS#1 v1.5 padding limits each call to one block: with a 2048-bit key the text may be
        // at most 256 - 11 = 245 bytes, and the 256-byte result Base64-encodes to 344 characters.
        Cipher encryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        PublicKey publicKey = null;
        try {
            X509EncodedKeySpec keySpec;
            // java.util.Base64 exists only from API 26; older devices decode with
            // android.util.Base64, where NO_WRAP accepts a key without line breaks.
            if (Build.VERSION.SDK_INT >= 26) {

                keySpec = new X509EncodedKeySpec(
                        Base64.getDecoder().decode(publicKey1.getBytes()));
            } else {
                keySpec = new X509EncodedKeySpec(
                        android.util.Base64.decode(publicKey1.getBytes(), android.util.Base64.NO_WRAP));
            }
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            // The key text must be a Base64 X.509 SubjectPublicKeyInfo encoding, not a PEM block
            // with header lines.
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            // A bad key is only logged here; publicKey stays null and is passed to init below, so
            // the failure surfaces there instead.
            e.printStackTrace();

        }

        encryptCipher.init(Cipher.ENCRYPT_MODE, publicKey);

        if (Build.VERSION.SDK_INT >= 26) {
            // text.getBytes() uses the platform default charset, which is UTF-8 on Android.
            return new String(Base64.getEncoder().encode(encryptCipher.doFinal(text.getBytes())));
        }
        return new String(android.util.Base64.encode(encryptCipher.doFinal(text.getBytes()),
                android.util.Base64.NO_WRAP));
    }

    public Context context;
    public SQLiteDatabase database;
    public DataHelper dataHelper;
    public PolicyActivity policyActivity;
    /**
     * These strings are shared by all the tasks below. loginResult and responseBody hold each
     * task's outcome between its background and UI steps, and idamId and otpReference carry the
     * password step's reply into the OTP request.
     */
    public String loginResult, responseBody, email, accessToken, password, savedAgentCode, lastLoginTime, otpReference, idamId, publicKey, mobile, mpin, deviceId, agencyCode, userKey, customerName, mobileNo, serviceUrl, requestBody, dob, storedDeviceId, storedUserKey;
    public ProgressDialog progressDialog;

    public SharedPreferences prefs;
    public Animation fadeIn;
    public Spinner agencySpinner;
    public EditText agencyCodeField, passwordField, mobileField, mpinField, dobField, otpField;
    public LinearLayout detailsLayout, agencyLayout;
    public RecyclerView recyclerView;
    public ArrayList<ClubItem> clubItems;
    /**
     * credentials is overwritten by startLogin; the spinner and radio listeners load into their
     * own local lists instead.
     */
    public ArrayList<String> loginIds, credentials, agencyLabels;
    public ArrayAdapter<String> agencyAdapter;
    public ClubAdapter clubAdapter;
    public CloseableHttpClient httpClient;
    public RadioButton otpRadio, mpinRadio;
    public RadioGroup loginTypeGroup;
    public Button setMpinButton, higherButton;
    public TextInputLayout mobileLayout, mpinLayout;
    /**
     * Reflects a per-feature status from PolicyActivity.getStatus; when false, the save button
     * only shows a message.
     */
    public boolean serviceAvailable;

    /**
     * The typed mobile number and MPIN are only length-checked and, on refresh, passed to the MPIN
     * status call; the login request itself sends the stored values.
     */
    public String enteredMobile, enteredMpin;


    /**
     * Every string starts non-null so the many length() and contains() calls below cannot hit a
     * null before a task fills it. savedAgentCode starts as "0", which onCreate reads as no saved
     * agent and so builds the agency spinner; nothing in this class assigns it again.
     */
    public ClubMembership() {
        deviceId = "";
        userKey = "";
        mobile = "";
        mpin = "";
        savedAgentCode = "0";
        dataHelper = new DataHelper(ClubMembership.this);

        policyActivity = new PolicyActivity();
        requestBody = "";
        publicKey = "";
        accessToken = "";

        idamId = "";
        otpReference = "";
        email = "";
        mobileNo = "";
        password = "";
        dob = "";
        loginResult = "";
        lastLoginTime = "";
        credentials = new ArrayList<>();
        agencyAdapter = null;
        storedDeviceId = "";
        storedUserKey = "";
        enteredMobile = "";
        enteredMpin = "";
        serviceAvailable = true;
    }


    @Override
    public void onCreate(Bundle extras) {

        /*Declaring layout for current page*/
        super.onCreate(extras);
        setContentView(R.layout.activity_clubmembership);
        // A VmPolicy built without any detect calls turns off VM-level StrictMode checks for the
        // process.
        StrictMode.VmPolicy.Builder builder6 = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder6.build());

        /*Assigning values in global variables to work on */
        context = this;


        /*Basic header settings*/
        setTitle("Club Membership Status");
        // Opens the local database so later lookups have a handle; the second call further down
        // reassigns the field with a new handle.
        openDatabase();
        try {
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
            // If getStatus or the action bar throws, serviceAvailable keeps its constructor value
            // of true.
            serviceAvailable = PolicyActivity.getStatus(context, "Club membership");
        } catch (Exception e) {
        }
        try {
            // The RSA public key used by every rsaEncrypt call comes from the private "data"
            // preferences. When it is missing the activity is finished, but finish() only
            // schedules closing, so the rest of onCreate still runs.
            publicKey = this.getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE).getString("yourdaddy", null);
            if (publicKey != null && !publicKey.equals("")) {


            } else {
                Toast.makeText(this, "Something Went wrong!!!\nRe-Install App", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something Went wrong!!!\nRe-Install App", Toast.LENGTH_LONG).show();
            finish();
        }


        AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        AnimationUtils.loadAnimation(this, R.anim.slide_in_righ);
        AnimationUtils.loadAnimation(this, R.anim.fade_out);
        // Only the fade-in animation is kept; the three loads above build animations that are not
        // stored.
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);


        detailsLayout = (LinearLayout) findViewById(R.id.agentdetails_lay);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        clubItems = new ArrayList<>();

        agencyLayout = (LinearLayout) findViewById(R.id.layout_agency);
        agencySpinner = (Spinner) findViewById(R.id.spAgencyname);
        loginTypeGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mpinRadio = (RadioButton) findViewById(R.id.rb_mpin);
        otpRadio = (RadioButton) findViewById(R.id.rb_otp);

        LinearLayout logintype= (LinearLayout) findViewById(R.id.layout_logintype);


        agencyCodeField = (EditText) findViewById(R.id.txtAgencyCode);
        passwordField = (EditText) findViewById(R.id.txtPwd);
        dobField = (EditText) findViewById(R.id.txtDOB);

        mobileField = (EditText) findViewById(R.id.txtMobile);
        mpinField = (EditText) findViewById(R.id.txtMPIN);


        mpinField.setAnimation(fadeIn);
        mobileField.setAnimation(fadeIn);
        LinearLayout layoutBtnSetMPIN = (LinearLayout) findViewById(R.id.layout_btnSetMPIN);
        mpinLayout = (TextInputLayout) findViewById(R.id.txtInput_MPIN);

        mobileLayout = (TextInputLayout) findViewById(R.id.txtInput_Mobile);

        setMpinButton = (Button) findViewById(R.id.btnSetMPIN);
        higherButton = (Button) findViewById(R.id.btnhigher);

        // Mobile and MPIN inputs start hidden and appear only when the MPIN radio button is
        // chosen.
        mobileLayout.setVisibility(View.GONE);
        mpinLayout.setVisibility(View.GONE);

        agencyCodeField.setAnimation(fadeIn);
        passwordField.setAnimation(fadeIn);
        dobField.setAnimation(fadeIn);

        // permitAll lets this thread do disk and network work without StrictMode penalties; the
        // agency lookups and saved-MPIN reads in the listeners below run on the main thread.
        StrictMode.ThreadPolicy policy6 = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy6);

        openDatabase();

        try {
            // Every timeout is 10,000,000 ms, which is 10,000 seconds or about 2 hours 47 minutes,
            // so a stalled request keeps the non-cancelable spinner up for that long.
            RequestConfig.Builder requestBuilder = RequestConfig.custom()
                    .setCircularRedirectsAllowed(false)
                    .setConnectionRequestTimeout(10000000)
                    .setConnectTimeout(10000000)
                    .setMaxRedirects(10000000)
                    .setSocketTimeout(10000000);

            // Automatic retries are disabled, so each login POST is sent at most once per task
            // run.
            HttpClientBuilder b = HttpClientBuilder.create().disableAutomaticRetries();
            SSLContext sslContext = SSLContexts.createDefault();
            // The client uses the platform's default SSL context with the library's
            // browser-compatible hostname check.
            SSLConnectionSocketFactory sslConnectionFactory = new SSLConnectionSocketFactory(sslContext, null, null, SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            b.setSSLSocketFactory(sslConnectionFactory);
            RequestConfig requestConfig = requestBuilder.build();

            b.setDefaultRequestConfig(requestConfig);
            httpClient = b.build();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Each start of the activity overwrites token, agent code and time in the default
        // preferences with "0", so any earlier session is dropped and the values read back just
        // below are "0".
        try {
            SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs1.edit();
            editor.putString("accesstoken", "0");
            editor.putString("agentcode", "0");
            editor.putString("time", "0");
            editor.apply();
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // accessToken becomes "0", one character long, so the length checks later treat it as
            // no token until a login in this screen sets one.
            accessToken = prefs.getString("accesstoken", "0");
            prefs.getString("agentcode", "0");
            lastLoginTime = prefs.getString("time", "0");
        } catch (Exception e) {
        }

        try {
            if (!savedAgentCode.equals("0")) {
                agencyLayout.setVisibility(View.GONE);
            } else {
                // When the database could not be opened, the query throws inside loadLoginIds and
                // the list comes back empty, which leads to the redirect below.
                loginIds = loadLoginIds();
                // No agencies means nothing to choose, so the user is sent to create one; the
                // early return stops the listeners below from being attached to a screen that is
                // closing.
                if (loginIds.size() == 0) {
                    Toast.makeText(context, "Kindly First Create an Agency in Agency Master!!!!", Toast.LENGTH_SHORT).show();
                    Intent dru = new Intent(context, Create_agents.class);
                    dru.putExtra("AgentCode", "0");
                    startActivity(dru);
                    finish();
                    return;
                }
                // The spinner shows these labels, but onItemSelected looks up loginIds by the same
                // position, so both lists must hold the same IDs in the same order.
                agencyLabels = loadAgencyLabels();
                if (loginIds.size() > 0) {
                    agencyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, agencyLabels);
                    agencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    agencySpinner.setAdapter(agencyAdapter);
                    // Selecting index 0 makes the spinner deliver onItemSelected for the first
                    // agency, so the form is filled without a user tap.
                    agencySpinner.setSelection(0);

                    agencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            try {
                                detailsLayout.setVisibility(View.VISIBLE);
                                String value = loginIds.get(position);
                                // Only the first matching row is used. Extra1 is shown as the date
                                // of birth, and the password column fills the password box.
                                Cursor c1 = database.rawQuery("Select distinct LoginID,LoginPass,Extra1,Name,Mobile from AGENTLOGIN" + " where LoginID=?", new String[]{value});
                                if (c1.getCount() > 0) {
                                    c1.moveToFirst();
                                    agencyCodeField.setText(c1.getString(0));
                                    passwordField.setText(c1.getString(1));
                                    dobField.setText(c1.getString(2));
                                    // The MPIN boxes are cleared before the lookups below so
                                    // values from the previously selected agency do not remain.
                                    mobileField.setText("");
                                    mpinField.setText("");
                                    // This call can check the MPIN radio button, which is why the
                                    // isChecked test right after it may succeed for an agency just
                                    // picked.
                                    fillFromSavedCredentials();
                                    if (mpinRadio.isChecked()) {
                                        agencyCode = agencyCodeField.getText().toString().trim();
                                        // The threshold here is three characters while
                                        // fillFromSavedCredentials needs more than three: a code
                                        // like "ABC" skips that call but is still looked up here
                                        // when MPIN mode is on.
                                        if (agencyCode.length() < 3) {
                                            Toast.makeText(context, "AgentCode not correct!!!", Toast.LENGTH_SHORT).show();
                                        } else {
                                            try {
                                                ArrayList<String> credentials = DataHelper.loadMpinDetails(agencyCode, context);
                                                // Five entries fill the boxes and the stored device
                                                // id and user key; any other count clears them, and
                                                // the save button then asks the user to refresh MPIN
                                                // data.
                                                if (credentials.size() == 5) {
                                                    mpinField.setText(credentials.get(1));
                                                    mobileField.setText(credentials.get(2));
                                                    storedDeviceId = credentials.get(3);
                                                    storedUserKey = credentials.get(4);
                                                } else {
                                                    mpinField.setText("");
                                                    mobileField.setText("");
                                                    storedDeviceId = "";
                                                    storedUserKey = "";
                                                }


                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } else {
                    agencyLayout.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
        }


        higherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the HigherClub screen with no extras.
                startActivity(new Intent(context,HigherClub.class));
            }
        });

        setMpinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The agency code is not trimmed here, unlike in the spinner listener, so
                    // startLogin sees surrounding spaces as part of the code.
                    agencyCode = agencyCodeField.getText().toString();
                    password = passwordField.getText().toString();
                    dob = dobField.getText().toString();


                    // When the feature is reported down no login is attempted in either mode.
                    if (serviceAvailable) {
                        if (mpinRadio.isChecked()) {

                            enteredMobile = mobileField.getText().toString();
                            enteredMpin = mpinField.getText().toString();

                            // The mobile number must be exactly 10 characters and the MPIN exactly
                            // 4; each check focuses the failing box and stops.
                            if (enteredMobile.length() != 10) {

                                mobileField.setError("Incorrect Mobile No.!!!");
                                mobileField.requestFocus();
                                return;
                            }

                            if (enteredMpin.length() != 4) {
                                mpinField.setError("Incorrect MPIN!!!");
                                mpinField.requestFocus();
                                return;
                            }

                            // The device id and user key are filled only by the spinner, radio or
                            // saved-credential lookups; empty values mean those found no
                            // five-entry record for this agency.
                            if (storedUserKey.length() == 0 || storedDeviceId.length() == 0) {
                                Toast.makeText(context, "Kindly refresh your MPIN data!!!", Toast.LENGTH_SHORT).show();
                            } else {
                                startLogin(ClubMembership.this);
                            }

                        } else {
                            // OTP mode skips the checks above; PasswordLoginTask opens its own
                            // progress dialog.
                            new PasswordLoginTask().execute((String) null);
                        }
                    } else {
                        Toast.makeText(context, "LIC Server is Down for Club Membership, Please Try After Sometime", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                }


            }
        });

        loginTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
                detailsLayout.setVisibility(View.VISIBLE);
                // Choosing OTP only hides the MPIN inputs. Calling setChecked on the button that
                // is already checked does not fire this listener again.
                if (radioButton == otpRadio) {
                    otpRadio.setChecked(true);
                    mobileLayout.setVisibility(View.GONE);
                    mpinLayout.setVisibility(View.GONE);
                } else {
                    mpinRadio.setChecked(true);
                    mobileLayout.setVisibility(View.VISIBLE);
                    mpinLayout.setVisibility(View.VISIBLE);


                    try {
                        // The untrimmed code is used for the lookup, the same as the save button,
                        // so the stored record must match it as typed.
                        agencyCode = agencyCodeField.getText().toString();

                        ArrayList<String> credentials = DataHelper.loadMpinDetails(agencyCode, context);
                        // The same five-entry rule as the spinner listener: positions 1 to 4 hold
                        // MPIN, mobile, device id and user key, and any other count clears them.
                        if (credentials.size() == 5) {
                            mpinField.setText(credentials.get(1));
                            mobileField.setText(credentials.get(2));
                            storedDeviceId = credentials.get(3);
                            storedUserKey = credentials.get(4);
                        } else {
                            mpinField.setText("");
                            mobileField.setText("");
                            storedDeviceId = "";
                            storedUserKey = "";
                        }

                    } catch (Exception e) {
                    }

                }
            }
        });

        // Applies saved MPIN data to whatever agency code is already in the form when the screen
        // is built.
        fillFromSavedCredentials();

    }

    /**
     * Fills the MPIN inputs from stored data when the typed code is longer than three characters
     * and five entries exist, then checks the MPIN radio. If that radio was not already checked,
     * the group listener runs, shows the inputs and repeats the lookup with the untrimmed code.
     * Any failure is ignored and leaves the form as it was.
     */
    public final void fillFromSavedCredentials() {
        try {
            String typedAgencyCode = agencyCodeField.getText().toString().trim();
            if (typedAgencyCode.length() > 3) {
                ArrayList<String> credentials = DataHelper.loadMpinDetails(typedAgencyCode, context);
                if (credentials.size() == 5) {
                    mpinField.setText(credentials.get(1));
                    mobileField.setText(credentials.get(2));
                    storedDeviceId = credentials.get(3);
                    storedUserKey = credentials.get(4);
                    mpinRadio.setChecked(true);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final void openDatabase() {

        try {
            // The path is fixed to this package's data directory, and OPEN_READWRITE has no create
            // flag, so a missing file fails here and database stays null.
            String myPath = "/data/data/" + "articulate.mitra.agentapp" + "/databases/" + "datafile.sqlite";
            database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            // After a failure only the stack trace is printed; later queries on the null handle
            // throw inside their own try blocks.
            e.printStackTrace();
        }

    }

    /**
     * Returns every distinct LoginID in cursor order. A null cursor gives an empty list, and an
     * exception during the loop returns the IDs read so far.
     */
    public ArrayList<String> loadLoginIds() {
        ArrayList<String> labels = new ArrayList<>();

        try {
            Cursor cursor = database.rawQuery("Select Distinct LoginID from AGENTLOGIN ", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The loop counts rows instead of testing moveToNext, so exactly getCount()
                    // rows are read after moveToFirst succeeds.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        labels.add(cursor.getString(0));

                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            System.out.println("Err" + e);
        }
        return labels;
    }

    /**
     * Labels look like "ID - (Name)". A row is skipped when an earlier label starts with its
     * LoginID followed by " - (", so an ID with several names gets one label.
     */
    public ArrayList<String> loadAgencyLabels() {
        ArrayList<String> labels = new ArrayList<>();
        boolean flag;
        try {
            Cursor cursor = database.rawQuery("Select Distinct LoginID, Name from AGENTLOGIN ", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        flag = false;
                        // Each row scans all labels built so far. Example: rows (A1, Ram), (A1,
                        // Shyam), (A10, Ravi) give "A1 - (Ram)" and "A10 - (Ravi)"; the second A1
                        // row is skipped, and A10 is kept because "A10 - (Ravi)" does not start
                        // with "A1 - (".
                        for (int j = 0; j < labels.size(); j++) {
                            if (labels.get(j).startsWith(cursor.getString(0) + " - (")) {
                                flag = true;
                            }
                        }
                        if (!flag) {
                            labels.add(cursor.getString(0) + " - (" + cursor.getString(1) + ")");
                        }

                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            System.out.println("Err" + e);
        }
        return labels;
    }


    @SuppressLint("StaticFieldLeak")
    public class MpinLoginTask extends AsyncTask<String, String, String> {


        public void onPreExecute() {
            super.onPreExecute();


        }


        public String doInBackground(String... args) {


            try {

                // Each run starts from an empty result so the checks in onPostExecute never see an
                // earlier attempt's text.
                loginResult = "";

                // Local length checks stop the request early with a named failure, tested in this
                // order: mobile under 4, MPIN under 4, device id under 8, user key under 4
                // characters. onPostExecute recognizes these four strings exactly.
                if (mobile.length() < 4) {
                    loginResult = "FAILURE due to mobile";
                } else if (mpin.length() < 4) {
                    loginResult = "FAILURE due to mpin";
                } else if (deviceId.length() < 8) {
                    loginResult = "FAILURE due to localdeviceid";
                } else if (userKey.length() < 4) {
                    loginResult = "FAILURE due to userkey";
                } else {
                    JSONObject requestData = new JSONObject();
                    // Each value is encrypted on its own, so each must fit in one RSA block;
                    // "remmberme" is sent as the literal text "null", not a JSON null.
                    requestData.put("mpin", rsaEncrypt(mpin, publicKey));
                    requestData.put("remmberme", "null");
                    requestData.put("mobileNumber", rsaEncrypt(mobile, publicKey));
                    requestData.put("appId", rsaEncrypt("AgentPortal", publicKey));
                    requestData.put("deviceId", rsaEncrypt(deviceId, publicKey));
                    requestData.put("userKey", rsaEncrypt(userKey, publicKey));

                    // requestBody is the shared activity field, so this overwrites whatever an
                    // earlier task left there.
                    requestBody = requestData.toString();

                    HttpEntity stringEntity = new ByteArrayEntity(requestBody.getBytes(StandardCharsets.UTF_8));

                    HttpPost post = new HttpPost(app.data.OutsideHost.url("https://ebiz.licindia.in/intellect-platform-services/v1.0/mpin/loginmpin"));
                    post.addHeader("content-type", "application/json");
                    post.addHeader("accept-encryption", "EDB");
                    post.addHeader("LOCALE", "IN_En");
                    post.setHeader("Referer", "https://ebiz.licindia.in/AgentPortal/?_ga=2.212244180.1714561644.1641653046-701390890.1636360506");
                    post.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/107.0.0.0 Safari/537.36");
                    post.setHeader("Accept-Encoding", "gzip");
                    post.setEntity(stringEntity);

                    loginResult = "";
                    try {
                        ResponseHandler<String> handler1 = new BasicResponseHandler();
                        // BasicResponseHandler returns the body for status codes below 300 and
                        // throws for others; any thrown error, including network failure, becomes
                        // "FAILURE".
                        loginResult = handler1.handleResponse(httpClient.execute(post));
                    } catch (Exception e) {
                        loginResult = "FAILURE";
                    }

                }


            } catch (Exception exception) {
            }

            return null;
        }

        public void onProgressUpdate(String... args) {
            progressDialog.setProgress(Integer.parseInt(args[0]));
        }

        public void onPostExecute(String result) {
            // Closes the spinner that startLogin opened; FetchClubTask shows the same dialog again
            // if the login succeeds.
            progressDialog.cancel();

            // Success needs "RESULT_SUCCESS" in the reply and no "FAILURE". For the four local
            // check failures two messages appear: the suggestion to use OTP and then the general
            // one.
            if (loginResult.contains("FAILURE") || !loginResult.contains("RESULT_SUCCESS")) {
                if (loginResult.equals("FAILURE due to localdeviceid") ||
                        loginResult.equals("FAILURE due to userkey") ||
                        loginResult.equals("FAILURE due to mobile") ||
                        loginResult.equals("FAILURE due to mpin")) {
                    Toast.makeText(getBaseContext(), "MPIN not working, Login with OTP", Toast.LENGTH_LONG).show();
                }
                Toast.makeText(context, "Something went wrong, MPIN not working!!!", Toast.LENGTH_SHORT).show();
            } else {

                try {
                    // These three markers are the error texts other tasks write into their
                    // results; a reply holding one is shown raw instead of being parsed.
                    if (!loginResult.contains("Invalid OTP") && !loginResult.contains("Unable to connect to the network") && !loginResult.contains("Proxy Error for mitra App")) {
                        JSONObject jsonObject = new JSONObject(loginResult);
                        // The reply must be JSON with a "token" string; a missing key throws and
                        // its message is shown.
                        accessToken = jsonObject.getString("token");
                        String pattern = "yyyy-MM-dd HH:mm:ss";
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                        try {
                            Date date = new Date();
                            // The time is stored as local "yyyy-MM-dd HH:mm:ss", for example
                            // "2024-01-05 14:30:00" shape, in the default preferences beside the
                            // token.
                            lastLoginTime = simpleDateFormat.format(date);
                        } catch (Exception e) {
                        }


                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("accesstoken", accessToken);
                        // savedAgentCode is stored as the agent code, while OtpLoginTask stores
                        // agencyCode under the same key.
                        editor.putString("agentcode", savedAgentCode);
                        editor.putString("time", lastLoginTime);
                        editor.putString("mpin", mpin);
                        editor.putString("mobile", mobile);
                        editor.putString("userkey", userKey);
                        editor.putString("deviceid", deviceId);
                        editor.apply();
                        // A token of three or more characters starts the club fetch; "0" or an
                        // empty token only shows an error.
                        if (accessToken.length() > 2) {
                            new FetchClubTask().execute((String) null);
                        } else {
                            Toast.makeText(context, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Something went wrong_1!!!" + loginResult, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    Toast.makeText(getBaseContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();

                }

            }


        }


    }

    @SuppressLint("StaticFieldLeak")
    public class PasswordLoginTask extends AsyncTask<String, String, String> {
        public void onPreExecute() {
            super.onPreExecute();
            // These are cleared before each run because onPostExecute decides between the OTP
            // dialog and an error message from otpReference and loginResult alone.
            loginResult = "";
            otpReference = "";
            email = "";
            mobileNo = "";
            // A new dialog replaces the progressDialog field; OtpLoginTask later reuses this same
            // dialog object.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Logging In with OTP..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }


        public String doInBackground(String... args) {

            try {
                if (accessToken.length() > 3 & otpReference.length() > 3) {
                    if (savedAgentCode.contains(agencyCode.toString().trim())) {
                        try {
                            JSONObject requestData = new JSONObject();
                            requestData.put("password", rsaEncrypt(dob, publicKey));
                            requestData.put("userRole", "Agent");
                            requestBody = DownloadData_new.encodeRequest(requestData.toString());

                            HttpEntity stringEntity = new ByteArrayEntity(requestBody.getBytes(StandardCharsets.UTF_8));

                            SharedPreferences prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                            serviceUrl = prefs.getString("dustbin", null);
                            HttpPost post = new HttpPost(serviceUrl);
                            post.addHeader("content-type", "application/json");
                            post.addHeader("accept-encryption", "EDB");
                            post.addHeader("LOCALE", "IN_En");
                            post.addHeader("Authorization", accessToken);
                            post.setEntity(stringEntity);
                            ResponseHandler<String> handler1 = new BasicResponseHandler();
                            responseBody = DownloadData_new.decodeResponse(handler1.handleResponse(httpClient.execute(post)));

                            if (responseBody.contains("Authentication Suceess") && responseBody.contains("200")) {
                                loginResult = "ValidPreviouLogin";
                                return null;
                            }

                        } catch (Exception exception12) {
                        }
                    }
                }

                // The user id is sent in plain text, the password RSA-encrypted, and the date of
                // birth as dataHelper.formatIsoDate's result with "T00:00:00" appended, for
                // example "1980-05-17T00:00:00".
                JSONObject requestData = new JSONObject();
                requestData.put("userId", agencyCode);
                requestData.put("password", rsaEncrypt(password, publicKey));
                requestData.put("userRole", "Agent");
                requestData.put("dob", dataHelper.formatIsoDate(dob) + "T00:00:00");

                requestBody = DownloadData_new.encodeRequest(requestData.toString());


                requestBody.getBytes(StandardCharsets.UTF_8);
                HttpEntity stringEntity = new ByteArrayEntity(requestBody.getBytes(StandardCharsets.UTF_8));

                SharedPreferences prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                // The endpoint address comes from the private "data" preferences.
                serviceUrl = prefs.getString("baby", null);
                HttpPost post = new HttpPost(serviceUrl);
                post.addHeader("content-type", "application/json");
                post.addHeader("accept-encryption", "EDB");
                post.addHeader("LOCALE", "IN_En");

                post.setEntity(stringEntity);

                String[] loginDetails;
                try {
                    ResponseHandler<String> handler1 = new BasicResponseHandler();
                    responseBody = DownloadData_new.decodeResponse(handler1.handleResponse(httpClient.execute(post)));
                } catch (Exception exception) {
                    responseBody = "FAILURE";

                }


                // Known error texts are matched as substrings of the decoded reply in a fixed
                // order, and the first match becomes loginResult. Anything else on this branch
                // sends a second request that asks for an OTP to be sent to the registered mobile.
                if (responseBody.contains("Unable to connect to the network") || responseBody.contains("FAILURE")) {
                    if (responseBody.contains("Invalid DOB") || responseBody.contains("Invalid Date Of Birth")) {
                        loginResult = "Invalid DOB";
                        return null;
                    } else if (responseBody.contains("Active LIC Agents are required to submit written request")) {
                        loginResult = "Active LIC Agents are required to submit written request";
                        return null;
                    } else if (responseBody.contains("The entered Password is invalid")) {
                        loginResult = "Invalid Password";
                        return null;
                    } else if (responseBody.contains("UserID Disabled") && responseBody.contains("30501")) {
                        loginResult = "Your account is locked, Kindly try again after 30 minutes.";
                        return null;
                    } else if (responseBody.contains("Invalid UserId") && responseBody.contains("30505")) {
                        loginResult = "New Account without portal";
                        return null;
                    } else {
                        // loginResult is set before the second request so that, if it fails,
                        // onPostExecute finds no OTP reference and shows the generic advice.
                        loginResult = "Network Problem";

                        requestData = new JSONObject();
                        requestData.put("userId", agencyCode);
                        requestData.put("isMobileRequired", true);
                        requestData.put("captcha", "");
                        // The same date format as the first request is used.
                        requestData.put("dob", dataHelper.formatIsoDate(dob) + "T00:00:00");
                        requestBody = DownloadData_new.encodeRequest(requestData.toString());

                        stringEntity = new ByteArrayEntity(requestBody.getBytes(StandardCharsets.UTF_8));

                        serviceUrl = prefs.getString("babyboss", null);
                        String referer = prefs.getString("papa", null);
                        HttpPost httpPost = new HttpPost(serviceUrl);
                        httpPost.addHeader("content-type", "application/json");
                        httpPost.addHeader("accept-encryption", "EDB");
                        httpPost.addHeader("LOCALE", "IN_En");
                        httpPost.addHeader("Referer", referer);
                        httpPost.addHeader("Channel", "TEST");
                        httpPost.addHeader("Host","ebiz.licindia.in");
                        httpPost.setEntity(stringEntity);

                        ResponseHandler<String> handler1 = new BasicResponseHandler();
                        String json = DownloadData_new.decodeResponse(handler1.handleResponse(httpClient.execute(httpPost)));

                        // The reply is flattened rather than parsed as JSON: braces and quotes are
                        // removed, then pairs are split on commas and on colons. Example:
                        // {"idamId":"u7","mobileOTPReference":"r9"} becomes
                        // idamId:u7,mobileOTPReference:r9, giving idamId "u7" and otpReference
                        // "r9".
                        json = json.replace("{", "");
                        json = json.replace("}", "");
                        json = json.replace("\"", "");
                        String[] mobTemp = json.split(",");
                        for (String s : mobTemp) {
                            // Only the text between the first and second colon is kept, so a value
                            // containing a colon or comma is cut short, and a piece with no colon
                            // throws; the catch at the end then keeps the fields set before it.
                            loginDetails = s.split(":");

                            // Keys are matched with case-sensitive contains in this order, so a
                            // key is taken by the first test it passes.
                            if (loginDetails[0].contains("idamId")) {
                                idamId = loginDetails[1];
                            } else if (loginDetails[0].contains("mobileOTPReference")) {
                                otpReference = loginDetails[1];
                            } else if (loginDetails[0].contains("emailId")) {
                                email = loginDetails[1];
                            } else if (loginDetails[0].contains("mobileNo")) {
                                mobileNo = loginDetails[1];
                            } else if (loginDetails[0].contains("custName")) {
                                customerName = loginDetails[1];
                            }
                        }
                    }

                } else {
                    // A reply without a network-error or FAILURE marker is checked for the same
                    // error texts, and otherwise parsed directly for the OTP reference and name.
                    if (responseBody.contains("Invalid DOB") || responseBody.contains("Invalid Date Of Birth")) {
                        loginResult = "Invalid DOB";
                        return null;
                    } else if (responseBody.contains("Active LIC Agents are required to submit written request")) {
                        loginResult = "Active LIC Agents are required to submit written request";
                        return null;
                    } else if (responseBody.contains("The entered Password is invalid")) {
                        loginResult = "Invalid Password";
                        return null;
                    } else if (responseBody.contains("UserID Disabled") && responseBody.contains("30501")) {
                        loginResult = "Your account is locked, Kindly try again after 30 minutes.";
                        return null;
                    } else if (responseBody.contains("Invalid UserId") && responseBody.contains("30505")) {
                        loginResult = "New Account without portal";
                        return null;
                    } else {
                        responseBody = responseBody.replace("{", "");
                        responseBody = responseBody.replace("}", "");
                        responseBody = responseBody.replace("\"", "");
                        String[] mobTemp = responseBody.split(",");
                        for (String s : mobTemp) {
                            loginDetails = s.split(":");

                            if (loginDetails[0].contains("idamId")) {
                                idamId = loginDetails[1];
                            } else if (loginDetails[0].contains("otpReference")) {
                                otpReference = loginDetails[1];
                            } else if (loginDetails[0].contains("name")) {
                                customerName = loginDetails[1];
                            } else if (loginDetails[0].contains("custName")) {
                                if (customerName == null || customerName.length() < 3)
                                    customerName = loginDetails[1];
                            } else if (loginDetails[0].contains("mobileNo")) {
                                mobileNo = loginDetails[1];
                            }
                        }
                    }
                }

            } catch (Exception exception) {

            }

            return null;
        }

        public void onProgressUpdate(String... args) {
            progressDialog.setProgress(Integer.parseInt(args[0]));
        }

        public void onPostExecute(String result) {
            // Closes the dialog opened in onPreExecute; the same object is shown again by
            // OtpLoginTask.
            progressDialog.cancel();
            if (!loginResult.contains("ValidPreviouLogin")) {
                // An OTP reference of more than four characters means an OTP was sent, so the
                // dialog is shown regardless of what loginResult holds.
                if (otpReference.length() > 4) {
                    try {

                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.email_otp);
                        dialog.setCancelable(false);

                        TextView cn = (TextView) dialog.findViewById(R.id.textView);

                        otpField = (EditText) dialog.findViewById(R.id.txtOTP);
                        // An email of "0" keeps the layout's own prompt text instead of naming
                        // where the OTP went.
                        if (!email.equals("0")) {
                            cn.setText("Enter OTP is sent on registered E-mail(" + email + ") or Mobile(" + mobileNo + ")");
                        }


                        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnClose);
                        TextView btnSubmit = (TextView) dialog.findViewById(R.id.btnSubmit);


                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // The dialog stays open after submit, so a wrong OTP can be retyped and
                        // sent again; each tap starts a new OtpLoginTask.
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                new OtpLoginTask().execute((String) null);

                            }
                        });

                        dialog.show();
                    } catch (Exception e) {
                        Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
                        if (e.getMessage().contains("no column named DOB")) {
                            Toast.makeText(getBaseContext(), "Click Again on Save Button", Toast.LENGTH_LONG).show();
                        }
                    }

                } else {
                    // Messages are chosen by substring of loginResult; "Network Problem" and an
                    // empty result fall through to the last, generic message.
                    if (loginResult.contains("Invalid DOB")) {
                        Toast.makeText(getBaseContext(), "Invalid Input Form Data..", Toast.LENGTH_LONG).show();
                    } else if (loginResult.contains("Invalid Password")) {
                        Toast.makeText(getBaseContext(), "Invalid Password\nEntering invalid password for 6 times may block your ID", Toast.LENGTH_LONG).show();
                    } else if (loginResult.contains("Active LIC Agents are required to submit written request")) {
                        Toast.makeText(getBaseContext(), "Active users need to submit form to LIC.", Toast.LENGTH_LONG).show();
                    } else if (loginResult.contains("IP Not Started")) {
                        Toast.makeText(getBaseContext(), "Something Problem Connection, Try Again..", Toast.LENGTH_LONG).show();
                    } else if (loginResult.contains("New Account without portal")) {
                        Toast.makeText(getBaseContext(), "Contact your Dealer to create Agent Portal first", Toast.LENGTH_LONG).show();
                    } else if (loginResult.contains("Your account is locked, Kindly try again after 30 minutes.")) {
                        Toast.makeText(getBaseContext(), loginResult, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getBaseContext(), "Check your login details on pc, It has some problem.", Toast.LENGTH_LONG).show();
                    }
                }
            }

        }
    }

    @SuppressLint("StaticFieldLeak")
    public class OtpLoginTask extends AsyncTask<String, String, String> {
        public void onPreExecute() {
            super.onPreExecute();
            // responseBody is cleared so a swallowed failure below leaves an empty reply rather
            // than the previous task's text.
            responseBody = "";

            progressDialog.setMessage("Verifying OTP..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        public String doInBackground(String... args) {

            try {
                JSONObject requestData = new JSONObject();
                requestData.put("idamId", idamId);
                requestData.put("otp", otpField.getText().toString());
                requestData.put("otpReference", otpReference);
                requestBody = DownloadData_new.encodeRequest(requestData.toString());

                HttpEntity stringEntity = new ByteArrayEntity(requestBody.getBytes("UTF-8"));

                SharedPreferences prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                serviceUrl = prefs.getString("mummy", null);
                String referer = prefs.getString("sister", null);
                HttpPost post = new HttpPost(serviceUrl);
                post.addHeader("content-type", "application/json");
                post.addHeader("accept-encryption", "EDB");
                post.addHeader("LOCALE", "IN_En");
                post.addHeader("Referer", referer);
                post.setEntity(stringEntity);

                ResponseHandler<String> handler1 = new BasicResponseHandler();
                responseBody = DownloadData_new.decodeResponse(handler1.handleResponse(httpClient.execute(post)));

            } catch (Exception exception) {
                try {
                    // Timeouts and proxy errors become one marker that onPostExecute maps to a
                    // no-response message. If the exception has no message, the call throws, the
                    // inner catch ignores it and responseBody stays empty.
                    if (exception.getMessage().contains("Proxy Error") || exception.getMessage().contains("Request Time-out")) {
                        responseBody = "Proxy Error for mitra App";
                    } else {
                        responseBody = exception.getLocalizedMessage() + "Proxy Error for mitra App";
                    }
                } catch (Exception e) {
                }
            }

            return null;
        }


        public void onPostExecute(String result) {
            progressDialog.cancel();
            try {
                // Error markers are checked before parsing; an empty reply falls to the parser,
                // finds no token, and with accessToken still "0" nothing further happens and no
                // message appears.
                if (responseBody.contains("Invalid OTP")) {
                    Toast.makeText(context, "Invalid OTP", Toast.LENGTH_LONG).show();
                } else if (responseBody.contains("Unable to connect to the network")) {
                    Toast.makeText(context, "Problem with lic site, try later..", Toast.LENGTH_LONG).show();
                } else if (responseBody.contains("Proxy Error for mitra App")) {
                    Toast.makeText(context, "Login Failed, No Response from site, Try Later", Toast.LENGTH_LONG).show();
                } else {
                    String[] loginDetails, mobTemp;

                    // The same flattening as in PasswordLoginTask: braces and quotes removed,
                    // pairs split on commas and colons, so a token containing a colon would be cut
                    // at it.
                    responseBody = responseBody.replace("{", "");
                    responseBody = responseBody.replace("}", "");
                    responseBody = responseBody.replace("\"", "");
                    mobTemp = responseBody.split(",");

                    for (String s : mobTemp) {
                        loginDetails = s.split(":");

                        // The match is case-sensitive on "accesstoken"; the token, agency code and
                        // login time go to the default preferences under the keys the other login
                        // paths use.
                        if (loginDetails[0].contains("accesstoken")) {
                            accessToken = loginDetails[1];
                            String pattern = "yyyy-MM-dd HH:mm:ss";
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                            try {
                                Date date = new Date();
                                lastLoginTime = simpleDateFormat.format(date);
                            } catch (Exception e) {
                            }

                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("accesstoken", accessToken);
                            editor.putString("agentcode", agencyCode);
                            editor.putString("time", lastLoginTime);
                            editor.apply();
                        }
                    }
                    // Three characters or more count as a token, so the "0" placeholder from
                    // onCreate never triggers a fetch.
                    if (accessToken.length() > 2) {
                        new FetchClubTask().execute((String) null);
                    }

                }
            } catch (Exception e) {
                Toast.makeText(getBaseContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class FetchClubTask extends AsyncTask<String, String, String> {


        public void onPreExecute() {
            super.onPreExecute();
            // Both results are cleared so onPostExecute sees only this request's outcome.
            loginResult = "";
            responseBody = "";
            progressDialog.setMessage("Please Wait..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }


        public String doInBackground(String... args) {


            try {
                SharedPreferences sharedPreferences;
                sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                sharedPreferences.getString("kaga", null);
                sharedPreferences.getString("jupiter", null);
                sharedPreferences.getString("baba", null);

                // Current time in whole seconds is appended as the _dc value so each request URL
                // differs; for example 1,700,000,000,123 ms gives "1700000000".
                String cd = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));


                HttpGet get = new HttpGet(app.data.OutsideHost.url("https://ebiz.licindia.in/AgentBFFService/agents/agent/clubmembership?_dc=") + cd);


                // The token and any other headers are set by PolicyActivity.setRequestHeaders.
                PolicyActivity.setRequestHeaders(get, accessToken);

                ResponseHandler<String> handler1 = new BasicResponseHandler();
                responseBody = DownloadData_new.decodeResponse(handler1.handleResponse(httpClient.execute(get)));

                // Success is judged only by the key appearing in the decoded text; the body is
                // parsed later in onPostExecute.
                if (responseBody.contains("agentClubMemberShip")) {
                    loginResult = "Success";
                }

            } catch (Exception exception) {
                // String.valueOf turns a null message into "null" so contains cannot throw. For a
                // status of 300 or more the handler's exception message is the reason phrase, so a
                // 500 reply gives "Internal Server Error" and this retry message.
                if (String.valueOf(exception.getMessage()).contains("Internal Server Error")) {
                    loginResult = "No Result, Try Again..";

                }

                exception.getStackTrace();
            }

            return null;
        }

        public void onProgressUpdate(String... args) {
        }


        public void onPostExecute(String result) {
            progressDialog.dismiss();
            if (loginResult.contains("Success")) {
                try {
                    // The list is emptied first so a second fetch does not append to the rows of
                    // the first.
                    clubItems.clear();
                } catch (Exception e) {
                }
                try {
                    // The login form is hidden once parsing starts, even if no records follow.
                    detailsLayout.setVisibility(View.GONE);
                    JSONObject priceRecords = new JSONObject(responseBody);
                    // "agentClubMemberShip" must hold a JSON array; each element must have all
                    // seven keys, since getString throws on a missing one and the remaining
                    // records are skipped.
                    JSONArray jsonArray = new JSONArray(priceRecords.getString("agentClubMemberShip"));
                    ClubItem clubItem;
                    // An empty array sets no adapter, so the screen shows whatever was there
                    // before.
                    if (jsonArray.length() > 0) {
                        for (int count = 0; count < jsonArray.length(); count++) {
                            priceRecords = new JSONObject(jsonArray.getString(count));

                            clubItem = new ClubItem();
                            clubItem.achievedClub = priceRecords.getString("membershipFlag");
                            clubItem.currentLives = priceRecords.getString("currentNetLives");
                            clubItem.firstComm = priceRecords.getString("fyr");
                            clubItem.fy = priceRecords.getString("fyYear");
                            clubItem.lapsed = priceRecords.getString("lapsratio");
                            clubItem.renewComm = priceRecords.getString("rnlv");
                            clubItem.totalLives = priceRecords.getString("cumForceLive");
                            clubItems.add(clubItem);


                        }

                        // The adapter is attached only after every record parsed, so it receives
                        // the full list.
                        clubAdapter = new ClubAdapter(context, clubItems);
                        recyclerView.setAdapter(clubAdapter);
                    }

                } catch (Exception e) {
                    e.getStackTrace();
                }

            } else {
                // A result longer than two characters is the retry text set in doInBackground; an
                // empty result gets the generic connection message.
                if (loginResult.length() > 2) {
                    Toast.makeText(context, "Error- " + loginResult, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Problem in getting portal connection, Try again later.", Toast.LENGTH_LONG).show();
                }
            }


        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_refreshpage) {
            // Refresh checks the saved MPIN with the server and needs MPIN mode, an agency code of
            // three or more characters, a 10-character mobile number and a 4-character MPIN.
            if (!mpinRadio.isChecked()) {
                Toast.makeText(context, "First Select by MPIN button!!!", Toast.LENGTH_SHORT).show();
                return true;
            }
            agencyCode = agencyCodeField.getText().toString();
            if (agencyCode.length() < 3) {
                Toast.makeText(context, "AgentCode not correct!!!", Toast.LENGTH_SHORT).show();
                return true;
            }
            enteredMobile = mobileField.getText().toString();
            if (enteredMobile.length() != 10) {
                mobileField.setError("Enter Mobile no.!!!");
                mobileField.requestFocus();
                Toast.makeText(context, "Mobile Number missing!!!", Toast.LENGTH_SHORT).show();
                return true;
            }
            enteredMpin = mpinField.getText().toString();
            if (enteredMpin.length() != 4) {
                mpinField.setError("Enter MPIN!!!");
                mpinField.requestFocus();
                Toast.makeText(context, "MPIN not found!!!", Toast.LENGTH_SHORT).show();
                return true;
            }

            // Without a connection the item is consumed silently; isInternetAvailable may show its
            // own message.
            if (!policyActivity.isInternetAvailable(context)) return true;
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Checking MPIN Status..");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The Retrofit base URL is built by joining two stored preference values, and f1
                // is sent as the last argument of checkMPin.
                SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                String f1 = sharedPreferences.getString("why", null);
                String svce = sharedPreferences.getString("ask", null);
                String s1 = sharedPreferences.getString("your", null);
                svce = svce + s1;
                sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                // This token is read from the "data" preferences under "token", not the
                // "accesstoken" value written by the login tasks; without it the dialog is closed
                // and nothing is sent.
                String accessToken = sharedPreferences.getString("token", null);
                if (accessToken == null) {
                    progressDialog.cancel();
                    return true;
                }
                // The call runs asynchronously and MpinStatusCallback receives this activity, so
                // the spinner shown above stays up until that callback handles it.
                BitmapUtils.buildRetrofit(svce, context).create(ApiService.class)
                        .checkMPin("Bearer " + accessToken, agencyCode, enteredMobile, enteredMpin, f1)
                        .enqueue(new MpinStatusCallback(this));
            } catch (Exception e) {
                // Only a failure while building or queuing the call reaches this catch; the
                // spinner is closed only if it is still showing.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
