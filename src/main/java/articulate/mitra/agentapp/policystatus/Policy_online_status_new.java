package articulate.mitra.agentapp.policystatus;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.download.DownloadData_new;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.data.DataHelper;
import app.data.LapseCalculator;
import app.data.NumberUtils;
import app.data.PolicyActivity;
import app.policy.listener.DialogDismissClickListener;
import app.policy.listener.OtpVerifyClickListener;
import app.policy.model.ClaimItem;
import app.policy.ui.ClaimStatusAdapter;

import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.conn.ssl.SSLConnectionSocketFactory;
import cz.msebera.android.httpclient.conn.ssl.SSLContexts;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class Policy_online_status_new extends AppCompatActivity {


    public String agentCode = "", mobile = "", mpin = "", userKey = "", deviceId = "";
    public String policyType = "";
    public DataHelper context_policy_new = new DataHelper(this);
    public String policyNo = "";
    public CloseableHttpClient httpClient;
    public SQLiteDatabase db;
    public Context context;
    public ProgressDialog pDialog;
    public PolicyActivity appUtils = new PolicyActivity();
    public String requestBody = "", publicKey = "";
    public String response;
    public String dobUrl;
    public String accessToken = "", idamId = "";
    public String storedAgentCode = "", mobileOtpRef = "";
    public String email = "", mobileNo = "", oResult = "";
    public String loginTime = "";
    public String policyNo_claim = "", amount_claim = "", type_claim = "", paymentdate_claim = "", duedate_claim = "",
            branch_claim = "", cheque_claim = "", chequedate_claim = "", payable_claim = "", deduction_claim = "", netpayable_claim = "", nft_claim = "",
            updatedate_claim = "";
    public ArrayList<ClaimItem> claimItems;
    /*****User Info****/
    public String agencyCode = "";
    public String birthDate = "";
    public String commenceDate = "";
    public String firstUnpaidDate = "";
    public String maturityDate = "";
    public String mode = "";
    public String premiumPayingTerm = "";
    public String assuredName = "";
    public String plan = "";
    public String premiumAmount = "";
    public String premiumTotal = "";
    public String sumAssured = "";
    public String status = "";
    public String policyTerm = "";
    public String age = "";
    public String ageAtEntry = "";
    public String planName = "";
    public String lastPaymentDate = "";
    public String lastAccountDate = "";
    public String branch;
    public ArrayList<String> resultLogin = new ArrayList<>();
    public String lateFromDate = "", lateToDate = "";
    public boolean s = true;

    // Maps the premium mode (in months) to its short code
    public static String modeText(Policy_online_status_new r, String mode) {
        if (mode.contains("12")) {
            return "YLY";
        } else if (mode.contains("6")) {
            return "HLY";
        } else if (mode.contains("3")) {
            return "QLY";
        } else if (mode.contains("1")) {
            return "MLY";
        } else if (!mode.contains("0")) {
            return mode;
        } else {
            return "SGL";
        }
    }

    // Shows the late payment details when the first unpaid premium date has passed
    public static void calculatePremium(Policy_online_status_new r) {
        try {
            String penalty;
            if (!r.mode.contains("SGL") && Calendar.getInstance().getTime().after(new SimpleDateFormat("dd-MM-yyyy").parse(r.firstUnpaidDate))) {
                r.calculateLateDates();
                penalty = r.premiumTotal;
                penalty = penalty.substring(0, penalty.indexOf("."));
                String toDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                String[] str = LapseCalculator.buildReportRow("" + r.plan, "" + r.mode, "" + penalty, "" + r.firstUnpaidDate, "" + toDate);
                String interest = LapseCalculator.accrueInterest(Double.parseDouble(str[2]), Double.parseDouble(str[1]), Integer.parseInt(r.plan), "" + r.commenceDate, "" + r.firstUnpaidDate, "" + r.mode, Integer.parseInt(str[0])) + "";
                String gst = (Double.parseDouble(interest) - Double.parseDouble(str[2])) + "";
                String sum = NumberUtils.roundToTenth(Double.parseDouble(interest) - Double.parseDouble(str[4])) + "";
                try {
                    str[1] = Math.round(Double.parseDouble(str[1])) + "";
                    str[2] = Math.round(Double.parseDouble(str[2])) + "";
                    gst = Math.round(Double.parseDouble(gst)) + "";
                    sum = Math.round(Double.parseDouble(sum)) + "";
                } catch (Exception e) {
                }
                r.txtlatepremium.setText(penalty);
                r.txtlateinstallment.setText(str[0]);
                r.txtlatefess.setText(str[1]);
                r.txtlaterevival.setText(str[2]);
                r.txtlategst.setText(gst);
                r.txtlatetotal.setText(sum);
                r.cardviewlate.setVisibility(View.VISIBLE);
            }
        } catch (Exception e2) {
        }
    }

    public TextView txtPersonName, txtPolicyNo, txtBirthDate, txtAge, txtDOC,
            txtPlanname, txtPlan, txtTerm, txtPPT, txtMode, txtSA, txtPremium,
            txtFUP, txtMaturity, txtAgencyCode, txtStatus, txtAgeentry, txtlastPaid, txtlastpayment, txtbranch;
    public ClaimStatusAdapter claimStatusAdapter;
    public RecyclerView vertical_recycler_view;
    public CardView cardview1;
    public LinearLayout cardviewlate;
    public TextView txtlatepremium, txtlateinstallment, txtlatefess, txtlaterevival, txtlategst, txtlatetotal;
    public EditText txtOTP;


    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.policy_online_status);
        StrictMode.VmPolicy vmp = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(vmp);
        context = Policy_online_status_new.this;

        try {
            SharedPreferences dataSP = getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE);
            publicKey = dataSP.getString("yourdaddy", null);
            if (publicKey == null || publicKey.equals("")) {
                Toast.makeText(this, "Something Went wrong!!!\nRe-Install App", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something Went wrong!!!\nRe-Install App", Toast.LENGTH_LONG).show();
            finish();
        }

        this.setTitle("Policy Online Status");
        try {
            db = SQLiteDatabase.openDatabase("/data/data/" + "articulate.mitra.agentapp" + "/databases/" + "datafile.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        /***Action bar****/
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            s = PolicyActivity.getStatus(context, "Agent portal");
        } catch (Exception e) {

        }

        vertical_recycler_view = findViewById(R.id.recyclerView);
        //Setting the layout and size
        vertical_recycler_view.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        vertical_recycler_view.setLayoutManager(layoutManager);
        claimItems = new ArrayList<>();

        /***Object Identify****/
        cardview1 = findViewById(R.id.cardview1);
        cardviewlate = findViewById(R.id.cardviewlate);
        txtlatepremium = findViewById(R.id.txtlatepremium);
        txtlateinstallment = findViewById(R.id.txtlateinstallment);
        txtlatefess = findViewById(R.id.txtlatefess);
        txtlaterevival = findViewById(R.id.txtlaterevival);
        txtlategst = findViewById(R.id.txtlategst);
        txtlatetotal = findViewById(R.id.txtlatetotal);
        /******Claims****/
        TextView txtPolicyNo_claim = findViewById(R.id.txtPolicyNo_claim);
        TextView txtamount_claim = findViewById(R.id.txtamount_claim);
        TextView type_claim = findViewById(R.id.type_claim);
        TextView paymentdate_claim = findViewById(R.id.paymentdate_claim);
        TextView duedate_claim = findViewById(R.id.duedate_claim);
        TextView branch_claim = findViewById(R.id.branch_claim);
        TextView cheque_claim = findViewById(R.id.cheque_claim);
        TextView chequedate_claim = findViewById(R.id.chequedate_claim);
        TextView payable_claim = findViewById(R.id.payable_claim);
        TextView deduction_claim = findViewById(R.id.deduction_claim);
        TextView netpayable_claim = findViewById(R.id.netpayable_claim);
        TextView nft_claim = findViewById(R.id.nft_claim);
        TextView updatedate_claim = findViewById(R.id.updatedate_claim);

        /***** ScrollView Elements *****/
        txtPersonName = findViewById(R.id.txtPersonName);
        txtPolicyNo = findViewById(R.id.txtPolicyNo);
        txtBirthDate = findViewById(R.id.txtBirthDate);
        txtAge = findViewById(R.id.txtAge);
        txtAgeentry = findViewById(R.id.txtAgeentry);
        txtDOC = findViewById(R.id.txtDOC);
        txtPlanname = findViewById(R.id.txtPlanname);
        txtPlan = findViewById(R.id.txtPlan);
        txtTerm = findViewById(R.id.txtTerm);
        txtPPT = findViewById(R.id.txtPPT);
        txtMode = findViewById(R.id.txtMode);
        txtSA = findViewById(R.id.txtSA);
        txtPremium = findViewById(R.id.txtPremium);
        txtFUP = findViewById(R.id.txtFUP);
        txtMaturity = findViewById(R.id.txtMaturity);
        txtlastPaid = findViewById(R.id.txtlastPaid);
        txtlastpayment = findViewById(R.id.txtlastpayment);
        txtAgencyCode = findViewById(R.id.txtAgencyCode);
        txtbranch = findViewById(R.id.txtbranch);
        txtStatus = findViewById(R.id.txtStatus);

        pDialog = new ProgressDialog(this);

        policyNo = getIntent().getStringExtra("Policies").trim();
        agentCode = getIntent().getStringExtra("agentcode").trim();
        policyType = getIntent().getStringExtra("type").trim();
        if (policyType.length() > 2) {
            this.setTitle(policyType);
        }
        try {
            RequestConfig requestConfig = RequestConfig.custom().setCircularRedirectsAllowed(false).setConnectionRequestTimeout(30000).setConnectTimeout(30000).setMaxRedirects(10).setSocketTimeout(60000).build();
            SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(SSLContexts.createDefault(), null, null, SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            httpClient = HttpClientBuilder.create().disableAutomaticRetries().setSSLSocketFactory(sslConnectionSocketFactory).setDefaultRequestConfig(requestConfig).build();
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }

        /****Login Details*****/
        appUtils.queryString(db, "Select LoginID from AGENTLOGIN where LoginID like '%" + agentCode + "%'");
        appUtils.queryString(db, "Select LoginPass from AGENTLOGIN  where LoginID like '%" + agentCode + "%'");
        String dob = appUtils.queryString(db, "Select Extra1 from AGENTLOGIN  where LoginID = '" + agentCode + "'");
        dobInput = dob;
        /****User Details****/
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        accessToken = (shared.getString("accesstoken", "0"));
        storedAgentCode = shared.getString("agentcode", "0");
        loginTime = shared.getString("time", "0");
        if (!storedAgentCode.equals(agentCode)) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString("accesstoken", "0");
            editor.putString("agentcode", "0");
            editor.putString("time", "0");
            editor.apply();
            SharedPreferences shared1 = PreferenceManager.getDefaultSharedPreferences(context);
            accessToken = (shared1.getString("accesstoken", "0"));
            storedAgentCode = shared1.getString("agentcode", "0");
            loginTime = shared1.getString("time", "0");
        } else {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date1 = simpleDateFormat.parse(loginTime);
                System.out.println(date1);
                long difference = new Date().getTime() - date1.getTime();
                long minutes = ((difference / 1000) / 60);
                if (minutes > 15) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString("accesstoken", "0");
                    editor.putString("agentcode", "0");
                    editor.putString("time", "0");
                    editor.apply();
                    SharedPreferences shared1 = PreferenceManager.getDefaultSharedPreferences(context);
                    accessToken = (shared1.getString("accesstoken", "0"));
                    storedAgentCode = shared1.getString("agentcode", "0");
                    loginTime = shared1.getString("time", "0");
                }
            } catch (Exception e) {
            }
        }
        if (s) {
            if (appUtils.isInternetAvailable(this)) {
                if (accessToken.length() > 2) {
                    if (policyType.contains("Policy Online Status")) {
                        PolicyDataTask getData = new PolicyDataTask();
                        getData.execute(new String[]{null});
                    } else {
                        ClaimHistoryTask getData = new ClaimHistoryTask();
                        getData.execute(new String[]{null});
                    }
                } else {
                    startLogin();
                }
            }
        } else {
            Toast.makeText(context, "LIC Server is Down!!!, Please Try After Sometime", Toast.LENGTH_SHORT).show();
        }
    }

    public String dobInput;

    public final void startLogin() {
        try {
            pDialog = new ProgressDialog(Policy_online_status_new.this);
            pDialog.setMessage("Logging In..");
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();
            if (agentCode.length() < 3) {
                pDialog.dismiss();
                Toast.makeText(context, "Agency Code not found in this Policy!!!!", Toast.LENGTH_SHORT).show();
            } else {
                resultLogin = DataHelper.loadMpinDetails(agentCode, context);
                mpin = resultLogin.get(1);
                mobile = resultLogin.get(2);
                deviceId = resultLogin.get(3);
                userKey = resultLogin.get(4);
                if (resultLogin.size() == 5) {
                    MpinLoginTask getData = new MpinLoginTask();
                    getData.execute();
                } else {
                    DobLoginTask getData = new DobLoginTask();
                    getData.execute(new String[]{null});
                }
            }
        } catch (Exception e) {
            DobLoginTask getData = new DobLoginTask();
            getData.execute(new String[]{null});
        }
    }

    public class MpinLoginTask extends AsyncTask<String, String, String> {
        /**
         * The main executor of the task. This function will run in a non ui thread.
         **/
        @Override
        public String doInBackground(String... params) {
            try {
                oResult = "";
                String result = "";
                if (mobile.length() < 4) {
                    result = "FAILURE due to mobile";
                } else if (mpin.length() < 4) {
                    result = "FAILURE due to mpin";
                } else if (deviceId.length() < 8) {
                    result = "FAILURE due to localdeviceid";
                } else if (userKey.length() < 4) {
                    result = "FAILURE due to userkey";
                } else {
                    JSONObject object = new JSONObject();
                    object.put("mpin", rsaEncrypt(mpin, publicKey));
                    object.put("remmberme", "null");
                    object.put("mobileNumber", rsaEncrypt(mobile, publicKey)); //Mobile No
                    object.put("appId", rsaEncrypt("AgentPortal", publicKey));
                    object.put("deviceId", rsaEncrypt(deviceId, publicKey)); //Device id
                    object.put("userKey", rsaEncrypt(userKey, publicKey));  //User Key
                    requestBody = object.toString();
                    ByteArrayEntity entity = new ByteArrayEntity(requestBody.getBytes("UTF-8"));
                    final HttpPost httpPost = new HttpPost(app.data.OutsideHost.url("https://ebiz.licindia.in/intellect-platform-services/v1.0/mpin/loginmpin"));
                    httpPost.addHeader("content-type", "application/json");
                    httpPost.addHeader("accept-encryption", "EDB");
                    httpPost.addHeader("LOCALE", "IN_En");
                    httpPost.setHeader("Referer", "https://ebiz.licindia.in/AgentPortal/?_ga=GA_LINKER_PLACEHOLDER");
                    httpPost.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/107.0.0.0 Safari/537.36");
                    httpPost.setHeader("Accept-Encoding", "gzip");
                    httpPost.setEntity(entity);
                    final BasicResponseHandler responseHandler = new BasicResponseHandler();
                    oResult = "";
                    try {
                        oResult = responseHandler.handleResponse(httpClient.execute(httpPost));
                    } catch (Exception e) {
                        result = "FAILURE";
                    }
                }
                if (result.length() > 2) {
                    oResult = result;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            pDialog.cancel();
            if (oResult.contains("FAILURE") || !oResult.contains("RESULT_SUCCESS")) {
                if (oResult.equals("FAILURE due to localdeviceid") || oResult.equals("FAILURE due to userkey") || oResult.equals("FAILURE due to mobile") || oResult.equals("FAILURE due to mpin")) {
                    Toast.makeText(context, "MPIN not working, Login with OTP", Toast.LENGTH_LONG).show();
                }
                Toast.makeText(context, "Something went wrong, MPIN not working!!!", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    if (oResult.contains("Invalid OTP") || oResult.contains("Unable to connect to the network") || oResult.contains("Proxy Error for mitra App")) {
                        Toast.makeText(context, "Something went wrong_1!!!" + oResult, Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject mpinResult = new JSONObject(oResult);
                        accessToken = mpinResult.getString("token");

                        /*** Token time saved ****/
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date date = new Date();
                            loginTime = simpleDateFormat.format(date);
                        } catch (Exception e1) {
                        }
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        editor.putString("accesstoken", accessToken);
                        editor.putString("agentcode", agentCode);
                        editor.putString("time", loginTime);
                        editor.putString("mpin", mpin);
                        editor.putString("mobile", mobile);
                        editor.putString("userkey", userKey);
                        editor.putString("deviceid", deviceId);
                        editor.apply();
                        /***Login Success and its auto login ****/
                        if (accessToken.length() > 2) {
                            if (policyType.contains("Policy Online Status")) {
                                PolicyDataTask getData = new PolicyDataTask();
                                getData.execute(new String[]{null});
                            } else {
                                ClaimHistoryTask getData = new ClaimHistoryTask();
                                getData.execute(new String[]{null});
                            }
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onProgressUpdate(String... values) {
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    public class DobLoginTask extends AsyncTask<String, String, String> {
        /**
         * The main executor of the task. This function will run in a non ui thread.
         **/

        @Override
        public String doInBackground(String... params) {
            try {
                oResult = "";
                response = "";
                String result = "";
                accessToken = idamId = mobileOtpRef = email = mobileNo = "";
                {
                    final JSONObject object = new JSONObject();
                    object.put("userId", agentCode.trim());
                    object.put("isMobileRequired", true);
                    object.put("captcha", "");
                    object.put("dob", context_policy_new.formatIsoDate(dobInput) + "T00:00:00");
                    requestBody = DownloadData_new.encodeRequest(object.toString());
                }
                final ByteArrayEntity entity = new ByteArrayEntity(requestBody.getBytes("UTF-8"));
                SharedPreferences sharePref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                String loginUrl = sharePref.getString("babyboss", null);
                dobUrl = loginUrl;
                loginUrl = sharePref.getString("papa", null);
                final HttpPost httpPost = new HttpPost(dobUrl);
                httpPost.addHeader("content-type", "application/json");
                httpPost.addHeader("accept-encryption", "EDB");
                httpPost.addHeader("LOCALE", "IN_En");
                httpPost.addHeader("Referer", loginUrl);
                httpPost.addHeader("Channel", "TEST");
                httpPost.addHeader("Host", "ebiz.licindia.in");
                httpPost.setEntity(entity);
                try {
                    final BasicResponseHandler responseHandler = new BasicResponseHandler();
                    response = DownloadData_new.decodeResponse(responseHandler.handleResponse(httpClient.execute(httpPost)));
                    if (response.contains("Invalid DOB") || response.contains("Invalid Date Of Birth")) {
                        result = "Invalid DOB";
                    } else if (response.contains("Active LIC Agents are required to submit written request")) {
                        result = "Active LIC Agents are required to submit written request";
                    } else if (response.contains("The entered Password is invalid")) {
                        result = "Invalid Password";
                    } else if (response.contains("UserID Disabled") && response.contains("30501")) {
                        result = "Your account is locked, Kindly try again after 30 minutes.";
                    } else if (response.contains("Invalid UserId") && response.contains("30505")) {
                        result = "New Account without portal";
                    } else {
                        // Reads the OTP reference and contact details from the flattened response
                        String[] splitMsg = response.replace("{", "").replace("}", "").replace("\"", "").split(",");
                        for (int i = 0; i < splitMsg.length; i++) {
                            String[] res = splitMsg[i].split(":");
                            if (res[0].contains("idamId")) {
                                idamId = res[1];
                            } else if (res[0].contains("mobileOTPReference")) {
                                mobileOtpRef = res[1];
                            } else if (res[0].contains("emailId")) {
                                email = res[1];
                            } else if (res[0].contains("mobileNo")) {
                                mobileNo = res[1];
                            }
                        }
                    }
                    oResult = result;
                } catch (Exception e) {
                    oResult = result;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            pDialog.dismiss();
            if (!oResult.contains("ValidPreviouLogin")) {
                if (mobileOtpRef.length() > 2) {
                    try {
                        final Dialog otpDialog = new Dialog(context);
                        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        otpDialog.setContentView(R.layout.email_otp);
                        otpDialog.setCancelable(false);
                        txtOTP = otpDialog.findViewById(R.id.txtOTP);
                        TextView txtMsg = otpDialog.findViewById(R.id.textView);
                        if (!email.equals("0")) {
                            txtMsg.setText("Enter OTP is sent on registered E-mail(" + email + ") or Mobile(" + mobileNo + ")");
                        }
                        TextView btnClose = otpDialog.findViewById(R.id.btnClose);
                        btnClose.setOnClickListener(new DialogDismissClickListener(Policy_online_status_new.this, otpDialog));

                        TextView btnSubmit = otpDialog.findViewById(R.id.btnSubmit);
                        btnSubmit.setOnClickListener(new OtpVerifyClickListener(Policy_online_status_new.this, otpDialog));
                        otpDialog.show();
                    } catch (Exception e) {
                        String errmsg = "";
                        errmsg = errmsg + e.getMessage();
                        Toast.makeText(context, errmsg, Toast.LENGTH_LONG).show();
                        if (errmsg.contains("no column named DOB")) {
                            Toast.makeText(context, "Click Again on Save Button", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    if (oResult.contains("Invalid DOB")) {
                        Toast.makeText(context, "Invalid Input Form Data..", Toast.LENGTH_LONG).show();
                    } else if (oResult.contains("Invalid Password")) {
                        Toast.makeText(context, "Invalid Password\nEntering invalid password for 6 times may block your ID", Toast.LENGTH_LONG).show();
                    } else if (oResult.contains("Active LIC Agents are required to submit written request")) {
                        Toast.makeText(context, "Active users need to submit form to LIC.", Toast.LENGTH_LONG).show();
                    } else if (oResult.contains("IP Not Started")) {
                        Toast.makeText(context, "Something Problem Connection, Try Again..", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "Check your login details on pc, It has some problem.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        @Override
        public void onProgressUpdate(String... values) {
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    public String rsaEncrypt(final String stringToEncrypt, String publicKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        PublicKey key = null;
        try {
            X509EncodedKeySpec keySpec = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                keySpec = new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey.getBytes()));
            } else {
                keySpec = new X509EncodedKeySpec(android.util.Base64.decode(publicKey.getBytes(), android.util.Base64.NO_WRAP));
            }
            key = KeyFactory.getInstance("RSA").generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rsa.init(Cipher.ENCRYPT_MODE, key);
        byte[] encryptedBytes = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            encryptedBytes = Base64.getEncoder().encode(rsa.doFinal(stringToEncrypt.getBytes()));
        } else {
            encryptedBytes = android.util.Base64.encode(rsa.doFinal(stringToEncrypt.getBytes()), android.util.Base64.NO_WRAP);
        }
        return new String(encryptedBytes);
    }

    public class ClaimHistoryTask extends AsyncTask<String, String, String> {
        /**
         * The main executor of the task. This function will run in a non ui thread.
         **/
        @Override
        public String doInBackground(String... params) {
            try {
                if (accessToken.length() > 2) {
                    try {
                        SharedPreferences sharePref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                        String claimInquiryUrl = sharePref.getString("girl", null);
                        claimInquiryUrl = app.data.OutsideHost.url("https://ebiz.licindia.in/BFFService/tibco/claimHistory?policyNo=") + policyNo;
                        final HttpGet httpGet = new HttpGet(claimInquiryUrl);
                        httpGet.addHeader("content-type", "application/json");
                        httpGet.addHeader("accept-encryption", "EDB");
                        httpGet.addHeader("LOCALE", "IN_En");
                        httpGet.addHeader("Authorization", accessToken);
                        final BasicResponseHandler responseHandler = new BasicResponseHandler();
                        response = DownloadData_new.decodeResponse(responseHandler.handleResponse(httpClient.execute(httpGet)));
                        if (response.contains("200")) {
                            JSONObject object = new JSONObject(response);
                            JSONArray policylist = object.optJSONArray("claimsList");
                            if (policylist.length() > 0) {
                                try {
                                    claimItems.clear();
                                } catch (Exception e) {

                                }
                                for (int i = 0; i < policylist.length(); i++) {
                                    JSONObject l = policylist.getJSONObject(i);
                                    policyNo_claim = l.getString("claimPolicyNo");
                                    amount_claim = l.getString("amount");
                                    type_claim = l.getString("claimType");
                                    paymentdate_claim = PolicyActivity.formatDateFromSlash(l.getString("paidDate"));
                                    duedate_claim = "01-" + l.getString("claimDueMth") + "-" + l.getString("claimDueYr");
                                    branch_claim = l.getString("claimServBranch") + "/" + l.getString("claimPayeeBranch");
                                    cheque_claim = l.getString("chqNo");
                                    chequedate_claim = PolicyActivity.formatDateFromSlash(l.getString("claimChqDate"));
                                    payable_claim = l.getString("claimPayAmt");
                                    deduction_claim = l.getString("claimDedAmt");
                                    netpayable_claim = l.getString("claimNetAmt");
                                    nft_claim = l.getString("claimNEFTStat");
                                    updatedate_claim = PolicyActivity.formatDateFromSlash(object.getString("lastUpdateDate"));
                                    // Strip leading zeros
                                    nft_claim = nft_claim.replaceFirst("^0+(?!$)", "");
                                    netpayable_claim = netpayable_claim.replaceFirst("^0+(?!$)", "");
                                    deduction_claim = deduction_claim.replaceFirst("^0+(?!$)", "");
                                    payable_claim = payable_claim.replaceFirst("^0+(?!$)", "");
                                    amount_claim = amount_claim.replaceFirst("^0+(?!$)", "");
                                    if (type_claim.equals("M")) {type_claim = "Maturity Claim";} else if (type_claim.equals("D")) { type_claim = "Death Claim";} else if (type_claim.equals("S")) {
                                        type_claim = "Survival Benefits(SB)";} else if (type_claim.equals("P")) { type_claim = "ForeClosed(P)";} else if (type_claim.equals("T")) {  type_claim = "Term Rider";} else if (type_claim.equals("Z")) { type_claim = "Surrendered Claim";}

                                    if (nft_claim.equals("1")) {nft_claim = "Yes";} else {nft_claim = "No";}
                                    if (nft_claim.equalsIgnoreCase("Yes")) {
                                        PolicyActivity.ensurePolicyColumns(db);
                                        String sql = "update policies set NEFT = 'Y' where PolicyNo=?";
                                        db.execSQL(sql, new Object[]{policyNo_claim});
                                    }
                                    ClaimItem item = new ClaimItem(policyNo_claim, amount_claim, type_claim, paymentdate_claim, duedate_claim, branch_claim, cheque_claim, chequedate_claim, payable_claim, deduction_claim, netpayable_claim, nft_claim, updatedate_claim);
                                    claimItems.add(item);
                                }
                            } else {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    } catch (Exception e) {
                        response = "500";
                        e.getStackTrace();
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            pDialog.cancel();
            if (response.contains("200")) {
                try {
                    claimStatusAdapter = new ClaimStatusAdapter(claimItems, context);
                    vertical_recycler_view.setAdapter(claimStatusAdapter);
                    vertical_recycler_view.setVisibility(View.VISIBLE);
                } catch (Exception r) {

                }
                /*** Token time saved ****/
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = new Date();
                        loginTime = simpleDateFormat.format(date);
                    } catch (Exception e) {
                    }
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString("accesstoken", accessToken);
                    editor.putString("agentcode", agentCode);
                    editor.putString("time", loginTime);
                    editor.apply();
                } catch (Exception r) {

                }
            } else if (response.contains("Invalid Authorization Token")) {
                startLogin();
            } else {
                Toast.makeText(context, "No Claim inquiry found!!!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void onProgressUpdate(String... values) {
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            response = "";
            pDialog.setMessage("Getting Policy Claim Data..");
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    public class PolicyDataTask extends AsyncTask<String, String, String> {
        /**
         * The main executor of the task. This function will run in a non ui thread.
         **/
        @Override
        public String doInBackground(String... params) {
            try {
                if (accessToken.length() > 2) {
                    try {
                        SharedPreferences sharePref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                        String inquiryUrl = sharePref.getString("girl", null);
                        final String encodedString = android.util.Base64.encodeToString(policyNo.getBytes(), android.util.Base64.NO_WRAP);
                        inquiryUrl += encodedString + "&_dc=" + (""+TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                        final HttpGet httpGet = new HttpGet(inquiryUrl);
                        httpGet.addHeader("content-type", "application/json");
                        httpGet.addHeader("accept-encryption", "EDB");
                        httpGet.addHeader("LOCALE", "IN_En");
                        httpGet.addHeader("Authorization", accessToken);
                        final BasicResponseHandler responseHandler = new BasicResponseHandler();
                        response = DownloadData_new.decodeResponse(responseHandler.handleResponse(httpClient.execute(httpGet)));
                        if (response.contains("200")) {
                            JSONObject object = new JSONObject(response);
                            final JSONObject add = object.optJSONObject("address");
                            final JSONObject policy = new JSONObject(response).optJSONObject("policy");
                            final JSONObject agent = new JSONObject(response).optJSONObject("agent");
                            final JSONObject branchObject = new JSONObject(response).optJSONObject("branch");
                            final JSONObject person = new JSONObject(response).optJSONObject("person");
                            final JSONArray nominee = new JSONObject(response).optJSONArray("nominees");
                            if (nominee != null && nominee.length() > 0) {
                                final JSONObject nom = nominee.getJSONObject(0);
                                nom.getString("nomineeName");
                                relationText(nom.getString("nomineeRelation"));
                            }
                            add.getString("address1");
                            add.getString("address2");
                            add.getString("address3");
                            add.getString("pin");
                            agencyCode = agent.getString("agencyCode").trim() + " (" + agent.getString("agentName") + ")";
                            birthDate = PolicyActivity.formatDateFromSlash(person.getString("birthDate"));
                            commenceDate = PolicyActivity.formatDateFromSlash(policy.getString("commenceDate"));
                            firstUnpaidDate = PolicyActivity.formatDateFromSlash(policy.getString("firstUnpaidPremiumDate"));
                            maturityDate = PolicyActivity.formatDateFromSlash(policy.getString("dateOfMaturity"));
                            person.getString("age");
                            mode = policy.getString("mode");
                            mode = modeText(Policy_online_status_new.this, mode);
                            premiumPayingTerm = policy.getString("premiumPayingTerm");
                            assuredName = policy.getString("nameOfAssured");
                            plan = policy.getString("plan");
                            premiumTotal = policy.getString("premium");
                            premiumAmount = policy.getString("premium");
                            sumAssured = policy.getString("sumAssured");
                            status = policy.getString("statusShortDesc");
                            policyTerm = policy.getString("policyTerm");
                            age = policy.getString("age");
                            ageAtEntry = policy.getInt("ageAtEntry") + "";
                            planName = policy.getString("planName");
                            lastPaymentDate = PolicyActivity.formatDateFromSlash(policy.getString("dateOfLastPayment"));
                            lastAccountDate = PolicyActivity.formatDateFromSlash(policy.getString("lastAccountDate"));
                            branch = branchObject.getString("branchCode").trim() + " - " + branchObject.getString("branchName");
                        }
                    } catch (Exception e) {
                        response = "500";
                        e.getStackTrace();
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            pDialog.cancel();
            if (response.contains("200")) {
                try {
                    txtAgencyCode.setText(agencyCode);
                    txtBirthDate.setText(birthDate);
                    txtDOC.setText(commenceDate);
                    txtFUP.setText(firstUnpaidDate);
                    txtMaturity.setText(maturityDate);
                    txtMode.setText(mode);
                    txtPPT.setText(premiumPayingTerm);
                    txtPersonName.setText(assuredName);
                    txtPlan.setText(plan + "/" + premiumPayingTerm + "/" + policyTerm + "/" + mode);
                    txtPolicyNo.setText(policyNo);
                    txtPremium.setText(premiumAmount);
                    txtSA.setText(sumAssured);
                    txtStatus.setText(status);
                    txtTerm.setText(policyTerm);
                    txtAge.setText(age);
                    txtAgeentry.setText(ageAtEntry);
                    txtPlanname.setText(planName);
                    txtlastPaid.setText(lastPaymentDate);
                    txtlastpayment.setText(lastAccountDate);
                    txtbranch.setText(branch);
                    /******Checkups*******/
                    cardview1.setVisibility(View.VISIBLE);
                    PolicyActivity.setStatusColor(txtStatus, status, context);
                    PolicyActivity.setStatusColor(txtFUP, status, context);
                    calculatePremium(Policy_online_status_new.this);
                } catch (Exception r) {
                }
                /*** Token time saved ****/
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = new Date();
                        loginTime = simpleDateFormat.format(date);
                    } catch (Exception e) {
                    }
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString("accesstoken", accessToken);
                    editor.putString("agentcode", agentCode);
                    editor.putString("time", loginTime);
                    editor.apply();
                } catch (Exception r) {

                }
            } else if (response.contains("Invalid Authorization Token")) {
                startLogin();
            } else {
                Toast.makeText(context, "Something went wrong!!! Try Again", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void onProgressUpdate(String... values) {
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            cardviewlate.setVisibility(View.GONE);
            response = "";
            agencyCode = "";
            birthDate = "";
            commenceDate = "";
            firstUnpaidDate = "";
            maturityDate = "";
            mode = "";
            premiumPayingTerm = "";
            assuredName = "";
            plan = "";
            premiumTotal = "";
            premiumAmount = "";
            sumAssured = "";
            status = "";
            policyTerm = "";
            age = "";
            ageAtEntry = "";
            planName = "";
            lastPaymentDate = "";
            lastAccountDate = "";
            branch = "";
            cardview1.setVisibility(View.GONE);
            pDialog.setMessage("Getting Policy Data..");
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    // Builds the late-payment date range (15 or 30 days back, and five years back) as dd-MM-yyyy, then converts both
    public final void calculateLateDates() {
        Calendar calender = Calendar.getInstance();
        calender.add(Calendar.DATE, mode.equals("MLY") ? -15 : -30);
        int year = calender.get(Calendar.YEAR);
        int monthNumber = calender.get(Calendar.MONTH) + 1;
        String date = "" + calender.get(Calendar.DAY_OF_MONTH);
        String month = "" + monthNumber;
        lateFromDate = (date.length() == 1 ? "0" + date : date) + "-" + (month.length() == 1 ? "0" + month : month) + "-" + year;
        Calendar illnessCalender = Calendar.getInstance();
        illnessCalender.add(Calendar.DATE, -1825);
        int illnessYear = illnessCalender.get(Calendar.YEAR);
        int illnessMonthNumber = illnessCalender.get(Calendar.MONTH) + 1;
        String illnessDate = "" + illnessCalender.get(Calendar.DAY_OF_MONTH);
        String illnessMonth = "" + illnessMonthNumber;
        lateToDate = (illnessDate.length() == 1 ? "0" + illnessDate : illnessDate) + "-" + (illnessMonth.length() == 1 ? "0" + illnessMonth : illnessMonth) + "-" + illnessYear;
        lateFromDate = context_policy_new.formatIsoDate(lateFromDate);
        lateToDate = context_policy_new.formatIsoDate(lateToDate);
    }

    public String relationText(String relation) {
        try {
            if (relation.contains("M")) {
                return "Mother";
            }
            if (relation.contains("W")) {
                return "Wife";
            }
            if (relation.contains("F")) {
                return "Father";
            }
            if (relation.contains("B")) {
                return "Brother";
            }
            if (relation.contains("S")) {
                return "Son";
            }
            if (relation.contains("H")) {
                return "Husband";
            }
            if (relation.contains("D")) {
                return "Daughter";
            }
            if (!relation.contains("R")) {
                return relation;
            }
            return "Sister";
        } catch (Exception e) {
            return relation;
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (id == 0) {
            pDialog = new ProgressDialog(Policy_online_status_new.this, R.style.CustomAlertDialog);
            pDialog.setMessage("Please wait..");
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        } else if (id == 1) {
            pDialog = new ProgressDialog(Policy_online_status_new.this, R.style.CustomAlertDialog);
            pDialog.setMessage("Downloading Policies (Step 1)..");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        } else if (id == 2) {
            pDialog = new ProgressDialog(Policy_online_status_new.this, R.style.CustomAlertDialog);
            pDialog.setMessage("Downloading Policies (Step 2)..");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        } else if (id == 3) {
            pDialog = new ProgressDialog(Policy_online_status_new.this, R.style.CustomAlertDialog);
            pDialog.setMessage("Downloading Policies ..");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        } else {
            return null;
        }
        pDialog.setCancelable(false);
        pDialog.show();
        return pDialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            try {
                if (policyType.contains("Policy Online Status")) {
                    DataHelper.shareImage(context, policyNo + "_status.jpeg", cardview1);
                } else {
                    DataHelper.shareImage(context, policyNo + "_status.jpeg", vertical_recycler_view);
                }
            } catch (Exception hs) {
                Toast.makeText(context, "Error is : " + hs.getMessage(), 0).show();
            }
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
