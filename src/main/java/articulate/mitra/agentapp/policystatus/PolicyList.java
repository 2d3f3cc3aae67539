/*
 * Shows policy records from the app's local SQLite database for one report type, and lets the user
 * sort, filter, search and export them as a PDF. onCreate copies the report type, date range and
 * agent code from the launching intent into static fields and builds the SQL text in query, with
 * its bind values in queryArgs. Nothing is loaded until onResume calls loadPolicies. The sort
 * dialog (through sortPolicies) and the filter dialog each replace query and queryArgs and reload,
 * while the search box only narrows the adapter's in-memory list. buildReport runs the current
 * query again to fill a PDF table, which onOptionsItemSelected passes to DataHelper.sharePdf.
 */
package articulate.mitra.agentapp.policystatus;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import androidx.appcompat.app.AppCompatActivity;

import app.policy.ui.PolicyAdapter;
import app.policy.model.PolicyFullRecord;
import app.data.DataHelper;
import app.data.PolicyActivity;

import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPCell;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class PolicyList extends AppCompatActivity {

    /**
     * Both are reset to empty on every filter submit. whereClause collects "And ..." fragments
     * that go after the report type's own conditions. paymentModes collects quoted mode codes,
     * each followed by a comma.
     */
    public String paymentModes = "", whereClause = "";

    /**
     * Static, so every instance shares it. loadPolicies writes the row count here and the search
     * listener writes the visible count.
     */
    public static TextView totalText;
    public ImageView sortButton, filterButton;
    public RecyclerView recyclerView;
    public PolicyAdapter adapter;
    public List<PolicyFullRecord> policies;
    /**
     * Static copies of the intent extras, set in onCreate. The static sortPolicies reads them, so
     * a second instance of this screen overwrites the values the first one sorts by.
     */
    public static String reportType, fromDate, toDate, agentCode;
    public Context context;
    public SQLiteDatabase database;
    /**
     * Its formatIsoDate output is the bind value for every date placeholder, both from the intent
     * range and from the filter dialog's date fields.
     */
    public DataHelper helper = new DataHelper(this);
    /**
     * Used only by buildReport, to format the premium column.
     */
    public PolicyActivity formatter = new PolicyActivity();
    /**
     * SQL text of the list being shown. loadPolicies binds queryArgs only when it is handed this
     * same string.
     */
    public String query = "";
    /**
     * Values for the ? placeholders in query, in the order they appear. It stays null for ALL,
     * inforce, single and closed until a filter is applied, because their base SQL has no
     * placeholders.
     */
    private String[] queryArgs;

    /**
     * Puts the report-type values (head) before the filter values, matching the SQL, where the
     * report-type placeholders come before whereClause. For example, newbusiness with the FUP
     * range ticked gives [from, to, agent, fupFrom, fupTo]. With no head the result holds only
     * filterArgs.
     */
    private static String[] withArgs(List<String> filterArgs, String... head) {
        List<String> all = new ArrayList<String>(Arrays.asList(head));
        all.addAll(filterArgs);
        return all.toArray(new String[0]);
    }

    /**
     * Rebuilds the query of the current report with the given "order by" clause and reloads the list.
     */
    public static void sortPolicies(PolicyList list, String order) {
        // args stays null for ALL, inforce, single and closed, since their SQL has no
        // placeholders.
        String sql;
        String[] args = null;
        // reportType must not be null. Any value other than the four named types and "ALL" falls
        // to the last branch, which filters by date range and agent code.
        if (reportType.equals("ALL")) {
            // The ALL branch keeps only the join condition and leaves the title unchanged.
            sql = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                    "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                    "Address,NomineeName from policies,FamilyMemberMaster " +
                    "where  LA_Primekey=FamilyMemberMaster.PrimeKey order by ";
        } else {
            if (reportType.equals("newbusiness")) {
                list.setTitle("New Business Data");
                sql = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                        "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                        "Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                        "and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and DOC BETWEEN ? AND ? order by ";
                // Both ends of the range go through formatIsoDate and are bound in the order of
                // the two DOC placeholders.
                args = new String[]{String.valueOf(list.helper.formatIsoDate(fromDate)), String.valueOf(list.helper.formatIsoDate(toDate))};
            } else if (reportType.equals("inforce")) {
                list.setTitle("Inforce Data");
                // This branch matches the status text exactly as 'In Force'.
                sql = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                        "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                        "Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                        "and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and Status = 'In Force' order by ";
            } else if (reportType.equals("single")) {
                list.setTitle("Single Policy Data");
                sql = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                        "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                        "Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                        "and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and Status = 'Single Premium' order by ";
            } else if (reportType.equals("closed")) {
                list.setTitle("Closed Policy Data");
                // A row is kept when its status contains any one of the listed phrases.
                sql = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                        "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                        "Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                        "and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and (Status like '%Surrendered%' or Status like '%Matured%' " +
                        "or Status like '%Fully Paid-up%' or Status like '%Foreclosed%' or Status like '%Death Reported%' or Status like '%Death Claim%' or Status like '%Policy Lapsed%' " +
                        "or Status like '%Cooling Off%' or Status like '%Cancelled%') order by ";
            } else {
                // Branch for any other report type: three placeholders, in the order from date, to
                // date, agent code.
                sql = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                        "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                        "Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                        "and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and DOC BETWEEN ? AND ? and Agency_Primekey = ? order by ";
                // agentCode is wrapped in String.valueOf, so a missing extra is bound as the text
                // "null", not as SQL NULL.
                args = new String[]{String.valueOf(list.helper.formatIsoDate(fromDate)), String.valueOf(list.helper.formatIsoDate(toDate)), String.valueOf(agentCode)};
            }
        }
        // order is appended verbatim after "order by", for example "SA desc". Every caller passes
        // a fixed column and direction. The SQL is rebuilt from the report type alone, so the
        // sorted list carries no terms from the filter dialog.
        list.query = sql + order;
        // query and queryArgs must be set together before loading, because loadPolicies binds
        // queryArgs only when its argument equals list.query.
        list.queryArgs = args;
        list.loadPolicies(list.query);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_details);
        // Installs a VM policy with no checks enabled. This replaces any earlier VM-level
        // StrictMode policy for the whole process, including the check on passing file URIs to
        // other apps.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        context = this;
        try {
            // Opened by absolute path. If this fails, database stays null; later queries then
            // throw, which loadPolicies shows as a toast and the agent lookup only prints.
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setTitle("My Data");

        try {
            // requireNonNull turns a missing action bar into an exception that is swallowed, so
            // the screen simply has no up arrow.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }

        // The extras are read without defaults. A missing "strtype" leaves reportType null, and
        // the equals calls below then throw.
        reportType = getIntent().getStringExtra("strtype");
        fromDate = getIntent().getStringExtra("strfrom");
        toDate = getIntent().getStringExtra("strto");
        agentCode = getIntent().getStringExtra("stragcode");

        sortButton = (ImageView) findViewById(R.id.btnSort);
        filterButton = (ImageView) findViewById(R.id.btnFilter);
        totalText = (TextView) findViewById(R.id.txtTotal);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Tells RecyclerView that content changes never change its own size, so it can skip a
        // relayout of itself on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts empty; loadPolicies clears and refills it on every load.
        policies = new ArrayList<>();

        // Only the SQL is built here. The first load happens in onResume, which always follows
        // onCreate, and every base query sorts by MemberName.
        if (reportType.equals("ALL")) {
            query = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                    "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                    "Address,NomineeName from policies,FamilyMemberMaster where  LA_Primekey=FamilyMemberMaster.PrimeKey order by MemberName";
        } else {
            if (reportType.equals("newbusiness")) {
                setTitle("New Business Data");
                query = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                        "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                        "Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                        "and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and DOC BETWEEN ? AND ? order by MemberName";
                // Only newbusiness and the agent branch need bind values here. For the other types
                // queryArgs keeps its initial null.
                queryArgs = new String[]{String.valueOf(helper.formatIsoDate(fromDate)), String.valueOf(helper.formatIsoDate(toDate))};
            } else if (reportType.equals("inforce")) {
                setTitle("Inforce Data");
                query = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                        "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                        "Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                        "and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and Status like '%force%' order by MemberName";
            } else if (reportType.equals("single")) {
                setTitle("Single Policy Data");
                query = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                        "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                        "Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                        "and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and Status = 'Single Premium' order by MemberName";
            } else if (reportType.equals("closed")) {
                setTitle("Closed Policy Data");
                query = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                        "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                        "Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                        "and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and (Status like '%Surrendered%' or Status like '%Matured%' " +
                        "or Status like '%Fully Paid-up%' or Status like '%Foreclosed%' or Status like '%Death Reported%' or Status like '%Death Claim%' or Status like '%Policy Lapsed%' " +
                        "or Status like '%Cooling Off%' or Status like '%Cancelled%') order by MemberName";
            } else {
                query = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                        "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                        "Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                        "and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and DOC BETWEEN ? AND ? and Agency_Primekey = ? order by MemberName";
                // Three values in placeholder order: formatted from date, formatted to date, agent
                // code.
                queryArgs = new String[]{String.valueOf(helper.formatIsoDate(fromDate)), String.valueOf(helper.formatIsoDate(toDate)), String.valueOf(agentCode)};
            }
        }
        // A new sort dialog is built on each tap. Each radio button reloads the list through
        // sortPolicies with a fixed column and direction, then closes the dialog.
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog sortDialog = new Dialog(context, R.style.CustomAlertDialog);
                sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                sortDialog.setContentView(R.layout.sort);

                RadioButton rdoAscName = (RadioButton) sortDialog.findViewById(R.id.rdoAscName);
                rdoAscName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortPolicies(PolicyList.this, "MemberName asc");
                        sortDialog.dismiss();
                    }
                });
                RadioButton rdoDescName = (RadioButton) sortDialog.findViewById(R.id.rdoDescName);
                rdoDescName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortPolicies(PolicyList.this, "MemberName desc");
                        sortDialog.dismiss();
                    }
                });
                RadioButton rdoAscDOC = (RadioButton) sortDialog.findViewById(R.id.rdoAscDOC);
                rdoAscDOC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortPolicies(PolicyList.this, "DOC asc");
                        sortDialog.dismiss();
                    }
                });
                RadioButton rdoDescDOC = (RadioButton) sortDialog.findViewById(R.id.rdoDescDOC);
                rdoDescDOC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortPolicies(PolicyList.this, "DOC desc");
                        sortDialog.dismiss();
                    }
                });
                RadioButton rdoAscFUP = (RadioButton) sortDialog.findViewById(R.id.rdoAscFUP);
                rdoAscFUP.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortPolicies(PolicyList.this, "FUPDate asc");
                        sortDialog.dismiss();
                    }
                });
                RadioButton rdodescFUP = (RadioButton) sortDialog.findViewById(R.id.rdodescFUP);
                rdodescFUP.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortPolicies(PolicyList.this, "FUPDate desc");
                        sortDialog.dismiss();
                    }
                });
                RadioButton rdoAscPrem = (RadioButton) sortDialog.findViewById(R.id.rdoAscPrem);
                rdoAscPrem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortPolicies(PolicyList.this, "TotalPremium asc");
                        sortDialog.dismiss();
                    }
                });
                RadioButton rdoDescPrem = (RadioButton) sortDialog.findViewById(R.id.rdoDescPrem);
                rdoDescPrem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortPolicies(PolicyList.this, "TotalPremium desc");
                        sortDialog.dismiss();
                    }
                });
                RadioButton rdoAscSA = (RadioButton) sortDialog.findViewById(R.id.rdoAscSA);
                rdoAscSA.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortPolicies(PolicyList.this, "SA asc");
                        sortDialog.dismiss();
                    }
                });
                RadioButton rdoDescSA = (RadioButton) sortDialog.findViewById(R.id.rdoDescSA);
                rdoDescSA.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortPolicies(PolicyList.this, "SA desc");
                        sortDialog.dismiss();
                    }
                });

                sortDialog.show();
            }
        });

        // A new filter dialog is built on each tap, with defaults filled in again. Earlier entries
        // are not kept, though whereClause keeps its last value until the next submit.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog filterDialog = new Dialog(context, R.style.CustomAlertDialog);
                filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                filterDialog.setContentView(R.layout.filter);

                final CheckBox chkDOC = (CheckBox) filterDialog.findViewById(R.id.chkDOC);
                final CheckBox chkFUP = (CheckBox) filterDialog.findViewById(R.id.chkFUP);
                final CheckBox chkMaturity = (CheckBox) filterDialog.findViewById(R.id.chkMaturity);
                final CheckBox chkPremium = (CheckBox) filterDialog.findViewById(R.id.chkPremium);
                final CheckBox chkSA = (CheckBox) filterDialog.findViewById(R.id.chkSA);

                final EditText txtFromDOC = (EditText) filterDialog.findViewById(R.id.txtFromDOC);
                final EditText txtFromFUP = (EditText) filterDialog.findViewById(R.id.txtFromFUP);
                final EditText txtFromMat = (EditText) filterDialog.findViewById(R.id.txtFromMat);
                final EditText txtFromPrem = (EditText) filterDialog.findViewById(R.id.txtFromPrem);
                final EditText txtFromSA = (EditText) filterDialog.findViewById(R.id.txtFromSA);
                final EditText txtToDOC = (EditText) filterDialog.findViewById(R.id.txtToDOC);
                final EditText txtToFUP = (EditText) filterDialog.findViewById(R.id.txtToFUP);
                final EditText txtToMat = (EditText) filterDialog.findViewById(R.id.txtToMat);
                final EditText txtToPrem = (EditText) filterDialog.findViewById(R.id.txtToPrem);
                final EditText txtToSA = (EditText) filterDialog.findViewById(R.id.txtToSA);

                final CheckBox chkMly = (CheckBox) filterDialog.findViewById(R.id.chkMly);
                final CheckBox chkQly = (CheckBox) filterDialog.findViewById(R.id.chkQly);
                final CheckBox chkHly = (CheckBox) filterDialog.findViewById(R.id.chkHly);
                final CheckBox chkYly = (CheckBox) filterDialog.findViewById(R.id.chkYly);
                final CheckBox chkSGL = (CheckBox) filterDialog.findViewById(R.id.chkSGL);

                Button btnSubmit = (Button) filterDialog.findViewById(R.id.btnSubmit);
                final Spinner spAgent = (Spinner) filterDialog.findViewById(R.id.spAgent);

                // Date fields default to today for "from" and 60 days ahead for "to". Each is
                // written as day-month-year, with dashes and two-digit day and month.
                Calendar myCal = Calendar.getInstance();
                String strDay = "", strMonth = "";
                int year = myCal.get(Calendar.YEAR);
                int monthOfYear = myCal.get(Calendar.MONTH) + 1;
                int dayOfMonth = myCal.get(Calendar.DATE);
                strDay = dayOfMonth + "";
                strMonth = monthOfYear + "";
                // Pads single digits, so day 5 of month 3 is shown as "05-03-" followed by the
                // year.
                if (strDay.length() == 1) {
                    strDay = "0" + dayOfMonth;
                }
                if (strMonth.length() == 1) {
                    strMonth = "0" + monthOfYear;
                }
                txtFromDOC.setText(strDay + "-" + strMonth + "-" + year);
                txtFromFUP.setText(strDay + "-" + strMonth + "-" + year);
                txtFromMat.setText(strDay + "-" + strMonth + "-" + year);

                // Calendar.add rolls month and year over. For example, 60 days after day 15 of
                // month 11 gives day 14 of month 1 in the next year.
                myCal.add(Calendar.DATE, 60);
                year = myCal.get(Calendar.YEAR);
                monthOfYear = myCal.get(Calendar.MONTH) + 1;
                dayOfMonth = myCal.get(Calendar.DATE);
                strDay = dayOfMonth + "";
                strMonth = monthOfYear + "";
                if (strDay.length() == 1) {
                    strDay = "0" + dayOfMonth;
                }
                if (strMonth.length() == 1) {
                    strMonth = "0" + monthOfYear;
                }
                txtToDOC.setText(strDay + "-" + strMonth + "-" + year);
                txtToFUP.setText(strDay + "-" + strMonth + "-" + year);
                txtToMat.setText(strDay + "-" + strMonth + "-" + year);

                // Range defaults are 0 to 10000 for premium and 0 to 100000 for SA. They are bound
                // as the text typed, not converted to numbers.
                txtFromPrem.setText("0");
                txtFromSA.setText("0");
                txtToPrem.setText("10000");
                txtToSA.setText("100000");

                // The agent spinner is filled from the distinct LoginID values in AGENTLOGIN. Any
                // error just prints and leaves the list empty.
                final ArrayList<String> loginName = new ArrayList<String>();
                try {
                    String sql = "Select distinct LoginID"
                            + " from AGENTLOGIN";

                    Cursor c = database.rawQuery(sql, null);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            // Walks the rows by count after moveToFirst, adding column 0 of each
                            // row.
                            for (int i = 0; i < c.getCount(); i++) {
                                loginName.add(c.getString(0));
                                c.moveToNext();
                            }
                        }
                        c.close();
                    }
                } catch (Exception e) {
                    System.out.println("Err" + e);
                }

                ArrayAdapter<String> adapterspproductname = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, loginName);
                adapterspproductname.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spAgent.setAdapter(adapterspproductname);
                // The first login is preselected, and its text becomes the Agency_Primekey value
                // on submit.
                spAgent.setSelection(0);

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both strings are rebuilt from scratch, so repeated submits do not stack
                        // up old conditions.
                        whereClause = "";
                        paymentModes = "";
                        final List<String> filterArgs = new ArrayList<String>();

                        // The agent condition is always added, so every filtered list is limited
                        // to the login chosen in the spinner, and filterArgs always starts with
                        // that value.
                        whereClause += "And Agency_Primekey=? ";
                        filterArgs.add(spAgent.getSelectedItem().toString().trim());

                        // Each ticked range adds one BETWEEN with two values, in the order FUP,
                        // DOC, Maturity, Premium, SA. Values must be added to filterArgs in the
                        // same order the fragments are appended.
                        if (chkFUP.isChecked()) {
                            whereClause += "And FUPDate Between ? and ? ";
                            filterArgs.add(String.valueOf(helper.formatIsoDate(txtFromFUP.getText().toString().trim())));
                            filterArgs.add(String.valueOf(helper.formatIsoDate(txtToFUP.getText().toString().trim())));
                        }
                        if (chkDOC.isChecked()) {
                            whereClause += "And DOC Between ? and ? ";
                            filterArgs.add(String.valueOf(helper.formatIsoDate(txtFromDOC.getText().toString().trim())));
                            filterArgs.add(String.valueOf(helper.formatIsoDate(txtToDOC.getText().toString().trim())));
                        }
                        if (chkMaturity.isChecked()) {
                            whereClause += "And MaturityDate Between ? and ? ";
                            filterArgs.add(String.valueOf(helper.formatIsoDate(txtFromMat.getText().toString().trim())));
                            filterArgs.add(String.valueOf(helper.formatIsoDate(txtToMat.getText().toString().trim())));
                        }
                        // Premium and SA bounds are bound as trimmed text, with no date
                        // conversion.
                        if (chkPremium.isChecked()) {
                            whereClause += "And TotalPremium Between ? and ? ";
                            filterArgs.add(txtFromPrem.getText().toString().trim());
                            filterArgs.add(txtToPrem.getText().toString().trim());
                        }
                        if (chkSA.isChecked()) {
                            whereClause += "And SA Between ? and ? ";
                            filterArgs.add(txtFromSA.getText().toString().trim());
                            filterArgs.add(txtToSA.getText().toString().trim());
                        }

                        // Payment modes go into the SQL as quoted literals from fixed codes, not
                        // as bind values, so they add nothing to filterArgs.
                        if (chkMly.isChecked()) {
                            paymentModes += "'MLY',";
                        }
                        if (chkQly.isChecked()) {
                            paymentModes += "'QLY',";
                        }
                        if (chkHly.isChecked()) {
                            paymentModes += "'HLY',";
                        }
                        if (chkYly.isChecked()) {
                            paymentModes += "'YLY',";
                        }
                        if (chkSGL.isChecked()) {
                            paymentModes += "'SGL',";
                        }

                        // Drops the trailing comma. For example, MLY and YLY ticked gives
                        // "'MLY','YLY'," and then " and Paymode in('MLY','YLY') ". With no mode
                        // ticked, no mode condition is added.
                        if (paymentModes.length() > 0) {
                            whereClause += " and Paymode in(" + paymentModes.substring(0, paymentModes.length() - 1) + ") ";
                        }

                        // Each branch places whereClause after the report type's own conditions
                        // and before "order by MemberName", which keeps head values ahead of
                        // filter values, as withArgs arranges them.
                        if (reportType.equals("ALL")) {
                            query = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                                    "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                                    "Address,NomineeName from policies,FamilyMemberMaster" +
                                    " where  LA_Primekey=FamilyMemberMaster.PrimeKey  " + whereClause + " order by MemberName";
                            // No report placeholders in this branch, so only the filter values are
                            // bound.
                            queryArgs = withArgs(filterArgs);
                        } else {
                            if (reportType.equals("newbusiness")) {
                                setTitle("New Business Data");
                                query = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                                        "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                                        "Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                                        "and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and DOC BETWEEN ? AND ? " + whereClause + "  order by MemberName";
                                // The two formatted report dates come first, matching DOC BETWEEN
                                // ? AND ? before whereClause.
                                queryArgs = withArgs(filterArgs, String.valueOf(helper.formatIsoDate(fromDate)), String.valueOf(helper.formatIsoDate(toDate)));
                            } else if (reportType.equals("inforce")) {
                                setTitle("Inforce Data");
                                query = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                                        "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                                        "Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                                        "and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and Status = 'In Force'  " + whereClause + " order by MemberName";
                                queryArgs = withArgs(filterArgs);
                            } else if (reportType.equals("single")) {
                                setTitle("Single Policy Data");
                                query = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                                        "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                                        "Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                                        "and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and Status = 'Single Premium'  " + whereClause + " order by MemberName";
                                queryArgs = withArgs(filterArgs);
                            } else if (reportType.equals("closed")) {
                                setTitle("Closed Policy Data");
                                query = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                                        "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                                        "Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                                        "and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and (Status like '%Surrendered%' or Status like '%Matured%' " +
                                        "or Status like '%Fully Paid-up%' or Status like '%Foreclosed%' or Status like '%Death Reported%' or Status like '%Death Claim%' or Status like '%Policy Lapsed%' " +
                                        "or Status like '%Cooling Off%' or Status like '%Cancelled%') " + whereClause + " order by MemberName";
                                queryArgs = withArgs(filterArgs);
                            } else {
                                query = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC," +
                                        "FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey," +
                                        "Address,NomineeName from policies,FamilyMemberMaster" +
                                        " where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                                        "and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and DOC BETWEEN ? AND ? and Agency_Primekey = ? " + whereClause + " order by MemberName";
                                // Formatted from date, formatted to date and agent code come
                                // first, then the filter values.
                                queryArgs = withArgs(filterArgs, String.valueOf(helper.formatIsoDate(fromDate)), String.valueOf(helper.formatIsoDate(toDate)), String.valueOf(agentCode));
                            }
                        }
                        // Passes the field itself, so loadPolicies sees a match with this.query
                        // and binds queryArgs.
                        loadPolicies(query);
                        filterDialog.dismiss();
                    }
                });
                filterDialog.show();
            }
        });

        // Opens Policy_Entry with Primekey "0" and type "Service". When the user comes back,
        // onResume reloads the list.
        View fab = findViewById(R.id.floatingActionButton2);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PolicyList.this, Policy_Entry.class);
                intent.putExtra("Primekey", "0");
                intent.putExtra("type", "Service");
                startActivity(intent);
            }
        });
    }

    /**
     * Runs the given SQL, fills policies with one PolicyFullRecord per row, shows the row count
     * and attaches a new adapter. It is used by onResume, sortPolicies and the filter submit.
     */
    public void loadPolicies(String query) {
        try {
            // The clear is wrapped in its own try, so a failure there does not stop the query from
            // running.
            policies.clear();
        } catch (Exception e) {
        }

        try {
            // Bind values are used only when the argument is the stored query. Any other string
            // runs with no arguments, so SQL with placeholders must come in through the query
            // field.
            Cursor cursor = database.rawQuery(query, query.equals(this.query) ? queryArgs : null);
            // The count is shown even when it is zero, in which case the list is left empty.
            totalText.setText("Total Policies : " + cursor.getCount());
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Indexes follow the select list: 0 Primekey, 1 MemberName, 2 PolicyNo, 3
                    // Plan, 4 Term, 5 PPT, 6 SA, 7 TotalPremium, 8 DOC, 9 FUPDate, 10 PayMode, 11
                    // MaturityDate, 12 MOBILENO, 13 status, 14 R_DOB, 15 Agency_Primekey, 16
                    // Address, 17 NomineeName. Concatenating with "" turns a SQL NULL into the
                    // text "null". The premium slot gets calculateBonus of TotalPremium, DOC, Plan
                    // and FUPDate.
                    policies.add(
                            new PolicyFullRecord(
                                    "" + cursor.getString(1),//Name
                                    "" + cursor.getString(2),//PolicyNo
                                    "" + cursor.getString(3),//Plan
                                    "" + cursor.getString(4),//Term
                                    "" + cursor.getString(5),//PPT
                                    "" + cursor.getString(6),//SA
                                    "" + PolicyActivity.calculateBonus(cursor.getString(7), cursor.getString(8), cursor.getString(3), cursor.getString(9)),//Premium
                                    "" + cursor.getString(7),//TotalPremium
                                    "" + PolicyActivity.convertDateToDisplay(cursor.getString(8)),//DOC
                                    "" + PolicyActivity.convertDateToDisplay(cursor.getString(9)),//FUP
                                    "" + PolicyActivity.convertDateToDisplay(cursor.getString(11)),//Maturity
                                    "" + cursor.getString(10),//PayMode
                                    "" + cursor.getString(13),//Status
                                    "" + cursor.getString(0),//Primekey
                                    "" + cursor.getString(12),//MobileNo
                                    "" + PolicyActivity.convertDateToDisplay(cursor.getString(14)),//DOB
                                    "" + cursor.getString(15),//AgentCode
                                    "" + cursor.getString(16),//Address
                                    "" + cursor.getString(17)//NomineeName
                            )
                    );
                }
            }
            // A new adapter is made on every load, so the search listener always works on the most
            // recently loaded adapter.
            adapter = new PolicyAdapter(policies, context);
            recyclerView.setAdapter(adapter);


        } catch (Exception e) {
            // Any failure, including a null database or a wrong number of bind values, ends up
            // here as a short toast with the exception text.
            Toast.makeText(this, "ERROR : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search action's SearchView is tied to this activity's searchable configuration.
        // Typing narrows the list in memory, without a new query.
        getMenuInflater().inflate(R.menu.menu_main1, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {return false;}

            @Override
            public boolean onQueryTextChange(String newText) {
                PolicyAdapter policyAdapter = adapter;
                // Lowercased with the default locale, and each field is lowercased the same way
                // before the contains check.
                String text = newText.toLowerCase(Locale.getDefault());
                try {
                    // On every keystroke the adapter's visible list is emptied and rebuilt from
                    // filteredPolicies, so deleting characters brings items back. Empty text
                    // restores the whole set.
                    policyAdapter.policies.clear();
                } catch (Exception ignored) {
                }
                if (text.length() == 0) {
                    policyAdapter.policies.addAll(policyAdapter.filteredPolicies);
                } else {
                    // The else-if chain adds an item at most once, trying firstName, reason,
                    // address, maturityDate and occupation in turn. An exception on any field,
                    // such as a null value, skips that item only.
                    for (PolicyFullRecord item : policyAdapter.filteredPolicies) {
                        try {
                            if (item.firstName.toLowerCase(Locale.getDefault()).contains(text)) {
                                policyAdapter.policies.add(item);
                            } else if (item.reason.toLowerCase(Locale.getDefault()).contains(text)) {
                                policyAdapter.policies.add(item);
                            } else if (item.address.toLowerCase(Locale.getDefault()).contains(text)) {
                                policyAdapter.policies.add(item);
                            } else if (item.maturityDate.toLowerCase(Locale.getDefault()).contains(text)) {
                                policyAdapter.policies.add(item);
                            } else if (item.occupation.toLowerCase(Locale.getDefault()).contains(text)) {
                                policyAdapter.policies.add(item);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                // The total shows the narrowed count. Returning false leaves the SearchView's
                // default handling in place.
                totalText.setText("Total Policies : " + policyAdapter.policies.size());
                policyAdapter.notifyDataSetChanged();
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Builds one table and shares it as PolicyList.pdf. Any exception is swallowed, so a
        // failed export shows nothing to the user.
        if (item.getItemId() == R.id.action_pdf) {
            try {
                ArrayList<PdfPTable> tables = new ArrayList<>();
                tables.add(buildReport());
                DataHelper.sharePdf("PolicyList.pdf", context, tables);
            } catch (Exception ignored) {
            }
            return true;
        }
        // The up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on the first start and after every return to this screen, so records added in
            // Policy_Entry appear. It reloads the current query, which resets any search
            // narrowing.
            loadPolicies(query);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a PDF table with a title, a header row and one row per result of the current query
     * and queryArgs.
     */
    public PdfPTable buildReport() {
        // Ten relative column widths, one for each header and data cell below in the same order.
        // The table takes the full page width.
        PdfPTable table = new PdfPTable(new float[]{5, 10, 10, 20, 10, 10, 10, 7, 8, 20});
        float twocol = 100;
        table.setWidthPercentage(twocol);
        PdfPCell cell;
        Phrase p = new Phrase(new Phrase(Float.NaN, "Policy Register", AppUtils.coloredFont(61, 81, 181, "Helvetica-Bold", 12)));
        cell = new PdfPCell(p);
        // In iText, horizontal 1 is centre and vertical 5 is middle. Data cells later use 0, which
        // is left.
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5f);
        cell.setUseAscender(true);
        cell.setColspan(11);
        cell.setPadding(10f);
        table.addCell(cell);

        // The query runs again on a newly opened database handle with the stored bind values. The
        // PDF therefore follows the current sort and filter, but not text typed into the search
        // box.
        Cursor c = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null,
                SQLiteDatabase.OPEN_READWRITE).rawQuery(query, queryArgs);
        int count = c.getCount();

        cell.setColspan(8);
        cell.setRowspan(count + 1);
        // Header cells are bold size 8, while data cells use plain size 9.
        cell = new PdfPCell(new Phrase(Float.NaN, "SrNo", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5f);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(Float.NaN, "PolicyNo", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5f);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(Float.NaN, "Due Date", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5f);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(Float.NaN, "Name", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5f);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(Float.NaN, "Mobile", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5f);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(Float.NaN, "DOC", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5f);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(Float.NaN, "Plan/Term/PPT", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5f);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(Float.NaN, "Mode", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5f);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(Float.NaN, "Premium", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5f);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(Float.NaN, "Address", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5f);
        cell.setUseAscender(true);
        table.addCell(cell);

        // i is the serial number printed in the first column, starting at 1. With no rows, the
        // table holds only the title and header.
        int i = 1;
        if (count > 0) {
            while (c.moveToNext()) {
                p = new Phrase(Float.NaN, "" + i, FontFactory.getFont("Helvetica", 9));
                cell = new PdfPCell(p);
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5f);
                cell.setUseAscender(true);
                table.addCell(cell);

                // Column 2 of the select list is PolicyNo.
                p = new Phrase(Float.NaN, c.getString(2), FontFactory.getFont("Helvetica", 9));
                cell = new PdfPCell(p);
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5f);
                cell.setUseAscender(true);
                table.addCell(cell);

                // The Due Date column shows FUPDate (column 9), converted with
                // convertDateToDisplay.
                p = new Phrase(Float.NaN, PolicyActivity.convertDateToDisplay(c.getString(9)), FontFactory.getFont("Helvetica", 9));
                cell = new PdfPCell(p);
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5f);
                cell.setUseAscender(true);
                table.addCell(cell);

                // Column 1 is MemberName.
                p = new Phrase(Float.NaN, c.getString(1), FontFactory.getFont("Helvetica", 9));
                cell = new PdfPCell(p);
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5f);
                cell.setUseAscender(true);
                table.addCell(cell);

                // Column 12 is MOBILENO, printed as stored.
                p = new Phrase(Float.NaN, c.getString(12), FontFactory.getFont("Helvetica", 9));
                cell = new PdfPCell(p);
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5f);
                cell.setUseAscender(true);
                table.addCell(cell);

                // Column 8 is DOC, converted like the due date.
                p = new Phrase(Float.NaN, PolicyActivity.convertDateToDisplay(c.getString(8)), FontFactory.getFont("Helvetica", 9));
                cell = new PdfPCell(p);
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5f);
                cell.setUseAscender(true);
                table.addCell(cell);

                // Plan, Term and PPT (columns 3, 4, 5) are joined with slashes in one cell.
                p = new Phrase(Float.NaN, c.getString(3) + "/" + c.getString(4) + "/" + c.getString(5), FontFactory.getFont("Helvetica", 9));
                cell = new PdfPCell(p);
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5f);
                cell.setUseAscender(true);
                table.addCell(cell);

                // Column 10 is PayMode.
                p = new Phrase(Float.NaN, c.getString(10), FontFactory.getFont("Helvetica", 9));
                cell = new PdfPCell(p);
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5f);
                cell.setUseAscender(true);
                table.addCell(cell);

                // The Premium column takes TotalPremium (column 7) through
                // formatter.formatPolicyNumber.
                p = new Phrase(Float.NaN, formatter.formatPolicyNumber(c.getString(7)), FontFactory.getFont("Helvetica", 9));
                cell = new PdfPCell(p);
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5f);
                cell.setUseAscender(true);
                table.addCell(cell);

                // Column 16 is Address, the last of the ten cells in each row.
                p = new Phrase(Float.NaN, c.getString(16), FontFactory.getFont("Helvetica", 9));
                cell = new PdfPCell(p);
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5f);
                cell.setUseAscender(true);
                table.addCell(cell);

                // Advances the serial number once per row, after all ten cells have been added.
                i++;
            }
        }
        return table;
    }
}
