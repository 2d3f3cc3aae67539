/*
 * onCreate opens the local database, builds one HTTP client, fills the agency spinner from
 * AGENTLOGIN and hands this screen to listener objects. Those listeners work through the public
 * fields and static methods. loadPolicies fills the shared static policyList for agencyCode. A
 * status check needs a portal session, started by startLogin through DialogHolder and the OTP
 * dialog. NeftStatusTask and NachStatusTask then read the portal through portalGet, write the
 * flags and reload the list. On a rejected token both tasks start the login again instead.
 */
package articulate.mitra.agentapp.policystatus;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.download.DownloadData_new;

import app.data.DataHelper;
import app.data.OutsideHost;
import app.data.PolicyActivity;
import app.policy.listener.AgencySpinnerListener;
import app.policy.listener.DialogDismissListener;
import app.policy.listener.OtpSubmitListener;
import app.policy.listener.ReportExportListener;
import app.policy.listener.SelectAllListener;
import app.policy.listener.StatusCheckListener;
import app.policy.model.PolicyFullRecord;
import app.policy.ui.PolicyNeftAdapter;
import app.util.AppUtils;

import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NEFT ("neft") or NACH ("ncash") status of one agency's policies, chosen by the "type" extra.
 * The flags live in policies.NEFT / policies.NACH. The status check logs the agency into the
 * agent portal (DOB and OTP) and writes what the portal reports: NEFT from the claim history of
 * the selected policies, NACH from the agency's policy list.
 */
public class Policy_NEFT extends AppCompatActivity {

    /**
     * The rows on screen; the listeners read and mark them (firstName = "yes"/"no" selection,
     * maturityDate = policy number, reason = flag, insuredName = type).
     */
    public static List<PolicyFullRecord> policyList = new ArrayList<>();

    public Context context;
    public PolicyNeftAdapter adapter;
    public RecyclerView policyRecyclerView;
    public Spinner agencySpinner;
    public CheckBox selectAllCheckBox;
    public Button checkButton, exportButton;
    public ProgressDialog progressDialog;

    /**
     * The agency whose policies are listed and whose user id the login sends; empty until one is
     * chosen.
     */
    public String agencyCode = "";
    /** Spinner entries, position 0 being the placeholder. */
    public List<String> agencyCodes = new ArrayList<>();
    /**
     * "ncash" (any case) selects NACH throughout; any other value means NEFT.
     */
    public String statusType = "";
    public boolean serverAvailable;
    /**
     * Policy numbers that NeftStatusTask checks, one request each.
     */
    public ArrayList<String> selectedPolicies = new ArrayList<>();

    public PolicyActivity dbHelper = new PolicyActivity();
    public SQLiteDatabase database;
    public CloseableHttpClient httpClient;

    public String loginExtra = "", accessToken = "", savedAgentCode = "", tokenTime = "";
    /**
     * idamId and otpReference are filled by DialogHolder and cleared at the start of each login;
     * accessToken is sent as Authorization by portalGet.
     */
    public String idamId = "", otpReference = "", encryptedRequest = "", otpUrl = "", otpResponse = "";
    public EditText otpInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_neft);
        context = this;
        // The "type" extra must be present, since trim on a null value throws. Trimming keeps
        // stray spaces from turning NACH into NEFT.
        statusType = getIntent().getStringExtra("type").trim();
        setTitle(statusType.equalsIgnoreCase("ncash") ? "NACH Status" : "NEFT Status");
        // Without an action bar the exception is ignored and the screen has no Up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        try {
            // If opening fails, database stays null; the later queries each sit in a try, so they
            // fail into their catches instead of stopping the screen.
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null,
                    SQLiteDatabase.OPEN_READWRITE);
            PolicyActivity.ensurePolicyColumns(database);
        } catch (Exception e) {
            e.printStackTrace();
        }
        serverAvailable = PolicyActivity.getStatus(context, "Agent portal");
        try {
            // Allows 30 s to get and open a connection and 60 s per read. Automatic retries are
            // off, so a failed login POST is not sent twice.
            RequestConfig requestConfig = RequestConfig.custom().setCircularRedirectsAllowed(false).setConnectionRequestTimeout(30000)
                    .setConnectTimeout(30000).setMaxRedirects(10).setSocketTimeout(60000).build();
            httpClient = HttpClientBuilder.create().disableAutomaticRetries().setDefaultRequestConfig(requestConfig).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = new ProgressDialog(context);

        agencySpinner = (Spinner) findViewById(R.id.spAgency);
        selectAllCheckBox = (CheckBox) findViewById(R.id.chkSelectAll);
        checkButton = (Button) findViewById(R.id.btnCheckStatus);
        exportButton = (Button) findViewById(R.id.btnExport);
        policyRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        policyRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // NACH rows carry no selection, so there is nothing to select all of.
        if (statusType.equalsIgnoreCase("ncash")) {
            selectAllCheckBox.setVisibility(View.GONE);
        }
        checkButton.setText(statusType.equalsIgnoreCase("ncash") ? "Check NACH Status" : "Check NEFT Status");

        // policyList is static and outlives the screen, so it is cleared to keep the previous
        // agency's rows off a fresh screen.
        policyList.clear();
        adapter = new PolicyNeftAdapter(policyList, context);
        policyRecyclerView.setAdapter(adapter);

        // The placeholder at position 0 keeps list indices equal to spinner positions.
        agencyCodes.add("Select Agency");
        try {
            Cursor c = database.rawQuery("Select distinct LoginID from AGENTLOGIN order by LoginID", null);
            while (c.moveToNext()) {
                agencyCodes.add(c.getString(0));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> agencyAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, agencyCodes);
        agencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        agencySpinner.setAdapter(agencyAdapter);

        agencySpinner.setOnItemSelectedListener(new AgencySpinnerListener(this));
        selectAllCheckBox.setOnClickListener(new SelectAllListener(this));
        checkButton.setOnClickListener(new StatusCheckListener(this));
        exportButton.setOnClickListener(new ReportExportListener(this));
    }

    /**
     * Fills the list with the policies of neft.agencyCode and their flag, all unselected.
     */
    public static void loadPolicies(Policy_NEFT neft) {
        policyList.clear();
        // Only one of two fixed column names is put into the SQL text; the agency code is bound as
        // a parameter.
        String column = neft.statusType.equalsIgnoreCase("ncash") ? "NACH" : "NEFT";
        try {
            Cursor c = neft.database.rawQuery("Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC,"
                    + "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey,Address," + column
                    + " from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and Agency_Primekey=? order by MemberName",
                    new String[]{neft.agencyCode});
            while (c.moveToNext()) {
                // Concatenating with "" turns a null column into the text "null" instead of a null
                // field. Only a flag of "Y" (any case) shows as "Yes"; null or anything else shows
                // "No". Every row starts with the selection "no".
                policyList.add(new PolicyFullRecord("" + c.getString(1), "" + c.getString(2), "" + c.getString(3),
                        "" + c.getString(4), "" + c.getString(5), "" + c.getString(6), "" + c.getString(7), "" + c.getString(7),
                        PolicyActivity.convertDateToDisplay(c.getString(8)), PolicyActivity.convertDateToDisplay(c.getString(9)),
                        "no", "" + c.getString(10), "Y".equalsIgnoreCase(c.getString(17)) ? "Yes" : "No", "" + c.getString(0),
                        "" + c.getString(12), PolicyActivity.convertDateToDisplay(c.getString(14)), "" + c.getString(15),
                        "" + c.getString(16), neft.statusType));
            }
            c.close();
        } catch (Exception e) {
            Toast.makeText(neft.context, "ERROR : " + e, Toast.LENGTH_SHORT).show();
        }
        // A new adapter makes the list show the refilled rows. Select-all is unticked because
        // every row starts unselected.
        neft.adapter = new PolicyNeftAdapter(policyList, neft.context);
        neft.policyRecyclerView.setAdapter(neft.adapter);
        neft.selectAllCheckBox.setChecked(false);
    }

    /**
     * Starts the portal login with the agency code and the agent's DOB (AGENTLOGIN.Extra1); the
     * OTP dialog follows.
     */
    public static void startLogin(Policy_NEFT neft) {
        // The single null parameter is ignored by doInBackground.
        new DialogHolder(neft).execute(new String[]{null});
    }

    /**
     * Requests the login OTP, then shows the OTP dialog whose listeners finish the login.
     */
    public static class DialogHolder extends AsyncTask<String, String, String> {
        public final Policy_NEFT neft;
        public String result = "";

        public DialogHolder(Policy_NEFT neft) {
            this.neft = neft;
        }

        @Override
        public void onPreExecute() {
            // Cleared first so that a failed attempt cannot leave an old otpReference, which would
            // open the OTP dialog.
            neft.idamId = neft.otpReference = neft.accessToken = "";
            neft.progressDialog.setMessage("Logging In..");
            neft.progressDialog.setCancelable(false);
            neft.progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                JSONObject object = new JSONObject();
                object.put("userId", neft.agencyCode.trim());
                object.put("isMobileRequired", true);
                object.put("captcha", "");
                // The date of birth is sent as the formatted loginExtra followed by a midnight
                // time.
                object.put("dob", new DataHelper(neft.context).formatIsoDate(neft.loginExtra) + "T00:00:00");
                neft.encryptedRequest = DownloadData_new.encodeRequest(object.toString());
                SharedPreferences sharePref = neft.context.getSharedPreferences("data", Context.MODE_PRIVATE);
                // The endpoint and Referer come from the "data" preferences; if the URL is
                // missing, the request cannot be built and the catch reports a failed login.
                HttpPost httpPost = new HttpPost(sharePref.getString("babyboss", null));
                httpPost.addHeader("content-type", "application/json");
                httpPost.addHeader("accept-encryption", "EDB");
                httpPost.addHeader("LOCALE", "IN_En");
                httpPost.addHeader("Referer", sharePref.getString("papa", null));
                httpPost.addHeader("Channel", "TEST");
                httpPost.setEntity(new ByteArrayEntity(neft.encryptedRequest.getBytes("UTF-8")));
                // BasicResponseHandler throws for HTTP statuses of 300 and above, so error replies
                // also end in the catch.
                String response = DownloadData_new.decodeResponse(new BasicResponseHandler().handleResponse(neft.httpClient.execute(httpPost)));
                // Known error texts are matched as substrings before any JSON parsing. Each sets a
                // message and leaves otpReference empty.
                if (response.contains("Invalid DOB") || response.contains("Invalid Date Of Birth")) {
                    result = "Invalid Input Form Data..";
                } else if (response.contains("Active LIC Agents are required to submit written request")) {
                    result = "Active users need to submit form to LIC.";
                } else if (response.contains("UserID Disabled")) {
                    result = "Your account is locked, Kindly try again after 30 minutes.";
                } else if (response.contains("Invalid UserId")) {
                    result = "New Account without portal";
                } else {
                    JSONObject reply = new JSONObject(response);
                    // optString returns "" for a missing key, so a reply without
                    // mobileOTPReference leaves the OTP dialog closed.
                    neft.idamId = reply.optString("idamId");
                    neft.otpReference = reply.optString("mobileOTPReference");
                }
            } catch (Exception e) {
                // Any failure, including a reply that is not JSON, ends with this message.
                result = "Login Failed, No Response from site, Try Later";
            }
            // The outcome is carried in result and the screen fields, not in the return value.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            neft.progressDialog.dismiss();
            // A reference longer than 2 characters counts as an OTP having been issued.
            if (neft.otpReference.length() > 2) {
                Dialog otpDialog = new Dialog(neft.context);
                otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                otpDialog.setContentView(R.layout.email_otp);
                otpDialog.setCancelable(false);
                neft.otpInput = (EditText) otpDialog.findViewById(R.id.txtOTP);
                ((TextView) otpDialog.findViewById(R.id.btnClose)).setOnClickListener(new DialogDismissListener(this, otpDialog));
                ((TextView) otpDialog.findViewById(R.id.btnSubmit)).setOnClickListener(new OtpSubmitListener(this, otpDialog));
                otpDialog.show();
            } else {
                // Used when the reply matched no known error text and still gave no usable
                // reference.
                Toast.makeText(neft.context, result.length() > 0 ? result : "Check your login details on pc, It has some problem.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /** A GET to the agent portal with the session token; the reply decoded. */
    public String portalGet(String url) throws Exception {
        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader("content-type", "application/json");
        httpGet.addHeader("accept-encryption", "EDB");
        httpGet.addHeader("LOCALE", "IN_En");
        httpGet.addHeader("Authorization", accessToken);
        // Error statuses throw to the caller, so each task handles them in its own catch.
        return DownloadData_new.decodeResponse(new BasicResponseHandler().handleResponse(httpClient.execute(httpGet)));
    }

    /**
     * Marks NEFT = 'Y' on each selected policy whose claim history shows a payment made by NEFT.
     */
    public class NeftStatusTask extends AsyncTask<String, String, String> {
        /**
         * Holds the last portal reply, which onPostExecute checks for a rejected token.
         */
        public String response = "";
        public int updated = 0;

        @Override
        public void onPreExecute() {
            progressDialog.setMessage("Checking NEFT Status..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            // Policies are checked one after another; an error on one is logged and the loop goes
            // on to the next.
            for (String policyNo : selectedPolicies) {
                try {
                    response = portalGet(OutsideHost.url("https://ebiz.licindia.in/BFFService/tibco/claimHistory?policyNo=") + policyNo);
                    if (response.contains("Invalid Authorization Token")) {
                        // A rejected token stops the whole loop. Flags already written stay
                        // written, and onPostExecute starts the login again.
                        return null;
                    }
                    JSONArray claims = new JSONObject(response).optJSONArray("claimsList");
                    for (int i = 0; claims != null && i < claims.length(); i++) {
                        // Leading zeros are removed but a last digit is kept: "001" becomes "1"
                        // and "000" becomes "0". Only "1" counts. The break means updated counts
                        // policies, not claims.
                        if (claims.getJSONObject(i).getString("claimNEFTStat").replaceFirst("^0+(?!$)", "").equals("1")) {
                            // The flag is only ever set to 'Y' here; a policy with no NEFT claim
                            // keeps whatever it had.
                            database.execSQL("update policies set NEFT = 'Y' where PolicyNo=?", new Object[]{policyNo});
                            updated++;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            progressDialog.dismiss();
            if (response.contains("Invalid Authorization Token")) {
                startLogin(Policy_NEFT.this);
                return;
            }
            // For example, 2 matches among 5 selected policies shows "NEFT found on 2 of 5
            // Policies".
            Toast.makeText(context, "NEFT found on " + updated + " of " + selectedPolicies.size() + " Policies", Toast.LENGTH_LONG).show();
            // Reloading shows the new flags and clears every selection.
            loadPolicies(Policy_NEFT.this);
        }
    }

    /**
     * Writes the NACH flag of every policy of the agency as the portal's policy list reports it.
     */
    public class NachStatusTask extends AsyncTask<String, String, String> {
        public String response = "";
        public int updated = 0;

        @Override
        public void onPreExecute() {
            progressDialog.setMessage("Checking NACH Status..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // One request returns the agency's whole policy list.
                response = portalGet(OutsideHost.url("https://ebiz.licindia.in/AgentBFFService/agents/agent/policies"));
                JSONArray list = new JSONObject(response).optJSONArray("policies");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject policy = list.getJSONObject(i).getJSONObject("policy");
                    // Anything but "Y", including a missing value, is written as N, so policies
                    // that lost NACH are reset.
                    String nach = "Y".equalsIgnoreCase(policy.optString("nachStatus")) ? "Y" : "N";
                    // A policy number with no local row updates nothing, and local policies
                    // missing from the reply keep their old flag.
                    database.execSQL("update policies set NACH = ? where PolicyNo=?", new Object[]{nach, policy.getString("policyNumber").trim()});
                    if (nach.equals("Y")) {
                        // Counts "Y" entries in the reply whether or not a local row matched.
                        updated++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            progressDialog.dismiss();
            // The token check comes first because such a reply would also fail the "200" test
            // below.
            if (response.contains("Invalid Authorization Token")) {
                startLogin(Policy_NEFT.this);
                return;
            }
            // The reply text must contain "200" to count as success. Without it no reload happens,
            // though any flags already written in doInBackground stay written.
            if (!response.contains("200")) {
                Toast.makeText(context, "Something went wrong!!! Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context, "NACH active on " + updated + " Policies", Toast.LENGTH_LONG).show();
            loadPolicies(Policy_NEFT.this);
        }
    }

    /**
     * The shown policies as a table: title, header, then one row per policy with its flag.
     */
    public PdfPTable createReportTable(String title, String statusHeader) {
        // Eight relative column widths, matching the eight headers below.
        PdfPTable table = new PdfPTable(new float[]{5, 20, 12, 15, 12, 10, 10, 10});
        table.setWidthPercentage(100);
        // The title spans all eight columns; an alignment of 1 centres it.
        PdfPCell cell = new PdfPCell(new Phrase(Float.NaN, title + " (" + agencyCode + ")", AppUtils.coloredFont(61, 81, 181, "Helvetica-Bold", 12)));
        cell.setHorizontalAlignment(1);
        cell.setColspan(8);
        cell.setPadding(10f);
        table.addCell(cell);
        String[] headers = {"SrNo", "Name", "Policy No", "Plan/Term/PPT/Mode", "SA", "DOC", "FUP", statusHeader};
        for (String header : headers) {
            cell = new PdfPCell(new Phrase(Float.NaN, header, FontFactory.getFont("Helvetica-Bold", 8)));
            cell.setHorizontalAlignment(1);
            cell.setPadding(5f);
            table.addCell(cell);
        }
        // SrNo counts from 1 in list order, which loadPolicies sorts by MemberName.
        int i = 1;
        for (PolicyFullRecord p : policyList) {
            // Values line up with the headers by position: maturityDate, which holds the policy
            // number, goes under "Policy No", and reason, the Yes/No flag, goes under
            // statusHeader.
            String[] values = {"" + i++, p.policyNo, p.maturityDate, p.lastPremium + "/" + p.sumAssured + "/" + p.joinDate + "/" + p.height,
                    p.quarter, p.dob, p.email, p.reason};
            for (String value : values) {
                cell = new PdfPCell(new Phrase(Float.NaN, value, FontFactory.getFont("Helvetica", 9)));
                cell.setPadding(5f);
                table.addCell(cell);
            }
        }
        return table;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen the same way Back does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
