/*
 * Looks up a policy's premium dues, or its loan repayment or loan interest figures, from a policy
 * number, date of birth and premium, and shows them in one of two tables. onCreate binds the
 * views, opens the local SQLite file, builds one HTTP client shared by every task, and calls
 * validateAndFetch at once when the launching intent carries all three inputs. validateAndFetch
 * branches on the intent's option extra. For Status it fills the status table from a local row
 * when one exists, then starts PremiumTask, which may hand over to PremiumAdvanceTask. The loan
 * options start LoanRepaymentTask or LoanInterestTask. Each task writes parsed fields into the
 * activity from its background thread, and its onPostExecute reads them back to fill a table or to
 * toast errorMessage.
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
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.download.DownloadData_new;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.data.DataHelper;
import app.data.LapseCalculator;
import app.data.NumberUtils;
import app.data.PolicyActivity;

import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.conn.ssl.SSLConnectionSocketFactory;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.io.PrintStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

public class PolicyStatusNew extends AppCompatActivity {
    public static final int defaultFlag = 0;
    /**
     * Holds the policy number despite its name: validateAndFetch reports it as "Policy No.", its
     * text feeds the local lookups, and it becomes the request's policyNumber field.
     */
    public AutoCompleteTextView agencyCodeInput;
    /**
     * Displays the AgencyCode argument of showPolicyDetails: the Agency_Primekey column for a
     * local row, or agencyCode from the server.
     */
    public TextView agencyCodeLabel;
    public Button submitButton;
    public TextView birthDateView;
    /**
     * Built once in onCreate and used by all four tasks for their POST requests; stays null if
     * building the client threw.
     */
    public CloseableHttpClient httpClient;
    public TextView branchView;
    public EditText dobInput;
    public TextView docView;
    public TextView docOrTermView;
    /**
     * Opened in onCreate and read by both text watchers, validateAndFetch and the suggestion list;
     * stays null if opening failed.
     */
    public SQLiteDatabase database;
    public TextView fupView;
    public TextView gstView;
    /**
     * Decoded body of the most recent request, cleared to "" when each task starts. PremiumTask
     * may replace it with a marker that its onPostExecute checks.
     */
    public String responseText;
    public TextView instalmentPremiumView;
    public TextView headingView;
    /**
     * Reread from the "data" preferences by each task, under a different key per request kind,
     * just before the POST is built.
     */
    public String endpointUrl;
    public TableLayout loanLayout;
    public TextView lateFeeView;
    public TextView lateFeeWaiverView;
    public LinearLayout shareLayout;
    public TableLayout statusLayout;
    public TextView loanAmountView;
    public TextView loanAmountHeadingView;
    public ProgressDialog progressDialog;
    public TextView loanBranchView;
    public String storedAgentId;
    public TextView loanCalcDateView;
    public String age;
    public TextView loanDateView;
    public String agencyCodeValue;
    public TextView loanDueView;
    public String serviceBranchValue;
    public TextView loanInterestDueView;
    public String dobValue;
    public TextView loanInterestDueFromView;
    public String commenceDateValue;
    public TextView loanNameView;
    public String firstUnpaidDate;
    public TextView loanPlanTermView;
    public String serviceTaxValue;
    public TextView loanPolicyNoView;
    public String lastAccountDate;
    public TextView maturityView;
    public String lateFeeValue;
    /**
     * Receives the Age text in showPolicyDetails, not a phone number.
     */
    public TextView mobileView;
    public String loanInterestAmount;
    public TextView modeView;
    public String servicingBranch;
    public TextView pptView;
    public String loanInterestDueTo;
    public TextView personNameView;
    public String loanDate;
    public TextView planView;
    public String loanOutstanding;
    public TextView policyNoView;
    public String loanInterestText;
    public TextView premiumView;
    public String loanInterestDueFromText;
    /**
     * Premium entry field; the autofill watcher fills it from the TotalPremium column.
     */
    public EditText premiumInput;
    public TextView sumAssuredView;
    public String policyNumber;
    public TextView statusView;
    public String maturityDate;
    public TextView termView;
    public String paymentMode;
    public TextView noDuesView;
    public TextView totalPremiumView;
    public TextView transactionView;
    public String premiumPayingTerm;
    public String option;
    public String premiumValue;
    /**
     * Read once in onCreate and sent as the Referer header of every request.
     */
    public String refererUrl;
    public String planName;
    public String emailAddress;
    public String planNumber;
    public String mobileNumber;
    public String policyNumberValue;
    public String premiumAmount;
    public String sumAssuredAmount;
    public String policyStatus;
    public String planTerm;
    public String totalAmount;
    public String lateFeeWaiverValue;
    public String dobOfPolicy = "";
    public PolicyActivity queryHelper = new PolicyActivity();
    public PolicyActivity connectionChecker = new PolicyActivity();
    public Context context = this;
    /**
     * Supplies formatIsoDate, which turns the typed dd/MM/yyyy birth date into the form sent to
     * the server.
     */
    public DataHelper dateConverter = new DataHelper(this);
    public String requestBody = "";
    /**
     * Success flag for the two loan tasks. It is reset to "" before each request and set only
     * after a successful parse, so an empty value in onPostExecute means failure.
     */
    public String assuredName = "";
    /**
     * Success flag for the two premium tasks, with the same reset-then-set rule as assuredName.
     */
    public String policyAssuredName = "";
    public String noOfDues = "";
    /**
     * Set by a background task only when it recognises a failure, then shown in a toast by
     * onPostExecute. It keeps its last assigned text between runs.
     */
    public String errorMessage = "";
    public ArrayAdapter<String> policyNoAdapter = null;
    public String policiesExtra = "";
    public String dobExtra = "";
    public String premiumExtra = "";
    /**
     * True once the local database supplied a row for the Status option. It stops the premium
     * tasks from toasting an error over a table already filled locally.
     */
    public boolean policyFound = false;

    public PolicyStatusNew() {
        new PolicyActivity();
    }

    /**
     * Maps a premium-mode count to a label by substring tests in a fixed order, so "12" is tested
     * before "1" and matches YLY. A value such as "10" contains "1", which is tested before "0",
     * so it gives MLY. A term containing none of the digits is returned unchanged.
     */
    public static String toModeLabel(PolicyStatusNew activity, String term) {
        if (term.contains("12")) {
            return "YLY";
        }
        if (term.contains("6")) {
            return "HLY";
        }
        if (term.contains("3")) {
            return "QLY";
        }
        if (term.contains("1")) {
            return "MLY";
        }
        if (term.contains("0")) {
            return "SGL";
        }
        return term;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_status_new);
        setTitle("Policy Data Download");
        try {
            // Preferences file "data" in private mode; values absent from it come back as null.
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("data", 0);
            this.storedAgentId = prefs.getString("yourdaddy", null);
            this.refererUrl = prefs.getString("sister", null);
            this.emailAddress = prefs.getString("doyal", null);
            this.mobileNumber = prefs.getString("pumpkin", null);
            if (this.storedAgentId == null && !this.storedAgentId.equals("")) {
                Toast.makeText(this, "Something Went wrong!!!\nRe-Install App", 1).show();
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something Went wrong!!!\nRe-Install App", 1).show();
            finish();
        }
        // The option extra must be present, because the title choice here and the branch in
        // validateAndFetch both call contains on it. Substring matching means any option
        // containing "Status" takes the status path.
        this.option = getIntent().getStringExtra("option");
        if (this.option.contains("Status")) {
            setTitle("Policy Outstanding Status");
        } else if (this.option.contains("LoanRepayment")) {
            setTitle("Policy Loan");
        } else if (this.option.contains("LoanInterest")) {
            setTitle("Policy Loan Interest");
        }
        try {
            // requireNonNull throws when the theme supplies no action bar; the empty catch then
            // leaves the Up arrow off.
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception e2) {
        }
        // A single dialog instance shows progress for every task; onCreateDialog can replace it
        // with a new one.
        this.progressDialog = new ProgressDialog(this);
        this.submitButton = (Button) findViewById(R.id.btnNB);
        this.agencyCodeInput = (AutoCompleteTextView) findViewById(R.id.txtAgencyCode);
        this.premiumInput = (EditText) findViewById(R.id.txtPwd);
        this.dobInput = (EditText) findViewById(R.id.txtDOB);
        this.personNameView = (TextView) findViewById(R.id.txtPersonName);
        this.policyNoView = (TextView) findViewById(R.id.txtPolicyNo);
        this.agencyCodeLabel = (TextView) findViewById(R.id.txtAgencyCode1);
        this.planView = (TextView) findViewById(R.id.txtPlan);
        this.termView = (TextView) findViewById(R.id.txtTerm);
        this.noDuesView = (TextView) findViewById(R.id.txtnodues);
        this.pptView = (TextView) findViewById(R.id.txtPPT);
        this.modeView = (TextView) findViewById(R.id.txtMode);
        this.sumAssuredView = (TextView) findViewById(R.id.txtSA);
        this.premiumView = (TextView) findViewById(R.id.txtPremium);
        this.docView = (TextView) findViewById(R.id.txtDOC);
        this.fupView = (TextView) findViewById(R.id.txtFUP);
        this.maturityView = (TextView) findViewById(R.id.txtMaturity);
        this.statusView = (TextView) findViewById(R.id.txtStatus);
        this.mobileView = (TextView) findViewById(R.id.txtMobile);
        this.birthDateView = (TextView) findViewById(R.id.txtBirthDate);
        this.branchView = (TextView) findViewById(R.id.spbranch);
        this.transactionView = (TextView) findViewById(R.id.txtTransac);
        this.gstView = (TextView) findViewById(R.id.txtGST);
        this.instalmentPremiumView = (TextView) findViewById(R.id.txtinstalmentpremium);
        this.lateFeeView = (TextView) findViewById(R.id.txtLateFee);
        this.lateFeeWaiverView = (TextView) findViewById(R.id.txtLateFeeWaiver);
        this.totalPremiumView = (TextView) findViewById(R.id.txtTotalPremium);
        this.shareLayout = (LinearLayout) findViewById(R.id.layoutSS);
        this.loanLayout = (TableLayout) findViewById(R.id.layoutLoan);
        this.statusLayout = (TableLayout) findViewById(R.id.layoutStatus);
        TableRow tablerow_dues = (TableRow) findViewById(R.id.tablerow_dues);
        // 8 is View.GONE, so both result tables stay hidden until a result arrives.
        // showPolicyDetails and the loan tasks show one table and hide the other.
        this.loanLayout.setVisibility(8);
        this.statusLayout.setVisibility(8);
        this.loanAmountHeadingView = (TextView) findViewById(R.id.txtLoanAmtHeading);
        this.loanNameView = (TextView) findViewById(R.id.txtLoanName);
        this.loanPolicyNoView = (TextView) findViewById(R.id.txtLoanPolicyNo);
        this.loanDateView = (TextView) findViewById(R.id.txtLoanDate);
        this.loanDueView = (TextView) findViewById(R.id.txtLoanDue);
        this.loanInterestDueView = (TextView) findViewById(R.id.txtLoanInterestDue);
        this.loanAmountView = (TextView) findViewById(R.id.txtLoanAmt);
        this.loanPlanTermView = (TextView) findViewById(R.id.txtLoanPlanTerm);
        this.loanBranchView = (TextView) findViewById(R.id.txtLoanBranch);
        this.loanCalcDateView = (TextView) findViewById(R.id.txtLoanCalcDate);
        this.loanInterestDueFromView = (TextView) findViewById(R.id.txtLoanInterestDueFrom);
        this.docOrTermView = (TextView) findViewById(R.id.txtDOCorTerm);
        this.headingView = (TextView) findViewById(R.id.txtHeading);
        Settings.Secure.getString(getContentResolver(), "android_id");
        // A builder with no detections set replaces the process VM policy, so no VM-level
        // violations are detected or penalised afterwards.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        try {
            // Opens the app's own database file by absolute path with flags 0, which is
            // read-write. On failure the field stays null and later queries on it throw.
            this.database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null, 0);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        try {
            // A connection lease or connect wait is abandoned after 30 seconds and a socket read
            // after 60 seconds. Redirect loops are refused and at most 10 redirects are followed.
            RequestConfig.Builder requestConfigBuilder = RequestConfig.custom().setCircularRedirectsAllowed(false).setConnectionRequestTimeout(30000).setConnectTimeout(30000).setMaxRedirects(10).setSocketTimeout(60000);
            // With automatic retries off, each POST is sent at most once per task run. TLS uses
            // the library's default socket factory.
            this.httpClient = HttpClientBuilder.create().disableAutomaticRetries().setSSLSocketFactory(SSLConnectionSocketFactory.getSocketFactory()).setDefaultRequestConfig(requestConfigBuilder.build()).build();
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        getIntent().getStringExtra("AgentCode");
        this.dobInput.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            // Inserts the "/" separators of dd/MM/yyyy while typing and flags day or month out of range
            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-digit at the checked positions makes parseInt throw; the empty catch then
                // leaves the text as typed, with no slash added and the error mark unchanged.
                try {
                    String text2 = s.toString();
                    Boolean flag = true;
                    // count != 0 means characters were just added, so deleting back down to two
                    // characters does not re-add the slash. The setText below re-enters this
                    // watcher with three characters, which matches neither branch. For example,
                    // typing "1" then "5" produces "15/".
                    if (text2.length() == 2 && count != 0) {
                        // An out-of-range day only marks the field; the slash is still appended,
                        // so "35" becomes "35/" with the error shown.
                        if (Integer.parseInt(text2.substring(0, 2)) > 31) {
                            flag = false;
                        }
                        text2 = text2 + "/";
                        PolicyStatusNew.this.dobInput.setText(text2);
                        PolicyStatusNew.this.dobInput.setSelection(text2.length());
                    } else if (text2.length() == 5 && count != 0) {
                        if (Integer.parseInt(text2.substring(0, 2)) > 31) {
                            flag = false;
                        }
                        if (Integer.parseInt(text2.substring(3, 5)) > 12) {
                            flag = false;
                        }
                        text2 = text2 + "/";
                        PolicyStatusNew.this.dobInput.setText(text2);
                        PolicyStatusNew.this.dobInput.setSelection(text2.length());
                    }
                    // Any change that matches neither branch keeps flag true and clears an earlier
                    // error mark, so typing the year removes a day or month warning.
                    if (!flag.booleanValue()) {
                        PolicyStatusNew.this.dobInput.setError("Enter format (dd/MM/yyyy)");
                    } else {
                        PolicyStatusNew.this.dobInput.setError(null);
                    }
                } catch (Exception e4) {
                }
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                PolicyStatusNew.this.validateAndFetch();
            }
        });
        this.agencyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Fills DOB and premium from the local database once a full policy number is typed
            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The lookup runs only once the text is longer than 8 characters. The LIKE
                    // pattern matches the typed text anywhere inside PolicyNo, with single quotes
                    // doubled to stay inside the SQL literal.
                    if (PolicyStatusNew.this.agencyCodeInput.getText().toString().length() > 8) {
                        PolicyStatusNew policyStatusNew = PolicyStatusNew.this;
                        String dobCode = policyStatusNew.queryHelper.queryString(policyStatusNew.database, "Select R_DOB from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and PolicyNo like '%" + PolicyStatusNew.this.agencyCodeInput.getText().toString().replace("'", "''") + "%' order by MemberName");
                        PolicyStatusNew policyStatusNew2 = PolicyStatusNew.this;
                        String premiumCode = policyStatusNew2.queryHelper.queryString(policyStatusNew2.database, "Select TotalPremium from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and PolicyNo like '%" + PolicyStatusNew.this.agencyCodeInput.getText().toString().replace("'", "''") + "%' order by MemberName");
                        // A result of "0" is treated here as "no match", so the premium field is
                        // left as it is.
                        if (!premiumCode.equals("0")) {
                            PolicyStatusNew.this.premiumInput.setText(premiumCode);
                        }
                        if (!dobCode.equals("0")) {
                            try {
                                // R_DOB is read as yyyy-MM-dd and rewritten as dd/MM/yyyy. At ten
                                // characters the DOB watcher adds no slashes. A parse failure
                                // leaves the DOB field untouched.
                                SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = sdfSource.parse(dobCode);
                                SimpleDateFormat sdfDestination = new SimpleDateFormat("dd/MM/yyyy");
                                String strDate = sdfDestination.format(date);
                                PolicyStatusNew.this.dobInput.setText(strDate);
                            } catch (Exception e4) {
                            }
                        }
                    }
                    // Dropping below 9 characters clears both autofilled fields, so shortening the
                    // policy number wipes values a previous match had filled in.
                    if (PolicyStatusNew.this.agencyCodeInput.getText().toString().length() < 9) {
                        PolicyStatusNew.this.premiumInput.setText("");
                        PolicyStatusNew.this.dobInput.setText("");
                    }
                } catch (Exception e5) {
                }
            }
        });
        try {
            // If any extra is missing, getStringExtra gives null and length() throws into the
            // empty catch, so nothing is filled and no request starts.
            this.policiesExtra = getIntent().getStringExtra("Policies");
            this.dobExtra = getIntent().getStringExtra("dob");
            this.premiumExtra = getIntent().getStringExtra("premium");
            // The policy extra must be over 4 characters, the DOB over 4 and the premium over 1
            // before the form is filled and submitted.
            if (this.policiesExtra.length() > 4 && this.dobExtra.length() > 4 && this.premiumExtra.length() > 1) {
                // The policy number is set first because its watcher may fill or clear DOB and
                // premium. Setting those two afterwards lets the intent's values win.
                this.agencyCodeInput.setText(this.policiesExtra);
                this.dobInput.setText(this.dobExtra);
                this.premiumInput.setText(this.premiumExtra);
                validateAndFetch();
            }
        } catch (Exception e4) {
        }
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            // Builds the autocomplete list from distinct local policy numbers in sorted order. If
            // the query throws, for example when the database is null, the error is printed and no
            // adapter is attached.
            Cursor cursor = this.database.rawQuery("Select Distinct PolicyNo from Policies order by PolicyNo", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        arrayList.add(cursor.getString(0));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
            this.policyNoAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayList);
            this.agencyCodeInput.setAdapter(this.policyNoAdapter);
        } catch (Exception e5) {
            PrintStream printStream = System.out;
            printStream.println(new StringBuilder("Err!!!").append(e5).toString());
        }
    }

    public final void validateAndFetch() {
        // The three fields are checked in the order policy number, DOB, premium. Only the first
        // empty one gets an error mark, focus and a toast, and nothing is sent.
        if (this.agencyCodeInput.getText().toString().trim().length() == 0) {
            this.agencyCodeInput.setError("Policy No. Missing!!!");
            this.agencyCodeInput.requestFocus();
            Context context = this.context;
            Toast.makeText(context, "Please enter Policy Number", 0).show();
        } else if (this.dobInput.getText().toString().trim().length() == 0) {
            this.dobInput.setError("Date of Birth Missing!!!");
            this.dobInput.requestFocus();
            Context context2 = this.context;
            Toast.makeText(context2, "Please enter DOB", 0).show();
        } else if (this.premiumInput.getText().toString().trim().length() == 0) {
            this.premiumInput.setError("Premium Missing!!!");
            this.premiumInput.requestFocus();
            Context context3 = this.context;
            Toast.makeText(context3, "Please enter premium", 0).show();
        } else {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.premiumInput.getWindowToken(), 0);
            // When the connectivity check returns false the method returns without any message.
            if (this.connectionChecker.isInternetAvailable(this)) {
                // Snapshots the trimmed inputs into fields that the background tasks read, so
                // edits made while a request runs do not change it.
                this.policyNumber = this.agencyCodeInput.getText().toString().trim();
                this.premiumValue = this.premiumInput.getText().toString().trim();
                this.dobValue = this.dobInput.getText().toString().trim();
                if (this.option.contains("Status")) {
                    this.policyFound = false;
                    // Exact PolicyNo match, unlike the LIKE used by the autofill watcher. Column
                    // indexes used below: 1 PolicyNo, 2 MemberName, 3 Plan, 4 Term, 5 PPT, 6
                    // PayMode, 7 SA, 8 TotalPremium, 9 DOC, 10 MaturityDate, 11 FUPDate, 12
                    // status, 14 R_DOB, 15 Agency_Primekey.
                    Cursor resultSet = this.database.rawQuery("Select distinct policies.Primekey,PolicyNo,MemberName,Plan,Term,PPT,PayMode,SA,TotalPremium,DOC,MaturityDate,FUPDate,status,MOBILENO,R_DOB,Agency_Primekey,Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and PolicyNo =?", new String[]{this.policyNumber});
                    // With no local row the method goes straight to PremiumTask with policyFound
                    // false, so a failed request then toasts its error.
                    if (resultSet.getCount() > 0) {
                        resultSet.moveToFirst();
                        String noOfDue = "0";
                        String branchCode;
                        // The branch code is the last three characters of Agency_Primekey when it
                        // is longer than 4 characters, for example "1234567" gives "567"; shorter
                        // values give "000".
                        if (resultSet.getString(15).length() > 4) {
                            branchCode = resultSet.getString(15).substring(resultSet.getString(15).length() - 3);
                        } else {
                            branchCode = "000";
                        }
                        // Defaults shown when the dues calculation is skipped or throws. An
                        // exception after noOfDue and lateFees are assigned keeps those two and
                        // leaves gst and totalPremium at "0.00".
                        String lateFees = "0.00";
                        String gst = "0.00";
                        String totalPremium = "0.00";
                        try {
                            // Dues are computed only when FUPDate (column 11) is not in the
                            // future. Otherwise the stored TotalPremium is shown with zero dues
                            // and a toast.
                            if (PolicyActivity.isNotFutureDate(resultSet.getString(11))) {
                                String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                                // The values passed on are taken from columns Plan (3), PayMode
                                // (6) and TotalPremium (8), whatever the local variable names say.
                                // The first-unpaid date is converted for display first.
                                String premiumInstalment = resultSet.getString(3);
                                String payMode = resultSet.getString(6);
                                String sumAssured = resultSet.getString(8);
                                String unpaidFrom = PolicyActivity.convertDateToDisplay(resultSet.getString(11));
                                PolicyActivity.convertDateToDisplay(resultSet.getString(9));
                                // The returned row is read by position: [0] becomes the dues
                                // count, [1] the late fees, [2] the premium total, and [4] is
                                // subtracted when building the logged payable figure.
                                String[] lateFeesReport = LapseCalculator.buildReportRow(premiumInstalment, payMode, sumAssured, unpaidFrom, currentDate);
                                noOfDue = lateFeesReport[0];
                                lateFees = lateFeesReport[1];
                                // Integer.parseInt on column 3 throws for a non-numeric value,
                                // which ends the block through the catch. The accrued result feeds
                                // both the GST and payable figures below.
                                String lateFee = String.valueOf(LapseCalculator.accrueInterest(Double.parseDouble(lateFeesReport[2]), Double.parseDouble(lateFeesReport[1]), Integer.parseInt(resultSet.getString(3)), PolicyActivity.convertDateToDisplay(resultSet.getString(9)), PolicyActivity.convertDateToDisplay(resultSet.getString(11)), resultSet.getString(6), Integer.parseInt(lateFeesReport[0])));
                                // GST is the accrued amount minus row [2]: an accrued 10500.0
                                // against "10000" gives "500.0".
                                gst = String.valueOf(Double.parseDouble(lateFee) - Double.parseDouble(lateFeesReport[2]));
                                String payable = String.valueOf(NumberUtils.roundToTenth(Double.parseDouble(lateFee) - Double.parseDouble(lateFeesReport[4])));
                                totalPremium = lateFeesReport[2];
                                Log.e("Late_Fees!!!", noOfDue + " -- " + totalPremium + " -- " + lateFees + " -- " + payable);
                            } else {
                                totalPremium = resultSet.getString(8);
                                noOfDue = "0";
                                Toast.makeText(this.context, "No late Fees found due to timely Payment", 0).show();
                            }
                        } catch (Exception e2) {
                        }
                        // Appending a null column to an empty StringBuilder yields the text
                        // "null", so missing values show as that word rather than throwing.
                        String memberName = new StringBuilder("").append(resultSet.getString(2)).toString();
                        String policyNo = new StringBuilder("").append(resultSet.getString(1)).toString();
                        // planDesc and plan both come from column 3, so the plan view shows the
                        // same value twice, as "X (X)".
                        String planDesc = new StringBuilder("").append(resultSet.getString(3)).toString();
                        String plan = new StringBuilder("").append(resultSet.getString(3)).toString();
                        String term = new StringBuilder("").append(resultSet.getString(4)).toString();
                        String ppt = new StringBuilder("").append(resultSet.getString(5)).toString();
                        String mode1 = new StringBuilder("").append(resultSet.getString(6)).toString();
                        String sumAssured2 = new StringBuilder("").append(resultSet.getString(7)).toString();
                        String premiumPayble = new StringBuilder("").append(resultSet.getString(8)).toString();
                        String docDate2 = new StringBuilder("").append(resultSet.getString(9)).toString();
                        String maturity = new StringBuilder("").append(resultSet.getString(10)).toString();
                        String fupDate = new StringBuilder("").append(resultSet.getString(11)).toString();
                        String status = new StringBuilder("").append(resultSet.getString(12)).toString();
                        StringBuilder ageBuilder = new StringBuilder("");
                        String birthDateText = resultSet.getString(14);
                        String ageYears = "";
                        try {
                            // R_DOB must be yyyy-MM-dd. If it fails to parse, ageYears stays empty
                            // and the view shows just " Years".
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date birthDate;
                            try {
                                birthDate = sdf.parse(birthDateText);
                            } catch (ParseException e3) {
                                e3.printStackTrace();
                                birthDate = null;
                            }
                            if (birthDate == null) {
                                ageYears = "";
                            } else {
                                Calendar dob = Calendar.getInstance();
                                Calendar today = Calendar.getInstance();
                                dob.setTime(birthDate);
                                dob.set(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH), dob.get(Calendar.DAY_OF_MONTH));
                                int years = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
                                // One year less while this year's birthday is still ahead
                                ageYears = String.valueOf(today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR) ? years - 1 : years);
                            }
                        } catch (Exception e4) {
                        }
                        // The argument order matters. Age is the "N Years" text, the transaction
                        // date is FUPDate again, branchCode fills BranchName, and totalPremium
                        // becomes totlaPremiumPayble, from which the instalment and total figures
                        // are derived.
                        showPolicyDetails(memberName, policyNo, planDesc, plan, term, ppt, mode1, sumAssured2, premiumPayble, docDate2, maturity, fupDate, status, ageBuilder.append(ageYears).append(" Years").toString(), new StringBuilder("").append(resultSet.getString(14)).toString(), new StringBuilder("").append(resultSet.getString(15)).toString(), "" + branchCode, new StringBuilder("").append(resultSet.getString(11)).toString(), "" + gst, "" + lateFees, "" + totalPremium, noOfDue);
                        resultSet.close();
                        // Marks the table as filled locally, so the network task that follows will
                        // not toast a plain not-found error over it.
                        this.policyFound = true;
                    }
                    // Runs whether or not a local row was found. On success its onPostExecute
                    // overwrites the local table with server values.
                    new PremiumTask().execute(new String[]{null});
                } else if (this.option.contains("LoanRepayment")) {
                    new LoanRepaymentTask().execute(new String[]{null});
                } else if (this.option.contains("LoanInterest")) {
                    new LoanInterestTask().execute(new String[]{null});
                }
            }
        }
    }

    /**
     * Forwards every argument except lateFeeWaiver and flag to showPolicyDetails, in the same
     * order, so the tasks can update the activity from onPostExecute.
     */
    public static void showStatus(PolicyStatusNew activity, String Name, String PolicyNo, String Plan1, String Plan2, String Term, String PPT, String Mode, String SA1, String PremiumPayable, String DOC1, String MaturityDate, String FUPDate, String Status, String Age, String DOBValue2, String AgencyCode, String BranchName, String TransactionDate, String GST, String late_fees, String lateFeeWaiver, String totlaPremiumPayble, boolean flag, String NoOfDues1) {
        activity.showPolicyDetails(Name, PolicyNo, Plan1, Plan2, Term, PPT, Mode, SA1, PremiumPayable, DOC1, MaturityDate, FUPDate, Status, Age, DOBValue2, AgencyCode, BranchName, TransactionDate, GST, late_fees, totlaPremiumPayble, NoOfDues1);
    }

    public final void showPolicyDetails(String Name, String PolicyNo, String Plan1, String Plan2, String Term, String PPT, String Mode, String SA1, String PremiumPayable, String DOC1, String MaturityDate, String FUPDate, String Status, String Age, String DOBValue2, String AgencyCode, String BranchName, String TransactionDate, String GST, String late_fees, String totlaPremiumPayble, String NoOfDues1) {
        try {
            // 0 is View.VISIBLE; the loan table is hidden a few lines below so that only one
            // result table shows.
            this.statusLayout.setVisibility(0);
            this.gstView.setTextColor(getResources().getColor(R.color.red2));
            this.lateFeeView.setTextColor(getResources().getColor(R.color.red2));
            this.lateFeeWaiverView.setTextColor(getResources().getColor(R.color.red2));
            this.totalPremiumView.setTextColor(getResources().getColor(R.color.red2));
            this.instalmentPremiumView.setTextColor(getResources().getColor(R.color.red2));
            this.noDuesView.setText(NoOfDues1);
            this.loanLayout.setVisibility(8);
            this.personNameView.setText(Name);
            this.policyNoView.setText(PolicyNo);
            this.planView.setText(Plan1 + " (" + Plan2 + ")");
            this.termView.setText(Term + "/" + PPT);
            this.pptView.setText(PPT);
            this.modeView.setText(Mode);
            this.sumAssuredView.setText(SA1);
            this.premiumView.setText(PremiumPayable);
            // The three dates pass through convertDateToDisplay, while MaturityDate,
            // TransactionDate and the birth date are converted further down.
            this.docView.setText(PolicyActivity.convertDateToDisplay(DOC1));
            this.maturityView.setText(PolicyActivity.convertDateToDisplay(MaturityDate));
            this.fupView.setText(PolicyActivity.convertDateToDisplay(FUPDate));
            this.statusView.setText(Status);
            this.mobileView.setText(Age);
            this.birthDateView.setText(PolicyActivity.convertDateToDisplay(DOBValue2));
            this.agencyCodeLabel.setText(AgencyCode);
            this.branchView.setText(BranchName);
            this.transactionView.setText(PolicyActivity.convertDateToDisplay(TransactionDate));
            this.gstView.setText(GST);
            // The instalment is the total minus the late fees: "1100" and "100" give "1000.0". A
            // non-numeric value throws here, and the catch skips the views set after this line,
            // leaving their previous text.
            this.instalmentPremiumView.setText(String.valueOf(Double.parseDouble(totlaPremiumPayble) - Double.parseDouble(late_fees)));
            this.lateFeeView.setText(late_fees);
            // The waiver view receives the total premium text.
            this.lateFeeWaiverView.setText(totlaPremiumPayble);
            // The grand total adds GST to the total premium: "1100" plus "50.0" shows "1150.0".
            this.totalPremiumView.setText(String.valueOf(Double.parseDouble(totlaPremiumPayble) + Double.parseDouble(GST)));
        } catch (Exception e) {
        }
    }

    /**
     * Second premium request, started only by PremiumTask.onPostExecute when the first response
     * lacked commenceDate. It sends the same form with paymentMethod PREMIUMADVANCE and reads the
     * result the same way.
     */
    public class PremiumAdvanceTask extends AsyncTask {
        @Override // android.os.AsyncTask
        public Object doInBackground(Object[] params) {
            String[] strArr = (String[]) params;
            try {
                // Clearing the name first means onPostExecute's success test reflects only this
                // run.
                PolicyStatusNew.this.policyAssuredName = "";
                PolicyStatusNew.this.responseText = "";
                JSONObject policyForm = new JSONObject();
                policyForm.put("policyNumber", PolicyStatusNew.this.policyNumber);
                // The typed dd/MM/yyyy date goes through formatIsoDate and gets a midnight time
                // suffix.
                policyForm.put("dob", PolicyStatusNew.this.dateConverter.formatIsoDate(PolicyStatusNew.this.dobValue) + "T00:00:00");
                policyForm.put("premium", PolicyStatusNew.this.premiumValue);
                policyForm.put("emailId", PolicyStatusNew.this.emailAddress);
                policyForm.put("mobileNo", PolicyStatusNew.this.mobileNumber);
                policyForm.put("paymentOption", "DirectPay");
                policyForm.put("paymentMethod", "PREMIUMADVANCE");
                // The form is wrapped as {"policyForm": ...}, passed through encodeRequest, and
                // sent as UTF-8 bytes.
                PolicyStatusNew.this.requestBody = DownloadData_new.encodeRequest("{\"policyForm\":" + policyForm.toString() + "}");
                ByteArrayEntity httpbody = new ByteArrayEntity(PolicyStatusNew.this.requestBody.getBytes("UTF-8"));
                SharedPreferences preferences = PolicyStatusNew.this.context.getSharedPreferences("data", 0);
                // Same preference key as PremiumTask. A missing value leaves the URL null, and
                // HttpPost then throws before anything is sent, which lands in the catch.
                PolicyStatusNew.this.endpointUrl = preferences.getString("ahalawat", null);
                HttpPost httppost = new HttpPost(PolicyStatusNew.this.endpointUrl);
                // The Host header is fixed to one name whatever endpointUrl points at. The same
                // header set is repeated in each of the four tasks.
                httppost.addHeader("content-type", "application/json");
                httppost.addHeader("accept-encryption", "EDB");
                httppost.addHeader("LOCALE", "IN_En");
                httppost.addHeader("Referer", PolicyStatusNew.this.refererUrl);
                httppost.addHeader("Channel", "TEST");
                httppost.addHeader("Host", "ebiz.licindia.in");
                httppost.setEntity(httpbody);

                // BasicResponseHandler throws for any status of 300 or more, so HTTP errors end in
                // the catch with its generic message. Otherwise the body is decoded before the
                // substring tests.
                PolicyStatusNew.this.responseText = DownloadData_new.decodeResponse(new BasicResponseHandler().handleResponse(PolicyStatusNew.this.httpClient.execute(httppost)));
                Log.e("due_premium_advance!!!", PolicyStatusNew.this.responseText);

                // The first matching phrase decides errorMessage. Success needs both nameOfAssured
                // and commenceDate plus "200" or "Success" anywhere in the text. A response
                // matching none of these sets nothing.
                if (PolicyStatusNew.this.responseText.contains("Invalid DOB") || PolicyStatusNew.this.responseText.contains("Invalid Date Of Birth")) {
                    PolicyStatusNew.this.errorMessage = "Invalid DOB";
                } else if (PolicyStatusNew.this.responseText.contains("Active LIC Agents are required to submit written request")) {
                    PolicyStatusNew.this.errorMessage = "Active LIC Agents are required to submit written request";
                } else if (PolicyStatusNew.this.responseText.contains("Data Found For Portfolios")) {
                    PolicyStatusNew.this.errorMessage = "DOB Or Premium Not Matched";
                } else if (PolicyStatusNew.this.responseText.contains("Policy not eligible for Spot Revival Payment")) {
                    PolicyStatusNew.this.errorMessage = "Policy not eligible for Spot Revival Payment";
                } else if (PolicyStatusNew.this.responseText.contains("Direct pay Renewal tab not allowed advance payment")) {
                    PolicyStatusNew.this.errorMessage = "Direct pay Renewal tab not allowed advance payment";
                } else if (PolicyStatusNew.this.responseText.contains("Policy not eligible for Payment")) {
                    PolicyStatusNew.this.errorMessage = "Policy not eligible for Payment";
                } else if (!PolicyStatusNew.this.responseText.contains("nameOfAssured") || !PolicyStatusNew.this.responseText.contains("commenceDate")) {
                    PolicyStatusNew.this.errorMessage = "Policy Details Not Found";
                } else if (PolicyStatusNew.this.responseText.contains("200") || PolicyStatusNew.this.responseText.contains("Success")) {

                    // Fields are read under "policy" one by one. A missing key throws partway
                    // through, but values already assigned, including policyAssuredName, stay set,
                    // so onPostExecute still takes the success path.
                    JSONObject jsonObject2 = new JSONObject(PolicyStatusNew.this.responseText).getJSONObject("policy");
                    PolicyStatusNew.this.policyAssuredName = jsonObject2.getString("nameOfAssured");
                    PolicyStatusNew.this.commenceDateValue = jsonObject2.getString("commenceDate");
                    PolicyStatusNew.this.planName = jsonObject2.getString("planName");
                    PolicyStatusNew policyStatusNew3 = PolicyStatusNew.this;
                    // The server's mode such as "12.00" loses ".00" and is labelled by
                    // toModeLabel, giving YLY.
                    policyStatusNew3.paymentMode = PolicyStatusNew.toModeLabel(policyStatusNew3, jsonObject2.getString("mode").replace(".00", ""));
                    PolicyStatusNew.this.planNumber = jsonObject2.getString("plan");
                    PolicyStatusNew.this.policyNumberValue = jsonObject2.getString("policyNumber");
                    PolicyStatusNew.this.dobOfPolicy = jsonObject2.getString("dob");
                    PolicyStatusNew.this.premiumAmount = jsonObject2.getString("premium").replace(".00", "");
                    PolicyStatusNew.this.sumAssuredAmount = jsonObject2.getString("sumAssured").replace(".00", "");
                    PolicyStatusNew.this.policyStatus = jsonObject2.getString("policyStatus");
                    PolicyStatusNew.this.premiumPayingTerm = jsonObject2.getString("premiumPayingTerm").replace(".00", "");
                    PolicyStatusNew.this.serviceBranchValue = jsonObject2.getString("serviceBranch");
                    // Overwrites the policyStatus read above, so the upper-cased short description
                    // is what gets displayed.
                    PolicyStatusNew.this.policyStatus = jsonObject2.getString("statusShortDesc").toUpperCase();
                    PolicyStatusNew.this.age = jsonObject2.getString("age").toUpperCase();
                    // A literal "null" in the date field is replaced by a readable label, which is
                    // then shown in the first-unpaid view.
                    if (jsonObject2.getString("firstUnpaidPremiumDate").contains("null")) {
                        PolicyStatusNew.this.firstUnpaidDate = "All Premiums Paid";
                    } else {
                        PolicyStatusNew.this.firstUnpaidDate = jsonObject2.getString("firstUnpaidPremiumDate");
                    }
                    PolicyStatusNew.this.planTerm = jsonObject2.getString("policyTerm").replace(".00", "");
                    PolicyStatusNew.this.lastAccountDate = jsonObject2.getString("lastAccountDate");
                    PolicyStatusNew.this.maturityDate = jsonObject2.getString("dateOfMaturity");
                    PolicyStatusNew.this.agencyCodeValue = jsonObject2.getString("agencyCode");
                    PolicyStatusNew.this.serviceTaxValue = jsonObject2.getString("serviceTax");
                    PolicyStatusNew.this.lateFeeValue = jsonObject2.getString("lateFee");
                    PolicyStatusNew.this.lateFeeWaiverValue = jsonObject2.getString("lateFeeWaiver");
                    PolicyStatusNew.this.totalAmount = jsonObject2.getString("totalAmt");
                    PolicyStatusNew.this.noOfDues = String.valueOf(jsonObject2.getInt("noOfDues"));
                }
            } catch (Exception e) {
                // Every exception, from the network, JSON or parsing, ends with this same message.
                PolicyStatusNew.this.errorMessage = "Policy Loan Details Not Found.";
                e.getStackTrace();
            }
            return null;
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Object result) {
            PolicyStatusNew.this.progressDialog.dismiss();
            // On success the server values fill the status table. lastAccountDate becomes the
            // transaction date, serviceTax the GST, and totalAmount the base for the instalment
            // and total figures.
            if (!PolicyStatusNew.this.policyAssuredName.equals("")) {
                PolicyStatusNew policyStatusNew = PolicyStatusNew.this;
                PolicyStatusNew.showStatus(policyStatusNew, policyStatusNew.policyAssuredName, policyStatusNew.policyNumberValue, policyStatusNew.planName, policyStatusNew.planNumber, policyStatusNew.planTerm, policyStatusNew.premiumPayingTerm, policyStatusNew.paymentMode, policyStatusNew.sumAssuredAmount, policyStatusNew.premiumAmount, policyStatusNew.commenceDateValue, policyStatusNew.maturityDate, policyStatusNew.firstUnpaidDate, policyStatusNew.policyStatus, policyStatusNew.age, policyStatusNew.dobOfPolicy, policyStatusNew.agencyCodeValue, policyStatusNew.serviceBranchValue, policyStatusNew.lastAccountDate, policyStatusNew.serviceTaxValue, policyStatusNew.lateFeeValue, policyStatusNew.lateFeeWaiverValue, policyStatusNew.totalAmount, false, policyStatusNew.noOfDues);
                return;
            }
            // Without a name, a toast appears only when the response contains FAILURE or no local
            // row was found; otherwise a locally filled table stays as it is.
            String str = PolicyStatusNew.this.responseText;
            if (str == null) {
                return;
            }
            if (str.contains("FAILURE")) {
                Context context = PolicyStatusNew.this.context;
                Toast.makeText(context, PolicyStatusNew.this.errorMessage, 1).show();
            } else if (!PolicyStatusNew.this.policyFound) {
                Context context2 = PolicyStatusNew.this.context;
                Toast.makeText(context2, PolicyStatusNew.this.errorMessage, 1).show();
            }
        }

        @Override // android.os.AsyncTask
        public void onPreExecute() {
            // Style 0 is a spinner. Because it cannot be cancelled, the screen is blocked until
            // onPostExecute dismisses it.
            super.onPreExecute();
            PolicyStatusNew.this.progressDialog.setMessage("Please wait...");
            PolicyStatusNew.this.progressDialog.setProgressStyle(0);
            PolicyStatusNew.this.progressDialog.setCancelable(false);
            PolicyStatusNew.this.progressDialog.show();
        }

        @Override // android.os.AsyncTask
        public void onProgressUpdate(Object[] values) {
            String[] strArr = (String[]) values;
        }
    }


    /**
     * First premium request, with paymentMethod PREMIUM. Unlike the advance task, a response
     * without commenceDate is tested before the agent and eligibility phrases, so those responses
     * are routed to the advance request instead of getting a message.
     */
    public class PremiumTask extends AsyncTask {
        @Override // android.os.AsyncTask
        public Object doInBackground(Object[] params) {
            String[] strArr = (String[]) params;
            try {
                PolicyStatusNew.this.policyAssuredName = "";
                PolicyStatusNew.this.responseText = "";
                JSONObject policyForm = new JSONObject();
                policyForm.put("policyNumber", PolicyStatusNew.this.policyNumber);
                policyForm.put("dob", PolicyStatusNew.this.dateConverter.formatIsoDate(PolicyStatusNew.this.dobValue) + "T00:00:00");
                policyForm.put("premium", PolicyStatusNew.this.premiumValue);
                policyForm.put("emailId", PolicyStatusNew.this.emailAddress);
                policyForm.put("mobileNo", PolicyStatusNew.this.mobileNumber);
                policyForm.put("paymentOption", "DirectPay");
                policyForm.put("paymentMethod", "PREMIUM");
                PolicyStatusNew.this.requestBody = DownloadData_new.encodeRequest("{\"policyForm\":" + policyForm.toString() + "}");
                ByteArrayEntity httpbody = new ByteArrayEntity(PolicyStatusNew.this.requestBody.getBytes("UTF-8"));
                SharedPreferences preferences = PolicyStatusNew.this.context.getSharedPreferences("data", 0);
                PolicyStatusNew policyStatusNew = PolicyStatusNew.this;
                policyStatusNew.endpointUrl = preferences.getString("ahalawat", null);
                HttpPost httppost = new HttpPost(PolicyStatusNew.this.endpointUrl);
                httppost.addHeader("content-type", "application/json");
                httppost.addHeader("accept-encryption", "EDB");
                httppost.addHeader("LOCALE", "IN_En");
                httppost.addHeader("Referer", PolicyStatusNew.this.refererUrl);
                httppost.addHeader("Channel", "TEST");
                httppost.addHeader("Host", "ebiz.licindia.in");
                httppost.setEntity(httpbody);

                PolicyStatusNew.this.responseText = DownloadData_new.decodeResponse(new BasicResponseHandler().handleResponse(PolicyStatusNew.this.httpClient.execute(httppost)));

                if (PolicyStatusNew.this.responseText.contains("Invalid DOB") || PolicyStatusNew.this.responseText.contains("Invalid Date Of Birth")) {
                    PolicyStatusNew.this.errorMessage = "Invalid DOB";
                } else if (PolicyStatusNew.this.responseText.contains("Data Found For Portfolios")) {
                    PolicyStatusNew.this.errorMessage = "DOB Or Premium Not Matched";
                } else if (!PolicyStatusNew.this.responseText.contains("commenceDate")) {
                    // Marks the response so that onPostExecute retries with an advance payment request
                    PolicyStatusNew.this.responseText = "tryadvacned";
                } else if (PolicyStatusNew.this.responseText.contains("Active LIC Agents are required to submit written request")) {
                    PolicyStatusNew.this.errorMessage = "Active LIC Agents are required to submit written request";
                } else if (PolicyStatusNew.this.responseText.contains("Policy not eligible for Spot Revival Payment")) {
                    PolicyStatusNew.this.errorMessage = "Policy not eligible for Spot Revival Payment";
                } else if (PolicyStatusNew.this.responseText.contains("Direct pay Renewal tab not allowed advance payment")) {
                    PolicyStatusNew.this.errorMessage = "Direct pay Renewal tab not allowed advance payment";
                } else if (PolicyStatusNew.this.responseText.contains("Policy not eligible for Payment")) {
                    PolicyStatusNew.this.errorMessage = "Policy not eligible for Payment";
                } else if (!PolicyStatusNew.this.responseText.contains("nameOfAssured") || !PolicyStatusNew.this.responseText.contains("commenceDate")) {
                    PolicyStatusNew.this.errorMessage = "Policy Details Not Found";
                } else if ((PolicyStatusNew.this.responseText.contains("200") || PolicyStatusNew.this.responseText.contains("Success")) && PolicyStatusNew.this.responseText.contains("nameOfAssured")) {

                    // Same field-by-field parse as the advance task, including its behaviour on a
                    // missing key: fields read before the failure remain set.
                    JSONObject jsonObject2 = new JSONObject(PolicyStatusNew.this.responseText).getJSONObject("policy");
                    PolicyStatusNew.this.policyAssuredName = jsonObject2.getString("nameOfAssured");
                    PolicyStatusNew.this.commenceDateValue = jsonObject2.getString("commenceDate");
                    PolicyStatusNew.this.planName = jsonObject2.getString("planName");
                    PolicyStatusNew policyStatusNew3 = PolicyStatusNew.this;
                    policyStatusNew3.paymentMode = PolicyStatusNew.toModeLabel(policyStatusNew3, jsonObject2.getString("mode").replace(".00", ""));
                    PolicyStatusNew.this.planNumber = jsonObject2.getString("plan");
                    PolicyStatusNew.this.policyNumberValue = jsonObject2.getString("policyNumber");
                    PolicyStatusNew.this.dobOfPolicy = jsonObject2.getString("dob");
                    PolicyStatusNew.this.premiumAmount = jsonObject2.getString("premium").replace(".00", "");
                    PolicyStatusNew.this.sumAssuredAmount = jsonObject2.getString("sumAssured").replace(".00", "");
                    PolicyStatusNew.this.policyStatus = jsonObject2.getString("policyStatus");
                    PolicyStatusNew.this.premiumPayingTerm = jsonObject2.getString("premiumPayingTerm").replace(".00", "");
                    PolicyStatusNew.this.serviceBranchValue = jsonObject2.getString("serviceBranch");
                    PolicyStatusNew.this.policyStatus = jsonObject2.getString("statusShortDesc").toUpperCase();
                    PolicyStatusNew.this.age = jsonObject2.getString("age").toUpperCase();
                    if (jsonObject2.getString("firstUnpaidPremiumDate").contains("null")) {
                        PolicyStatusNew.this.firstUnpaidDate = "All Premiums Paid";
                    } else {
                        PolicyStatusNew.this.firstUnpaidDate = jsonObject2.getString("firstUnpaidPremiumDate");
                    }
                    PolicyStatusNew.this.planTerm = jsonObject2.getString("policyTerm").replace(".00", "");
                    PolicyStatusNew.this.lastAccountDate = jsonObject2.getString("lastAccountDate");
                    PolicyStatusNew.this.maturityDate = jsonObject2.getString("dateOfMaturity");
                    PolicyStatusNew.this.agencyCodeValue = jsonObject2.getString("agencyCode");
                    PolicyStatusNew.this.serviceTaxValue = jsonObject2.getString("serviceTax");
                    PolicyStatusNew.this.lateFeeValue = jsonObject2.getString("lateFee");
                    PolicyStatusNew.this.lateFeeWaiverValue = jsonObject2.getString("lateFeeWaiver");
                    PolicyStatusNew.this.totalAmount = jsonObject2.getString("totalAmt");
                    PolicyStatusNew.this.noOfDues = String.valueOf(jsonObject2.getInt("noOfDues"));
                }
            } catch (Exception e) {
                PolicyStatusNew.this.errorMessage = "Policy Loan Details Not Found.";
                e.getStackTrace();
            }
            return null;
        }


        @Override // android.os.AsyncTask
        public void onPreExecute() {
            super.onPreExecute();
            PolicyStatusNew.this.progressDialog.setMessage("Please wait Checking for Updation..");
            PolicyStatusNew.this.progressDialog.setProgressStyle(0);
            PolicyStatusNew.this.progressDialog.setCancelable(false);
            PolicyStatusNew.this.progressDialog.show();
        }

        @Override // android.os.AsyncTask
        public void onProgressUpdate(Object[] values) {
            String[] strArr = (String[]) values;
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Object result) {
            // Dismissed before a possible hand-off, because PremiumAdvanceTask shows the shared
            // dialog again in its own onPreExecute.
            PolicyStatusNew.this.progressDialog.dismiss();
            if (!PolicyStatusNew.this.policyAssuredName.equals("")) {
                PolicyStatusNew policyStatusNew = PolicyStatusNew.this;
                PolicyStatusNew.showStatus(policyStatusNew, policyStatusNew.policyAssuredName, policyStatusNew.policyNumberValue, policyStatusNew.planName, policyStatusNew.planNumber, policyStatusNew.planTerm, policyStatusNew.premiumPayingTerm, policyStatusNew.paymentMode, policyStatusNew.sumAssuredAmount, policyStatusNew.premiumAmount, policyStatusNew.commenceDateValue, policyStatusNew.maturityDate, policyStatusNew.firstUnpaidDate, policyStatusNew.policyStatus, policyStatusNew.age, policyStatusNew.dobOfPolicy, policyStatusNew.agencyCodeValue, policyStatusNew.serviceBranchValue, policyStatusNew.lastAccountDate, policyStatusNew.serviceTaxValue, policyStatusNew.lateFeeValue, policyStatusNew.lateFeeWaiverValue, policyStatusNew.totalAmount, false, policyStatusNew.noOfDues);
            } else if (PolicyStatusNew.this.responseText != null) {
                // The marker set in doInBackground starts the advance request, which then decides
                // what the user sees.
                if (PolicyStatusNew.this.responseText.contains("tryadvacned")) {
                    new PremiumAdvanceTask().execute(new String[]{null});
                } else if (PolicyStatusNew.this.responseText.contains("FAILURE")) {
                    Context context = PolicyStatusNew.this.context;
                    Toast.makeText(context, PolicyStatusNew.this.errorMessage, 1).show();
                } else if (!PolicyStatusNew.this.policyFound) {
                    Context context2 = PolicyStatusNew.this.context;
                    Toast.makeText(context2, PolicyStatusNew.this.errorMessage, 1).show();
                }
            }
        }


    }

    /**
     * Fetches loan repayment details with paymentMethod "Loan Repayment" from the endpoint stored
     * under "sherawat", and shows them in the loan table.
     */
    public class LoanRepaymentTask extends AsyncTask {
        @Override // android.os.AsyncTask
        public Object doInBackground(Object[] params) {
            String[] strArr = (String[]) params;
            try {
                PolicyStatusNew.this.assuredName = "";
                PolicyStatusNew.this.responseText = "";
                JSONObject policyForm = new JSONObject();
                policyForm.put("policyNumber", PolicyStatusNew.this.policyNumber);
                policyForm.put("dob", PolicyStatusNew.this.dateConverter.formatIsoDate(PolicyStatusNew.this.dobValue) + "T00:00:00");
                policyForm.put("premium", PolicyStatusNew.this.premiumValue);
                policyForm.put("emailId", PolicyStatusNew.this.emailAddress);
                policyForm.put("mobileNo", PolicyStatusNew.this.mobileNumber);
                policyForm.put("paymentOption", "DirectPay");
                policyForm.put("paymentMethod", "Loan Repayment");
                PolicyStatusNew.this.requestBody = DownloadData_new.encodeRequest("{\"policyForm\":" + policyForm.toString() + "}");
                ByteArrayEntity httpbody = new ByteArrayEntity(PolicyStatusNew.this.requestBody.getBytes("UTF-8"));
                SharedPreferences preferences = PolicyStatusNew.this.context.getSharedPreferences("data", 0);
                PolicyStatusNew.this.endpointUrl = preferences.getString("sherawat", null);
                HttpPost httppost = new HttpPost(PolicyStatusNew.this.endpointUrl);
                httppost.addHeader("content-type", "application/json");
                httppost.addHeader("accept-encryption", "EDB");
                httppost.addHeader("LOCALE", "IN_En");
                httppost.addHeader("Referer", PolicyStatusNew.this.refererUrl);
                httppost.addHeader("Channel", "TEST");
                httppost.addHeader("Host", "ebiz.licindia.in");
                httppost.setEntity(httpbody);

                PolicyStatusNew.this.responseText = DownloadData_new.decodeResponse(new BasicResponseHandler().handleResponse(PolicyStatusNew.this.httpClient.execute(httppost)));
                if (PolicyStatusNew.this.responseText.contains("Invalid DOB") || PolicyStatusNew.this.responseText.contains("Invalid Date Of Birth")) {
                    PolicyStatusNew.this.errorMessage = "Invalid DOB";
                } else if (PolicyStatusNew.this.responseText.contains("Active LIC Agents are required to submit written request")) {
                    PolicyStatusNew.this.errorMessage = "Active LIC Agents are required to submit written request";
                } else if (PolicyStatusNew.this.responseText.contains("Data Found For Portfolios")) {
                    PolicyStatusNew.this.errorMessage = "DOB Or Premium Not Matched";
                } else if (PolicyStatusNew.this.responseText.contains("Loan Outstanding is Zero")) {
                    PolicyStatusNew.this.errorMessage = "Policy Details Not Found.";
                } else if (!PolicyStatusNew.this.responseText.contains("nameOfAssured")) {
                    PolicyStatusNew.this.errorMessage = "Policy Details Not Found";
                } else if ((PolicyStatusNew.this.responseText.contains("200") || PolicyStatusNew.this.responseText.contains("Success")) && PolicyStatusNew.this.responseText.contains("nameOfAssured")) {

                    // Fields come from the "loanParticulars" object. A missing key throws after
                    // earlier fields are set, but assuredName, the success flag, is assigned
                    // first.
                    JSONObject loanParticulars = new JSONObject(PolicyStatusNew.this.responseText).getJSONObject("loanParticulars");
                    PolicyStatusNew.this.assuredName = loanParticulars.getString("nameOfAssured");
                    PolicyStatusNew.this.loanDate = loanParticulars.getString("dateOfLoan");
                    PolicyStatusNew.this.loanOutstanding = loanParticulars.getString("loanOutstanding");
                    PolicyStatusNew.this.loanInterestDueTo = loanParticulars.getString("loanInterestDueTo");
                    PolicyStatusNew.this.loanInterestText = loanParticulars.getString("loanInterest").replace(".00", "");
                    PolicyStatusNew.this.loanInterestDueFromText = loanParticulars.getString("loanInterestDueFrom").replace(".00", "");
                    // The amount shown in the loan amount row is totalAmountPayable here, whereas
                    // LoanInterestTask fills it with the loan interest.
                    PolicyStatusNew.this.loanInterestAmount = loanParticulars.getString("totalAmountPayable");
                    PolicyStatusNew.this.servicingBranch = loanParticulars.getString("servicingBranch");
                    PolicyStatusNew.this.planNumber = loanParticulars.getString("planNumber");
                    PolicyStatusNew.this.planTerm = loanParticulars.getString("planTerm");
                }
            } catch (Exception ex) {
                PolicyStatusNew.this.errorMessage = "Policy Loan Details Not Found.";
                ex.getStackTrace();
            }
            return null;
        }

        @Override // android.os.AsyncTask
        public void onPreExecute() {
            super.onPreExecute();
            // Spinner style, set here because the dialog may still carry the horizontal style from
            // another task or onCreateDialog.
            PolicyStatusNew.this.progressDialog.setMessage("Please wait..");
            PolicyStatusNew.this.progressDialog.setProgressStyle(0);
            PolicyStatusNew.this.progressDialog.setCancelable(false);
            PolicyStatusNew.this.progressDialog.show();
        }

        @Override // android.os.AsyncTask
        public void onProgressUpdate(Object[] values) {
            String[] strArr = (String[]) values;
            PolicyStatusNew.this.progressDialog.setProgress(Integer.parseInt(strArr[0]));
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Object result) {
            PolicyStatusNew.this.progressDialog.dismiss();
            // An empty name covers both a recognised failure and an exception; the toast shows
            // whatever errorMessage holds.
            if (PolicyStatusNew.this.assuredName.equals("")) {
                Context context = PolicyStatusNew.this.context;
                Toast.makeText(context, PolicyStatusNew.this.errorMessage, 1).show();
                return;
            }
            PolicyStatusNew.this.statusLayout.setVisibility(8);
            PolicyStatusNew.this.loanLayout.setVisibility(0);
            PolicyStatusNew.this.loanNameView.setText(PolicyStatusNew.this.assuredName);
            // Shows the field's current text, which can differ from the number actually submitted
            // if it was edited during the request.
            PolicyStatusNew.this.loanPolicyNoView.setText(PolicyStatusNew.this.agencyCodeInput.getText());
            PolicyStatusNew.this.loanPlanTermView.setText(PolicyStatusNew.this.planNumber + "/" + PolicyStatusNew.this.planTerm);
            PolicyStatusNew.this.loanBranchView.setText(PolicyStatusNew.this.servicingBranch);
            // Slashes in the loan date become dashes; the two interest dates go through
            // convertDateToDisplay instead.
            PolicyStatusNew.this.loanDateView.setText(PolicyStatusNew.this.loanDate.replace("/", "-"));
            PolicyStatusNew.this.loanDueView.setText(PolicyStatusNew.this.loanOutstanding);
            PolicyStatusNew.this.loanInterestDueView.setText(PolicyStatusNew.this.loanInterestText);
            PolicyStatusNew.this.loanInterestDueFromView.setText(PolicyActivity.convertDateToDisplay(PolicyStatusNew.this.loanInterestDueFromText));
            PolicyStatusNew.this.loanAmountView.setText(PolicyStatusNew.this.loanInterestAmount);
            PolicyStatusNew.this.loanCalcDateView.setText(PolicyActivity.convertDateToDisplay(PolicyStatusNew.this.loanInterestDueTo));
        }
    }

    /**
     * Fetches loan interest details with paymentMethod "LOANINTEREST" from the endpoint stored
     * under "koyal". It shows them in the loan table, relabelled for interest.
     */
    public class LoanInterestTask extends AsyncTask {
        @Override // android.os.AsyncTask
        public Object doInBackground(Object[] params) {
            String[] strArr = (String[]) params;
            try {
                PolicyStatusNew.this.assuredName = "";
                PolicyStatusNew.this.responseText = "";
                JSONObject policyForm = new JSONObject();
                policyForm.put("policyNumber", PolicyStatusNew.this.policyNumber);
                policyForm.put("dob", PolicyStatusNew.this.dateConverter.formatIsoDate(PolicyStatusNew.this.dobValue) + "T00:00:00");
                policyForm.put("premium", PolicyStatusNew.this.premiumValue);
                policyForm.put("emailId", PolicyStatusNew.this.emailAddress);
                policyForm.put("mobileNo", PolicyStatusNew.this.mobileNumber);
                policyForm.put("paymentOption", "DirectPay");
                policyForm.put("paymentMethod", "LOANINTEREST");
                PolicyStatusNew.this.requestBody = DownloadData_new.encodeRequest("{\"policyForm\":" + policyForm.toString() + "}");
                ByteArrayEntity httpbody = new ByteArrayEntity(PolicyStatusNew.this.requestBody.getBytes("UTF-8"));
                SharedPreferences preferences = PolicyStatusNew.this.context.getSharedPreferences("data", 0);
                PolicyStatusNew.this.endpointUrl = preferences.getString("koyal", null);
                HttpPost httppost = new HttpPost(PolicyStatusNew.this.endpointUrl);
                httppost.addHeader("content-type", "application/json");
                httppost.addHeader("accept-encryption", "EDB");
                httppost.addHeader("LOCALE", "IN_En");
                httppost.addHeader("Referer", PolicyStatusNew.this.refererUrl);
                httppost.addHeader("Channel", "TEST");
                httppost.addHeader("Host", "ebiz.licindia.in");
                httppost.setEntity(httpbody);

                PolicyStatusNew.this.responseText = DownloadData_new.decodeResponse(new BasicResponseHandler().handleResponse(PolicyStatusNew.this.httpClient.execute(httppost)));
                if (PolicyStatusNew.this.responseText.contains("Invalid DOB") || PolicyStatusNew.this.responseText.contains("Invalid Date Of Birth")) {
                    PolicyStatusNew.this.errorMessage = "Invalid DOB";
                } else if (PolicyStatusNew.this.responseText.contains("Active LIC Agents are required to submit written request")) {
                    PolicyStatusNew.this.errorMessage = "Active LIC Agents are required to submit written request";
                } else if (PolicyStatusNew.this.responseText.contains("Data Found For Portfolios")) {
                    PolicyStatusNew.this.errorMessage = "DOB Or Premium Not Matched";
                } else if (PolicyStatusNew.this.responseText.contains("Loan Outstanding is Zero")) {
                    // Unlike LoanRepaymentTask, this case keeps the server's own wording in the
                    // message.
                    PolicyStatusNew.this.errorMessage = "Loan Outstanding is Zero";
                } else if (!PolicyStatusNew.this.responseText.contains("nameOfAssured")) {
                    PolicyStatusNew.this.errorMessage = "Policy Loan Details Not Found.";
                } else if ((PolicyStatusNew.this.responseText.contains("200") || PolicyStatusNew.this.responseText.contains("Success")) && PolicyStatusNew.this.responseText.contains("nameOfAssured")) {
                    JSONObject response = new JSONObject(PolicyStatusNew.this.responseText);
                    // commenceDate is read from the top level of the response, not from loanInfo.
                    // If it is missing, the exception comes before assuredName is set, so the run
                    // counts as a failure.
                    PolicyStatusNew.this.commenceDateValue = response.getString("commenceDate");
                    JSONObject loanInfo = new JSONObject(PolicyStatusNew.this.responseText).getJSONObject("loanInfo");
                    PolicyStatusNew.this.assuredName = loanInfo.getString("nameOfAssured");
                    PolicyStatusNew.this.loanDate = loanInfo.getString("dateOfLoan");
                    PolicyStatusNew.this.loanOutstanding = loanInfo.getString("loanOutstanding");
                    PolicyStatusNew.this.loanInterestDueTo = loanInfo.getString("loanInterestDueTo");
                    PolicyStatusNew.this.loanInterestText = loanInfo.getString("loanInterest").replace(".00", "");
                    PolicyStatusNew.this.loanInterestDueFromText = loanInfo.getString("loanInterestDueFrom").replace(".00", "");
                    // The amount row gets the raw loanInterest text, with any ".00" kept, while
                    // loanInterestText above has it stripped.
                    PolicyStatusNew.this.loanInterestAmount = loanInfo.getString("loanInterest");
                    PolicyStatusNew.this.servicingBranch = loanInfo.getString("servicingBranch");
                    PolicyStatusNew.this.planNumber = loanInfo.getString("planNumber");
                    PolicyStatusNew.this.planTerm = loanInfo.getString("planTerm");
                }
            } catch (Exception ex) {
                PolicyStatusNew.this.errorMessage = "Policy Loan Details Not Found.";
                ex.getStackTrace();
            }
            return null;
        }

        @Override // android.os.AsyncTask
        public void onPreExecute() {
            super.onPreExecute();
            PolicyStatusNew.this.progressDialog.setMessage("Please wait..");
            // Style 1 is a horizontal bar.
            PolicyStatusNew.this.progressDialog.setProgressStyle(1);
            PolicyStatusNew.this.progressDialog.setCancelable(false);
            PolicyStatusNew.this.progressDialog.show();
        }

        @Override // android.os.AsyncTask
        public void onProgressUpdate(Object[] values) {
            String[] strArr = (String[]) values;
            PolicyStatusNew.this.progressDialog.setProgress(Integer.parseInt(strArr[0]));
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Object result) {
            PolicyStatusNew.this.progressDialog.dismiss();
            if (PolicyStatusNew.this.assuredName.equals("")) {
                Context context = PolicyStatusNew.this.context;
                Toast.makeText(context, PolicyStatusNew.this.errorMessage, 1).show();
                return;
            }
            // Relabels the shared loan table's headings for interest before filling it.
            PolicyStatusNew.this.loanAmountHeadingView.setText("Total Interest Payable");
            PolicyStatusNew.this.headingView.setText("Loan Interest Payment Status");
            PolicyStatusNew.this.statusLayout.setVisibility(8);
            PolicyStatusNew.this.loanLayout.setVisibility(0);
            PolicyStatusNew.this.loanNameView.setText(PolicyStatusNew.this.assuredName);
            PolicyStatusNew.this.loanPolicyNoView.setText(PolicyStatusNew.this.agencyCodeInput.getText());
            // The row that shows plan/term for repayment is renamed DOC and shows the commencement
            // date instead.
            PolicyStatusNew.this.docOrTermView.setText("DOC");
            PolicyStatusNew.this.loanPlanTermView.setText(PolicyStatusNew.this.commenceDateValue);
            PolicyStatusNew.this.loanBranchView.setText(PolicyStatusNew.this.servicingBranch);
            PolicyStatusNew.this.loanDateView.setText(PolicyStatusNew.this.loanDate.replace("/", "-"));
            PolicyStatusNew.this.loanDueView.setText(PolicyStatusNew.this.loanOutstanding);
            PolicyStatusNew.this.loanInterestDueView.setText(PolicyStatusNew.this.loanInterestText);
            PolicyStatusNew.this.loanInterestDueFromView.setText(PolicyActivity.convertDateToDisplay(PolicyStatusNew.this.loanInterestDueFromText));
            PolicyStatusNew.this.loanAmountView.setText(PolicyStatusNew.this.loanInterestAmount);
            PolicyStatusNew.this.loanCalcDateView.setText(PolicyActivity.convertDateToDisplay(PolicyStatusNew.this.loanInterestDueTo));
        }
    }


    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the share menu, whose action_share item is handled below.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            try {
                Context context = this.context;
                // Saves and shares an image of shareLayout named after the current policy field
                // text, such as "<policy>_status.jpeg". Any failure is caught and shown in a
                // toast.
                DataHelper.shareImage(context, this.agencyCodeInput.getText() + "_status.jpeg", this.shareLayout);
                return true;
            } catch (Exception ex) {
                Context context2 = this.context;
                Toast.makeText(context2, new StringBuilder("Error is : ").append(ex).toString(), 0).show();
                return true;
            }
        } else if (item.getItemId() == android.R.id.home) {
            // The Up arrow enabled in onCreate closes this screen.
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Ids 0 to 4 each build a fresh dialog and store it in progressDialog, so tasks started
        // later use that instance; ids 1 to 4 use the horizontal style. Any other id returns null
        // without showing anything.
        switch (id) {
            case 0:
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage("Please wait..");
                this.progressDialog.setProgressStyle(0);
                break;
            case 1:
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage("Downloading Policies (Step 1)..");
                this.progressDialog.setProgressStyle(1);
                break;
            case 2:
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage("Downloading Policies (Step 2)..");
                this.progressDialog.setProgressStyle(1);
                break;
            case 3:
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage("Downloading Policies ..");
                this.progressDialog.setProgressStyle(1);
                break;
            case 4:
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage("Downloading Address ..");
                this.progressDialog.setProgressStyle(1);
                break;
            default:
                return null;
        }
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        return this.progressDialog;
    }
}
