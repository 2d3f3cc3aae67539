/*
 * Shows a list of pending policy premiums read from the app's SQLite file, lets the user narrow it
 * with a filter dialog, exports it as a PDF table and hands per-policy reminder texts to a
 * separate messaging package. onCreate picks either a date window or an intent-supplied date list
 * by report type, builds a SQL string and runs ReportLoadTask, which fills the shared policies
 * list and then gives it to a new RecyclerView adapter. The filter dialog rebuilds that SQL with
 * filterClause inserted and reloads. The PDF builders and sendPremiumMessages read the same
 * fields, so they reflect whatever the last load and filter left behind.
 */
package articulate.mitra.agentapp.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.model.ContactsModel;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.data.DataHelper;
import app.data.LapseCalculator;
import app.data.NumberUtils;
import app.data.PolicyActivity;
import app.policy.model.PolicyDetailFull;
import app.policy.ui.PolicyListActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.util.AppUtils;
import com.google.gson.Gson;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPCell;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity state is kept in public fields that the load task, the dialogs and the static message
 * sender all read and overwrite. reportType, taken from the intent's "type" extra, selects among
 * "reminder", "gress" and "late" behaviour throughout.
 */
public class ReportPremiumPending extends AppCompatActivity {
    public RecyclerView recyclerView;
    public PolicyListActivity reportAdapter;
    /**
     * Filled only by ReportLoadTask.doInBackground, which clears it first. The adapter, the
     * late-fee PDF and the message sender all read this same list instance.
     */
    public List<PolicyDetailFull> policies;
    public TextView totalText;
    public FloatingActionButton fab;
    public ImageView filterButton;
    public Context context;
    /**
     * Created in ReportLoadTask.onPreExecute and used by doInBackground, so each load needs its
     * pre-execute step to have run first.
     */
    public ProgressDialog progressDialog;
    /**
     * Opened once in onCreate. It stays null if the open fails, after which every query on it
     * throws and is caught by the surrounding handler.
     */
    public SQLiteDatabase database;
    public String reportQuery = "";
    /**
     * Holds either a date bound from setDateRange, after formatIsoDate, or, for the reminder type,
     * the raw "from" extra, which is spliced inside an SQL in (...) list.
     */
    public String fromDate;
    public String toDate;
    public String reportType;
    public Calendar calendar;
    public int year;
    public int month;
    public int dayOfMonth;
    /**
     * SQL fragment of "And ..." conditions built by the filter dialog. It is empty until the user
     * submits a filter and is reused by buildGracePeriodTable, so the PDF query carries the same
     * conditions as the list.
     */
    public String filterClause = "";
    public String title = "";
    /**
     * Agency chosen in the filter dialog. onPostExecute shows it beside the total only when it is
     * longer than four characters.
     */
    public String agentName = "";
    /**
     * Chosen in showLanguageDialog. sendPremiumMessages uses the English templates when this
     * contains "english" and the Hindi ones otherwise.
     */
    public String langauge="english";
    /**
     * Set by the menu item that was tapped and passed straight to PolicyActivity.sendMessage to
     * choose the sending channel.
     */
    public boolean sendbySms=true;
    public DataHelper reportHelper = new DataHelper(this);
    public PolicyActivity formater=new PolicyActivity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.report_premium_pending);

        // A missing action bar makes getSupportActionBar return null. The resulting exception is
        // swallowed, so the screen still opens, just without an up button.
        try{
            ActionBar ac = getSupportActionBar();
            ac.setDisplayHomeAsUpEnabled(true);
        } catch(Exception e){

        }
        // Replaces the process VM policy with one built with no detections. StrictMode VM checks,
        // such as file URI exposure, then stop firing for everything this process does later.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        policies = new ArrayList<PolicyDetailFull>();
        totalText = (TextView) findViewById(R.id.txtTotal);
        filterButton = (ImageView) findViewById(R.id.btnFilter);

        try {
            // Opens the app's database file by its absolute path in read-write mode. On failure
            // the stack trace is printed and database stays null.
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/"+"datafile.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
            System.out.println("db open");

        }
        catch(Exception e){
            e.printStackTrace();
        }
        // The intent must carry a "type" extra, because the equals call below throws a
        // NullPointerException when it is absent.
        reportType = getIntent().getStringExtra("type");
        context = this;
        if (reportType.equals("reminder")) {
            // For reminders the "from" extra is inserted verbatim between the parentheses of
            // FUPDate in (...). The caller must therefore pass a ready SQL value list, such as
            // quoted values separated by commas.
            fromDate = getIntent().getStringExtra("from");
            title = "Premium Pending Report";
            setTitle("Premium Pending Report");
            // Joins policies to FamilyMemberMaster on the life-assured key. It excludes pay mode
            // SGL and every status containing the listed words, and orders rows by FUPDate. The
            // column positions 0 to 12 in this SELECT are what ReportLoadTask reads by index.
            reportQuery = AppUtils.appendAndBuild(new StringBuilder().append("Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,Agency_Primekey," +
                    "TotalPremium,DOC,PayMode,plan,Address, MobileNo,Term,PPT from policies,FamilyMemberMaster where " +
                    "LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in ("), fromDate, ")  " +
                    "and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  " +
                    "Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and Status not like '%Cooling Off%' and  " +
                    "Status not like '%MATURE%'  and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  " +
                    "Status not like '%SINGLE%'  order by FUPDate");
            // An AsyncTask instance can run only once, so every load, including those after
            // filtering, creates a new task.
            ReportLoadTask reportLoadTask = new ReportLoadTask(reportQuery);
            reportLoadTask.execute();
        }
        else {

            // Sets the title and fills fromDate and toDate for "gress" and "late". For any other
            // type it returns early and both fields keep their current values.
            setDateRange();

            // Same selection as the reminder query, but bounded with FUPDate between the two
            // strings that setDateRange produced.
            reportQuery = AppUtils.appendAndBuild(new StringBuilder().append("Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,Agency_Primekey," +
                    "TotalPremium,DOC,PayMode,plan,Address, MobileNo,Term,PPT from policies,FamilyMemberMaster " +
                    "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between '").append(fromDate).append("' and '"),
                    toDate, "'  and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  " +
                    "Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and Status not like '%Cooling Off%' and  " +
                    "Status not like '%MATURE%'  and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  " +
                    "Status not like '%SINGLE%'  order by FUPDate");
            ReportLoadTask reportLoadTask = new ReportLoadTask(reportQuery);
            reportLoadTask.execute();
        }

        fab = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        // bringToFront keeps the button drawn above the list that shares its parent.
        fab.bringToFront();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String filename;
                // Only "gress" gets the grace-period table. "late", "reminder" and any other type
                // export the late-fee table built from the loaded list.
                if(reportType.equals("gress")){
                    filename = "Graceperiod.pdf";
                }
                else{
                    filename = "latefees.pdf";
                }
                try {
                    ArrayList<PdfPTable> pdfTables=new ArrayList<>();
                    if (reportType.equals("gress")) {
                        pdfTables.add(buildGracePeriodTable());
                        DataHelper.sharePdf(filename, context,pdfTables);
                    }
                    else{
                        pdfTables.add(buildLateFeeTable());
                        DataHelper.sharePdf(filename, context,pdfTables);
                    }
                }
                catch(Exception e){
                    Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is rebuilt from the layout on every tap, so earlier inputs are not
                // restored. Only filterClause and agentName survive between submits.
                final Dialog filterDialog = new Dialog(context, R.style.CustomAlertDialog);
                filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                filterDialog.setContentView(R.layout.filter);

                final EditText txtFromDOC = (EditText) filterDialog.findViewById(R.id.txtFromDOC);

                final EditText txtToDOC = (EditText) filterDialog.findViewById(R.id.txtToDOC);

                final EditText txtFromFup = (EditText) filterDialog.findViewById(R.id.txtFromFUP);

                final EditText txtToFUP = (EditText) filterDialog.findViewById(R.id.txtToFUP);

                final EditText txtFromMat = (EditText) filterDialog.findViewById(R.id.txtFromMat);

                final EditText txtToMat = (EditText) filterDialog.findViewById(R.id.txtToMat);

                final EditText txtFromPrem = (EditText) filterDialog.findViewById(R.id.txtFromPrem);

                final EditText txtToPrem = (EditText) filterDialog.findViewById(R.id.txtToPrem);

                final EditText txtFromSA = (EditText) filterDialog.findViewById(R.id.txtFromSA);

                final EditText txtToSA = (EditText) filterDialog.findViewById(R.id.txtToSA);

                final CheckBox chkFUP = (CheckBox) filterDialog.findViewById(R.id.chkFUP);

                final CheckBox chkDOC = (CheckBox) filterDialog.findViewById(R.id.chkDOC);

                final CheckBox chkMaturity = (CheckBox) filterDialog.findViewById(R.id.chkMaturity);

                final CheckBox chkPremium = (CheckBox) filterDialog.findViewById(R.id.chkPremium);

                final CheckBox chkSA = (CheckBox) filterDialog.findViewById(R.id.chkSA);

                final CheckBox chkAnnually = (CheckBox) filterDialog.findViewById(R.id.chkYly);
                final CheckBox chkHalfYearly = (CheckBox) filterDialog.findViewById(R.id.chkHly);
                final CheckBox chkQuaterly = (CheckBox) filterDialog.findViewById(R.id.chkQly);
                final CheckBox chkMonthly = (CheckBox) filterDialog.findViewById(R.id.chkMly);
                final CheckBox chkSingle = (CheckBox) filterDialog.findViewById(R.id.chkSGL);

                final Spinner spAgent = (Spinner) filterDialog.findViewById(R.id.spAgent);

                Button btnSubmit = (Button) filterDialog.findViewById(R.id.btnSubmit);

                // Pre-fills the three date ranges with today and today plus 60 days in dd-MM-yyyy
                // form. Single-digit day and month are zero-padded, so day 5 of month 3 becomes
                // 05-03 followed by the year.
                final Calendar cal = Calendar.getInstance();
                String fromDay = "" + cal.get(Calendar.DATE);
                int m = cal.get(Calendar.MONTH);
                // Calendar.MONTH is zero-based, so 1 is added to get the calendar month number.
                m = m + 1;
                String fromMonth = m + "";
                int fromYear = cal.get(Calendar.YEAR);

                if (fromDay.length() == 1)
                    fromDay = "0" + fromDay;

                if (fromMonth.length() == 1)
                    fromMonth = "0" + fromMonth;

                txtFromDOC.setText(fromDay + "-" + fromMonth + "-" + fromYear);
                txtFromFup.setText(fromDay + "-" + fromMonth + "-" + fromYear);
                txtFromMat.setText(fromDay + "-" + fromMonth + "-" + fromYear);

                // Calendar.add carries over month and year, so adding 60 days late in a year lands
                // in the next year.
                cal.add(Calendar.DATE, 60);
                fromDay = "" + cal.get(Calendar.DATE);
                m = cal.get(Calendar.MONTH);
                m = m + 1;
                fromMonth = m + "";
                fromYear = cal.get(Calendar.YEAR);

                if (fromDay.length() == 1)
                    fromDay = "0" + fromDay;

                if (fromMonth.length() == 1)
                    fromMonth = "0" + fromMonth;

                txtToDOC.setText(fromDay + "-" + fromMonth + "-" + fromYear);
                txtToFUP.setText(fromDay + "-" + fromMonth + "-" + fromYear);
                txtToMat.setText(fromDay + "-" + fromMonth + "-" + fromYear);

                // Default amount ranges are premium 0 to 10000 and sum assured 0 to 100000. Each
                // applies only if its check box is ticked.
                txtFromPrem.setText("0");
                txtFromSA.setText("0");
                txtToPrem.setText("10000");
                txtToSA.setText("100000");

                ArrayList<String> agents = new ArrayList<>();
                try{
                    // Index 0 of the spinner is a prompt entry and the login IDs follow in query
                    // order. The submit handler treats position 0 as no agency chosen. If the
                    // query fails, the spinner holds only the prompt.
                    Cursor cursor = database.rawQuery("Select distinct LoginID from AGENTLOGIN", null);
                    agents.add("select Agency here");
                    if(cursor != null) {
                        if (cursor.moveToFirst()) {
                            for(int i=0;i<cursor.getCount();i++){
                                agents.add(cursor.getString(0));
                                cursor.moveToNext();
                            }

                        }
                        cursor.close();
                    }
                } catch(Exception e){
                    System.out.println("Err" + e);
                }
                ArrayAdapter<String> agentAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, agents);

                agentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spAgent.setAdapter(agentAdapter);
                spAgent.setSelection(0);

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both are reset on every submit, so a new filter replaces the previous
                        // one rather than adding to it.
                        filterClause = "";
                        agentName = "";
                        StringBuilder stringBuilder=new StringBuilder();
                        String types = "";
                        if(spAgent.getSelectedItemPosition() != 0) {
                            agentName = spAgent.getSelectedItem().toString().trim();
                            // The chosen login ID is compared with Agency_Primekey, so a spinner
                            // entry matches rows only where it equals the stored agency key.
                            filterClause =stringBuilder.append(filterClause).append("And Agency_Primekey='").append(spAgent.getSelectedItem().toString().trim()).append("' ").toString();
                        }
                        if(chkFUP.isChecked()) {
                            stringBuilder = new StringBuilder();
                            stringBuilder.append(filterClause);
                            stringBuilder.append("And FUPDate Between '");
                            // Each ticked range adds one "And <column> Between ..." condition to
                            // filterClause. Both bounds are taken from the range's two text fields
                            // through AppUtils.appendConverted with reportHelper. The leading And
                            // lets each condition follow the join condition directly.
                            AppUtils.appendConverted(txtFromFup, reportHelper, stringBuilder, "' and '");
                            filterClause = AppUtils.appendConverted(txtToFUP, reportHelper, stringBuilder, "' ");
                        }
                        if(chkDOC.isChecked()) {
                            stringBuilder = new StringBuilder();
                            stringBuilder.append(filterClause);
                            stringBuilder.append("And DOC Between '");
                            AppUtils.appendConverted(txtFromDOC, reportHelper, stringBuilder, "' and '");
                            filterClause = AppUtils.appendConverted(txtToDOC, reportHelper, stringBuilder, "' ");
                        }
                        if(chkMaturity.isChecked()) {
                            stringBuilder = new StringBuilder();
                            stringBuilder.append(filterClause);
                            stringBuilder.append("And MaturityDate Between '");
                            AppUtils.appendConverted(txtFromMat, reportHelper, stringBuilder, "' and '");
                            filterClause = AppUtils.appendConverted(txtToMat, reportHelper, stringBuilder, "' ");
                        }
                        if(chkPremium.isChecked()) {
                            stringBuilder = new StringBuilder();
                            stringBuilder.append(filterClause);
                            // Premium and SA bounds are appended without quotes, so they are
                            // compared as numbers. The date bounds above are quoted.
                            stringBuilder.append("And TotalPremium Between ");
                            AppUtils.appendConverted(txtFromPrem, reportHelper, stringBuilder, " and ");
                            filterClause = AppUtils.appendConverted(txtToPrem, reportHelper, stringBuilder, " ");
                        }
                        if(chkSA.isChecked()) {
                            stringBuilder = new StringBuilder();
                            stringBuilder.append(filterClause);
                            stringBuilder.append("And SA Between ");
                            AppUtils.appendConverted(txtFromSA, reportHelper, stringBuilder, " and ");
                            filterClause = AppUtils.appendConverted(txtToSA, reportHelper, stringBuilder, " ");
                        }
                        // Monthly assigns rather than concatenates. This is equivalent because
                        // types starts empty and this is the first check.
                        if(chkMonthly.isChecked())
                            types = "'MLY',";
                        if(chkQuaterly.isChecked())
                            types = AppUtils.concat(types, "'QLY',");
                        if(chkHalfYearly.isChecked())
                            types = AppUtils.concat(types, "'HLY',");
                        if(chkAnnually.isChecked())
                            types = AppUtils.concat(types, "'YLY',");
                        if(chkSingle.isChecked())
                            types = AppUtils.concat(types, "'SGL',");
                        // The substring trims the trailing comma. Ticking monthly and yearly gives
                        // 'MLY','YLY', and the clause and Paymode in('MLY','YLY'). With nothing
                        // ticked, no pay-mode condition is added.
                        if(types.length() > 0) {
                            filterClause = filterClause + " and Paymode in("+types.substring(0, types.length() - 1)+") ";
                        }

                        // Reloads with the same branch logic as onCreate, now with filterClause
                        // placed right after the join condition. The reminder date list is read
                        // again from the intent.
                        if (reportType.equals("reminder")) {
                            fromDate = getIntent().getStringExtra("from");
                            title = "Premium Pending Report";
                            setTitle("Premium Pending Report");
                            reportQuery = AppUtils.appendAndBuild(AppUtils.newBuilder("Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,Agency_Primekey," +
                                    "TotalPremium,DOC,PayMode,plan,Address, MobileNo,Term,PPT from policies,FamilyMemberMaster where " +
                                    "LA_Primekey=FamilyMemberMaster.PrimeKey  ").append(filterClause).append("  and FUPDate in ("),
                                    fromDate, ")  " +
                                    "and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  " +
                                    "Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and Status not like '%Cooling Off%' and  " +
                                    "Status not like '%MATURE%'  and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  " +
                                    "Status not like '%SINGLE%'  order by FUPDate");
                            ReportLoadTask reportLoadTask = new ReportLoadTask(reportQuery);
                            reportLoadTask.execute();
                        }
                        else {
                            // Recomputes the window from the current day, so a filter submitted
                            // later also moves the date range forward.
                            setDateRange();

                            reportQuery = AppUtils.appendAndBuild(AppUtils.newBuilder("Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,Agency_Primekey," +
                                    "TotalPremium,DOC,PayMode,plan,Address, MobileNo,Term,PPT from policies,FamilyMemberMaster " +
                                    "where LA_Primekey=FamilyMemberMaster.PrimeKey  ").append(filterClause).append("  and FUPDate between '")
                                    .append(fromDate).append("' and '"), toDate, "'  and  paymode not like 'SGL' and  " +
                                    "Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  " +
                                    "Status not like '%MATUREITY%' and Status not like '%Cooling Off%' and  " +
                                    "Status not like '%MATURE%'  and  Status not like '%FULLY%'  and  " +
                                    "Status not like '%DEATH%'  and  Status not like '%SINGLE%'  order by FUPDate");
                            ReportLoadTask reportLoadTask = new ReportLoadTask(reportQuery);
                            reportLoadTask.execute();
                        }
                        filterDialog.dismiss();
                    }
                });
                filterDialog.show();
            }
        });

    }
    /**
     * Builds a 12-column iText table with a full-width heading row, 12 bold labels, then one row
     * of 12 cells per entry in policies, in list order. It reads only the loaded list, so it
     * reflects the last query and filter. An empty list gives a table with just the heading and
     * labels.
     */
    public PdfPTable buildLateFeeTable() {
        // Relative column widths. Their count fixes the table at 12 columns, so each policy must
        // add exactly 12 cells to fill one row.
        float[] widths = {4,12,15,8,8,9,8,8,6,6,8,8};
        PdfPTable table = new PdfPTable(widths);
        table.setWidthPercentage(100);
        Phrase heading = new Phrase("Premium Pending Report (With Late Fee)", AppUtils.coloredFont(61, 81, 181, "Helvetica-Bold", 12));
        PdfPCell headerCell = new PdfPCell(new Phrase(heading));
        // Alignment values are iText Element constants: 1 centres horizontally, 5 centres
        // vertically and 0 in the data cells aligns left.
        headerCell.setHorizontalAlignment(1);
        headerCell.setVerticalAlignment((int) (5));
        headerCell.setPadding(5);
        headerCell.setUseAscender(true);
        headerCell.setColspan(12);
        headerCell.setPadding(10);
        table.addCell(headerCell);
        headerCell.setColspan(11);
        headerCell.setRowspan(policies.size() + 1);

        PdfPCell cell = new PdfPCell(new Phrase("SrNo",FontFactory.getFont("Helvetica-Bold", 8f)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment((int) (5));
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Name",FontFactory.getFont("Helvetica-Bold", 8f)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment((int) (5));
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Address",FontFactory.getFont("Helvetica-Bold", 8f)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment((int) (5));
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Mobile No",FontFactory.getFont("Helvetica-Bold", 8f)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment((int) (5));
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Policy No",FontFactory.getFont("Helvetica-Bold", 8f)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment((int) (5));
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("P/T/P/Mode",FontFactory.getFont("Helvetica-Bold", 8f)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment((int) (5));
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase("FUP",FontFactory.getFont("Helvetica-Bold", 8f)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment((int) (5));
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cell= new PdfPCell(new Phrase("Premium",FontFactory.getFont("Helvetica-Bold", 8f)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment((int) (5));
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell= new PdfPCell(new Phrase("Installment",FontFactory.getFont("Helvetica-Bold", 8f)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment((int) (5));
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell= new PdfPCell(new Phrase("Late Fee",FontFactory.getFont("Helvetica-Bold", 8f)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment((int) (5));
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell= new PdfPCell(new Phrase("Valid Upto",FontFactory.getFont("Helvetica-Bold", 8f)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment((int) (5));
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell= new PdfPCell(new Phrase("Total Premium",FontFactory.getFont("Helvetica-Bold", 8f)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment((int) (5));
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);



        // SrNo is the 1-based list position, so it restarts at 1 on each export regardless of
        // database keys.
        if(policies.size() > 0) {
            for(int i=0;i<policies.size();i++) {
                cell= new PdfPCell(new Phrase(String.valueOf(i + 1),FontFactory.getFont("Helvetica", 8f)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment((int) (5));
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cell= new PdfPCell(new Phrase(policies.get(i).name,FontFactory.getFont("Helvetica", 8f)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment((int) (5));
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cell= new PdfPCell(new Phrase(policies.get(i).nominee,FontFactory.getFont("Helvetica", 8f)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment((int) (5));
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cell= new PdfPCell(new Phrase(policies.get(i).accountNo,FontFactory.getFont("Helvetica", 8f)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment((int) (5));
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cell= new PdfPCell(new Phrase(policies.get(i).address,FontFactory.getFont("Helvetica", 8f)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment((int) (5));
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                // Four fields joined with slashes fill the combined P/T/P/Mode column.
                cell= new PdfPCell(new Phrase(policies.get(i).ifsc+"/"+policies.get(i).branch+"/"+policies.get(i).status+"/"+policies.get(i).sumAssured,FontFactory.getFont("Helvetica", 8f)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment((int) (5));
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                // This field is turned into display form by PolicyActivity.convertDateToDisplay
                // before printing.
                cell= new PdfPCell(new Phrase(PolicyActivity.convertDateToDisplay(policies.get(i).agentCode),FontFactory.getFont("Helvetica", 8f)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment((int) (5));
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cell= new PdfPCell(new Phrase(formater.formatPolicyNumber(policies.get(i).plan),FontFactory.getFont("Helvetica", 8f)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment((int) (5));
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cell= new PdfPCell(new Phrase(policies.get(i).mode,FontFactory.getFont("Helvetica", 8f)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment((int) (5));
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cell= new PdfPCell(new Phrase(policies.get(i).term,FontFactory.getFont("Helvetica", 8f)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment((int) (5));
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cell= new PdfPCell(new Phrase(policies.get(i).bankName,FontFactory.getFont("Helvetica", 8f)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment((int) (5));
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                // The last column is startDate minus premium, both parsed as doubles.
                // Double.toString always prints a decimal part, so a difference of 1045 shows as
                // 1045.0. A non-numeric value throws NumberFormatException, which aborts the whole
                // export in the button handler.
                cell= new PdfPCell(new Phrase(
                        String.valueOf(Double.parseDouble(policies.get(i).startDate) - Double.parseDouble(policies.get(i).premium)),FontFactory.getFont("Helvetica", 8f)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment((int) (5));
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

            }
        }
        return table;
    }

    /**
     * Unlike the late-fee table, this one queries the database again instead of using policies,
     * and prints nine columns per row. Indices below follow this SELECT: 0 MemberName, 1 PolicyNo,
     * 2 DOC, 3 Plan, 4 Term, 5 PPT, 6 SA, 7 TotalPremium, 8 FUPDate, 9 PayMode, 10 MobileNo.
     */
    public PdfPTable buildGracePeriodTable() {
        float[] widths = {7,12,12,20,10,12,10,7,10};
        PdfPTable table = new PdfPTable(widths);
        table.setWidthPercentage(100);
        Phrase heading = new Phrase("Premium Pending Report (With Grace Period)", AppUtils.coloredFont(61, 81, 181, "Helvetica-Bold", 12));
        PdfPCell headerCell = new PdfPCell(new Phrase(heading));
        headerCell.setHorizontalAlignment(1);
        headerCell.setVerticalAlignment((int) (5));
        headerCell.setPadding(5);
        headerCell.setUseAscender(true);
        headerCell.setColspan(11);
        headerCell.setPadding(10);
        table.addCell(headerCell);
        String sql="";
        // The reminder variant keeps the raw intent value list inside in (...). Other types use
        // the between window from setDateRange together with the current filterClause.
        if (reportType.equals("reminder")) {
            sql = AppUtils.newBuilder("Select MemberName,PolicyNo,DOC,Plan,Term,PPT,SA,TotalPremium,FUPDate,PayMode,MobileNo from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey ").append(filterClause).append(" and FUPDate in (").toString();
            sql = sql + fromDate+")  and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  Status not like '%SINGLE%'  Order by FUPDate";

        }
        else{
            sql = AppUtils.newBuilder("Select MemberName,PolicyNo,DOC,Plan,Term,PPT,SA,TotalPremium,FUPDate,PayMode,MobileNo from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey  ").append(filterClause).append(" and FUPDate between '").append(fromDate).append("' and '").append(toDate).toString();
            // Here the single-premium exclusion uses the %SGL% pattern, so any pay mode containing
            // SGL is dropped. The reminder branch above excludes SGL only as a whole value.
            sql = sql + "' and PayMode not like '%SGL%' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and  Status not like '%DEATH%' and  Status not like '%SINGLE%'   Order by FUPDate";

        }

        // Opens a separate handle on the same database file rather than using the database field.
        SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/"+"datafile.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.rawQuery(sql, null);
        // When the query returns no rows, the table holds only the heading, without column labels.
        if(cursor != null && cursor.getCount() != 0) {

            int counts = cursor.getCount();
            PdfPCell cell = null;
            headerCell.setColspan(8);
            headerCell.setRowspan(counts+1);
            int i = 0;
            cell = new PdfPCell(new Phrase("SrNo", FontFactory.getFont("Helvetica-Bold", 8f)));
            cell.setHorizontalAlignment(1);
            cell.setVerticalAlignment((int) (5));
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("PolicyNo", FontFactory.getFont("Helvetica-Bold", 8f)));
            cell.setHorizontalAlignment(1);
            cell.setVerticalAlignment((int) (5));
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("Due Date", FontFactory.getFont("Helvetica-Bold", 8f)));
            cell.setHorizontalAlignment(1);
            cell.setVerticalAlignment((int) (5));
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("Name", FontFactory.getFont("Helvetica-Bold", 8f)));
            cell.setHorizontalAlignment(1);
            cell.setVerticalAlignment((int) (5));
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("MobileNo", FontFactory.getFont("Helvetica-Bold", 8f)));
            cell.setHorizontalAlignment(1);
            cell.setVerticalAlignment((int) (5));
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("DOC", FontFactory.getFont("Helvetica-Bold", 8f)));
            cell.setHorizontalAlignment(1);
            cell.setVerticalAlignment((int) (5));
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("Plan/Term/PPT", FontFactory.getFont("Helvetica-Bold", 8f)));
            cell.setHorizontalAlignment(1);
            cell.setVerticalAlignment((int) (5));
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("Mode", FontFactory.getFont("Helvetica-Bold", 8f)));
            cell.setHorizontalAlignment(1);
            cell.setVerticalAlignment((int) (5));
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("Premium", FontFactory.getFont("Helvetica-Bold", 8f)));
            cell.setHorizontalAlignment(1);
            cell.setVerticalAlignment((int) (5));
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            // The endless loop relies on moveToFirst having placed the cursor on a row, which
            // holds because counts is above zero. moveToNext returning false ends it after the
            // last row.
            if(counts > 0) {
                cursor.moveToFirst();
                while(true){
                    String name      = cursor.getString(0);
                    // SrNo comes from i, so numbering starts at 1.
                    cell = new PdfPCell(new Phrase(AppUtils.concat("", i + 1),FontFactory.getFont("Helvetica", 9f)));
                    cell.setHorizontalAlignment(0);
                    cell.setVerticalAlignment((int) (5));
                    cell.setPadding(5);
                    cell.setUseAscender(true);
                    table.addCell(cell);

                    cell = new PdfPCell(new Phrase(cursor.getString(1),FontFactory.getFont("Helvetica", 9f)));
                    cell.setHorizontalAlignment(0);
                    cell.setVerticalAlignment((int) (5));
                    cell.setPadding(5);
                    cell.setUseAscender(true);
                    table.addCell(cell);

                    // The Due Date column shows FUPDate in display form.
                    cell = new PdfPCell(new Phrase(PolicyActivity.convertDateToDisplay(cursor.getString(8)),FontFactory.getFont("Helvetica", 9f)));
                    cell.setHorizontalAlignment(0);
                    cell.setVerticalAlignment((int) (5));
                    cell.setPadding(5);
                    cell.setUseAscender(true);
                    table.addCell(cell);

                    cell = new PdfPCell(new Phrase(name,FontFactory.getFont("Helvetica", 9f)));
                    cell.setHorizontalAlignment(0);
                    cell.setVerticalAlignment((int) (5));
                    cell.setPadding(5);
                    cell.setUseAscender(true);
                    table.addCell(cell);

                    cell = new PdfPCell(new Phrase(cursor.getString(10),FontFactory.getFont("Helvetica", 9f)));
                    cell.setHorizontalAlignment(0);
                    cell.setVerticalAlignment((int) (5));
                    cell.setPadding(5);
                    cell.setUseAscender(true);
                    table.addCell(cell);

                    cell = new PdfPCell(new Phrase(PolicyActivity.convertDateToDisplay(cursor.getString(2)),FontFactory.getFont("Helvetica", 9f)));
                    cell.setHorizontalAlignment(0);
                    cell.setVerticalAlignment((int) (5));
                    cell.setPadding(5);
                    cell.setUseAscender(true);
                    table.addCell(cell);

                    String plan = cursor.getString(3);
                    String term   = cursor.getString(4);
                    String ppt = cursor.getString(5);
                    cell = new PdfPCell(new Phrase(plan+"/"+term+"/"+ppt,FontFactory.getFont("Helvetica", 9f)));
                    cell.setHorizontalAlignment(0);
                    cell.setVerticalAlignment((int) (5));
                    cell.setPadding(5);
                    cell.setUseAscender(true);
                    table.addCell(cell);

                    cell = new PdfPCell(new Phrase(cursor.getString(9),FontFactory.getFont("Helvetica", 9f)));
                    cell.setHorizontalAlignment(0);
                    cell.setVerticalAlignment((int) (5));
                    cell.setPadding(5);
                    cell.setUseAscender(true);
                    table.addCell(cell);

                    // The Premium column prints TotalPremium through formater.formatPolicyNumber.
                    cell = new PdfPCell(new Phrase(formater.formatPolicyNumber(cursor.getString(7)),FontFactory.getFont("Helvetica", 9f)));
                    cell.setHorizontalAlignment(0);
                    cell.setVerticalAlignment((int) (5));
                    cell.setPadding(5);
                    cell.setUseAscender(true);
                    table.addCell(cell);

                    i++;

                    if (cursor.moveToNext() == false) break;
                }

            }
        }
        return table;
    }
    /**
     * Sets the title and computes fromDate and toDate from the device clock for the two windowed
     * types. Each is built as dd-MM-yyyy with zero padding, and both are then passed through
     * reportHelper.formatIsoDate. Only "gress" and "late" are handled; other types return before
     * that conversion.
     */
    public final void setDateRange() {
        // For the grace-period type, toDate is today and fromDate is 30 days earlier. Calendar.add
        // carries the subtraction across month and year boundaries.
        if (reportType.equals("gress")) {
            title = "Grace Period Report";
            setTitle("Grace Period Report");
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            dayOfMonth = calendar.get(Calendar.DATE);
            String d = AppUtils.newBuilder("").append(dayOfMonth).toString();
            String m = AppUtils.newBuilder("").append(month).toString();
            if (d.length() == 1)
                d = AppUtils.concat("0", d);
            if (m.length() == 1)
                m = AppUtils.concat("0", m);
            toDate = AppUtils.joinParts(d, "-", m, "-").append(year).toString();

            calendar.add(Calendar.DATE, -30);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            dayOfMonth = calendar.get(Calendar.DATE);
            d = AppUtils.newBuilder("").append(dayOfMonth).toString();
            m = AppUtils.newBuilder("").append(month).toString();
            if (d.length() == 1)
                d = AppUtils.concat("0", d);
            if (m.length() == 1)
                m = AppUtils.concat("0", m);
            fromDate = AppUtils.joinParts(d, "-", m, "-").append(year).toString();
        }
        else if (reportType.equals("late")) {
            title = "Outstanding Report";
            setTitle("Outstanding Report");
            calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1);
            year = calendar.get(Calendar.YEAR);
            month = (calendar.get(Calendar.MONTH) + 1);
            dayOfMonth = calendar.get(Calendar.DATE);
            String d = AppUtils.newBuilder("").append(dayOfMonth).toString();
            String m = AppUtils.newBuilder("").append(month).toString();
            if (d.length() == 1)
                d = AppUtils.concat("0", d);
            if (m.length() == 1)
                m = AppUtils.concat("0", m);
            toDate = AppUtils.joinParts(d, "-", m, "-").append(year).toString();
            calendar.add(Calendar.MONTH, -5);
            year = calendar.get(Calendar.YEAR);
            month = (calendar.get(Calendar.MONTH) + 1);
            dayOfMonth = calendar.get(Calendar.DATE);
            d = AppUtils.newBuilder("").append(dayOfMonth).toString();
            m = AppUtils.newBuilder("").append(month).toString();
            if (d.length() == 1)
                d = AppUtils.concat("0", d);
            if (m.length() == 1)
                m = AppUtils.concat("0", m);
            fromDate = AppUtils.joinParts(d, "-", m, "-").append(year).toString();
        }
        else {
            return;
        }
        // Conversion happens only after both strings are built. The early return above skips it,
        // so unhandled types keep whatever values they had.
        toDate = reportHelper.formatIsoDate(toDate);
        fromDate = reportHelper.formatIsoDate(fromDate);
    }

    /**
     * Returns premium plus a late fee as a whole number. The fee applies only when dueDate's year
     * is 2014 or later or plan is "807". It is 4.5% if dueDate plus one year is still after today,
     * otherwise 2.25%, and 18% for plans 822, 823, 904 and 905. For example, premium 1000 gives
     * 1045 in the 4.5% case, and 22.5 truncated to 22, returning 1022, in the 2.25% case. Both
     * dates must be yyyy-MM-dd.
     */
    public long calculateLateFee(String premium, String dueDate, String plan, String today) {

        long fee = 0;
        // Parsed before the try block, so a non-numeric premium throws NumberFormatException to
        // the caller instead of being caught here.
        float pr = Float.parseFloat(premium);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date due_date = null;


        try {

            due_date = sdf.parse(dueDate);
            Calendar ssn = Calendar.getInstance();
            ssn.setTime(due_date);



            due_date = sdf.parse(dueDate);
            Calendar.getInstance().getTime();

            Date c_date  = sdf.parse(today);

            // The plan check compares strings, so "807" must match exactly, without spaces or a
            // decimal part.
            if (ssn.get(Calendar.YEAR)>=2014 || plan.equals("807")) {
                Calendar cal = Calendar.getInstance();

                cal.setTime(due_date);
                cal.add(Calendar.YEAR, 1);
                Date dd = cal.getTime();
                if(dd.after(c_date))
                {
                    fee = (long) ((((pr) * 4.5) / 100));
                }
                else
                {
                    fee = (long) ((((pr) * 2.25) / 100));
                }

                // For these plans this overrides the rate chosen above, whatever the one-year
                // comparison gave. Premium 1000 then gives a fee of 180 and a result of 1180.
                if(plan.equals("822") || plan.equals("823") || plan.equals("904") || plan.equals("905"))
                {
                    fee=(long)((pr)*18/100);
                }
            }

        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        // Fee and premium are both truncated to whole units before adding. Premium 1000.7 with a
        // computed fee of 45.03 therefore yields 1045.
        return Math.round(fee + (long) pr);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Filtering is delegated to the adapter on every keystroke. Before the first load
        // finishes, reportAdapter is null and the call's exception is swallowed. Returning false
        // leaves the SearchView's default handling in place.
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    reportAdapter.filter(newText);
                } catch(Exception e){

                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        return true;
    }

    /**
     * Runs one report query off the main thread. onPreExecute shows a horizontal progress dialog,
     * doInBackground turns each cursor row into a PolicyDetailFull appended to policies,
     * onProgressUpdate moves the bar, and onPostExecute hands the list to a new adapter. The query
     * string is fixed at construction.
     */
    public class ReportLoadTask extends AsyncTask {

        public String query = "";

        public ReportLoadTask(String query){
            this.query = query;
        }

        @Override
        public Object doInBackground(Object[] arg0) {

            try {
                // Today's date in dd-MM-yyyy is passed to LapseCalculator.buildReportRow as the
                // reference day for late and reminder rows.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String nundt = sdf.format(new Date());
                Cursor cursor = database.rawQuery(this.query, null);
                // Moves from before-first onto the first row. With an empty result it lands
                // after-last, and the loop below never runs.
                cursor.moveToNext();
                try {
                    // The list is cleared only after the query has run. If rawQuery throws, the
                    // previous contents stay and are shown again.
                    policies.clear();
                } catch(Exception e){
                }
                int counter = cursor.getCount();
                if(counter > 0) {
                    progressDialog.setProgress(0);
                    progressDialog.setMax(cursor.getCount());
                    int i=0;
                    while (cursor.isAfterLast() == false) {
                        // Columns follow the list queries: 0 PrimeKey, 1 MemberName, 2 PolicyNo, 3
                        // FUPDate, 4 Agency_Primekey, 5 TotalPremium, 6 DOC, 7 PayMode, 8 plan, 9
                        // Address, 10 MobileNo, 11 Term, 12 PPT. Only "gress" and unlisted types
                        // take this branch. Its amount comes from calculateLateFee, called with
                        // TotalPremium, DOC as due date, plan, and FUPDate as the day compared
                        // against.
                        if (!reportType.equals("late") && !reportType.equals("reminder")) {
                            policies.add(new PolicyDetailFull(cursor.getString(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3),
                            calculateLateFee(cursor.getString(5),
                            cursor.getString(6), cursor.getString(8),
                            cursor.getString(3)) + "", "gress",
                            "" + cursor.getString(5), "0", "0", "0",
                            "" + cursor.getString(9),
                            "" + cursor.getString(4)));
                        } else {
                            // FUPDate is put in display form before buildReportRow, which receives
                            // plan, PayMode, TotalPremium, that date and today.
                            String fupDate = "" + PolicyActivity.convertDateToDisplay(cursor.getString(3));
                            PolicyActivity.convertDateToDisplay(cursor.getString(6));
                            String[] agentdetails = LapseCalculator.buildReportRow(
                            "" + cursor.getString(8), "" + cursor.getString(7),
                            "" + cursor.getString(5), fupDate, "" + nundt);

                            // accrueInterest takes buildReportRow elements 2 and 1 as doubles and
                            // element 0 as an int, with plan parsed as an int. A non-numeric plan
                            // throws, and through the outer catch the load stops with only the
                            // rows added so far.
                            String interest = String.valueOf(LapseCalculator.accrueInterest(Double.parseDouble(agentdetails[2]),
                            Double.parseDouble(agentdetails[1]), Integer.parseInt(cursor.getString(8)),
                            "" + PolicyActivity.convertDateToDisplay(cursor.getString(6)), "" + PolicyActivity.convertDateToDisplay(cursor.getString(3)),
                            "" + cursor.getString(7), Integer.parseInt(agentdetails[0])));
                            // interestm is the accrued total minus the base amount in element 2,
                            // passed through NumberUtils.roundToTenth.
                            String interestm = String.valueOf(NumberUtils.roundToTenth(Double.parseDouble(interest) - Double.parseDouble(agentdetails[2])));
                            policies.add(new PolicyDetailFull("" + cursor.getString(0), "" + cursor.getString(1),
                            "" + cursor.getString(2), "" + cursor.getString(3), "" + interest, "late",
                            "" + cursor.getString(5), "" + agentdetails[1], "" + interestm, "" + agentdetails[0],
                            "" + cursor.getString(9), "" + agentdetails[3], "" + cursor.getString(10),
                            "" + cursor.getString(8), "" + cursor.getString(11), "" + cursor.getString(12),
                            "" + cursor.getString(7), "" + cursor.getString(4)));
                        }

                        // Reports the zero-based row index, so the bar peaks at count minus one
                        // before the dialog is dismissed.
                        publishProgress(new Integer[]{i});
                        i++;

                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            // o is always null because doInBackground returns null, so the cast cannot fail.
            super.onPostExecute((String) o);
            progressDialog.dismiss();
            if(policies.size() == 0) {
                Toast.makeText(context, "No Policy Found!!!", Toast.LENGTH_SHORT).show();
            }
            if(agentName.length() > 4)
                totalText.setText(AppUtils.newBuilder("Total Policies : ").append(policies.size()).append(" (").append(agentName).append(")").toString());
            else
                totalText.setText(AppUtils.newBuilder("Total Policies : ").append(policies.size()).toString());

            try {
                // A new adapter is created on each load rather than updating the old one, and the
                // search box filters through this latest instance.
                reportAdapter = new PolicyListActivity(policies, context);
                recyclerView.setAdapter(reportAdapter);
            } catch(Exception e){
            }
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            Integer[] prog = (Integer[]) values;
            // values is the Integer array given to publishProgress, and only its first element is
            // used.
            progressDialog.setProgress(prog[0]);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog exists when the
            // background step sets its maximum. The user cannot cancel it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Report Preparing ..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow in the action bar closes this screen.
            case android.R.id.home:
                finish();
                return true;

            // Both send items only set the channel flag and open the language chooser. Sending
            // starts from the chooser's click handlers.
            case R.id.action_sendsms:
                sendbySms=true;
                showLanguageDialog();
                return true;

            case R.id.action_sendwhatsapp:
                sendbySms=false;
                showLanguageDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Shows a two-choice dialog. Tapping either row sets langauge, closes the dialog, then builds
     * and sends messages for the currently loaded list. Errors while building the dialog are
     * swallowed, so nothing is shown.
     */
    public final void showLanguageDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The later setCancelable(true) overrides this, so back or outside taps close the
            // dialog without sending.
            builder.setCancelable(false);
            LayoutInflater inflater = getLayoutInflater();

            View dialogView = inflater.inflate(R.layout.alertdialog_langauges, null);
            LinearLayout english = (LinearLayout) dialogView.findViewById(R.id.english1);
            LinearLayout hindi = (LinearLayout) dialogView.findViewById(R.id.hindi);

            builder.setView(dialogView);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();

            english.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    langauge="english";
                    dialog.dismiss();
                    sendPremiumMessages(ReportPremiumPending.this);
                }
            });
            hindi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    langauge="hindi";
                    dialog.dismiss();
                    sendPremiumMessages(ReportPremiumPending.this);
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Builds one ContactsModel per loaded policy, pairing a recipient number looked up in the
     * database with a reminder text. It serialises the list to JSON with Gson and passes it to
     * PolicyActivity.sendMessage with the channel flag and the report title. With an empty list,
     * an empty JSON array is sent.
     */
    public static void sendPremiumMessages(ReportPremiumPending report){
        try{
            boolean isInstalled = DataHelper.isPackageInstalled("articulate.mitramessage",report.context);
            // Returns silently, so the user gets no notice that the messaging package is absent.
            if(!isInstalled) { return; }

            List<ContactsModel> contacts = new ArrayList<>();
            for(int i=0;i<report.policies.size();i++) {
                PolicyDetailFull obj = report.policies.get(i);

                 String marthimessage = "";

                // "gress" texts show a single amount, startDate. Other types show a breakdown of
                // plan, mode, term and premium adding up to startDate; the Hindi breakdown leaves
                // out mode. The sender name and number come from the Letterhead table and are
                // queried again for every policy.
                if(report.langauge.contains("english"))

                {
                    if (report.reportType.equals("gress"))
                    {
                        marthimessage="*LIC Premium Notice*\n\nRespected "+obj.name+",\nyour LIC Policy No "+obj.address+" was due on "+PolicyActivity.convertDateToDisplay(obj.agentCode)+" \nfor ₹ "+obj.startDate+".\n\nPlease pay to avoid LATE FEE.\nReagrds\n"+report.formater.queryString(report.database, "select Name from Letterhead")+"\n"+report.formater.queryString(report.database, "select MobileNumber from Letterhead");
                    }

                    else
                    {
                        marthimessage="*Urgent LIC Premium Notice*\n\nRespected "+obj.name+",\nyour LIC Policy No "+obj.address+" was due on "+PolicyActivity.convertDateToDisplay(obj.agentCode)+"\nfor ₹ "+obj.plan+"*"+obj.mode+" + "+obj.term+" + "+obj.premium+" = "+obj.startDate+".\n\nPlease pay URGENTLY to avoid LATE FEES CHARGES\n\nRegards\n"+report.formater.queryString(report.database, "select Name from Letterhead")+"\n"+report.formater.queryString(report.database, "select MobileNumber from Letterhead");

                    }

                }

                else
                {
                    if (report.reportType.equals("gress"))
                    {
                        marthimessage="*LIC Premium Notice*\n\nआदरणीय "+obj.name+",\nआपकी एलआईसी पॉलिसी संख्या "+obj.address+" तारीख "+PolicyActivity.convertDateToDisplay(obj.agentCode)+"\nको ₹ "+obj.startDate+" देय था .\n\nलेट फीस से बचने के लिए कृपया भुगतान करें।\nसादर\n"+report.formater.queryString(report.database, "select Name from Letterhead")+"\n"+report.formater.queryString(report.database, "select MobileNumber from Letterhead");
                    }

                    else
                    {
                        marthimessage="*Urgent LIC Premium Notice*\n\nआदरणीय "+obj.name+",\nआपकी एलआईसी पॉलिसी संख्या "+obj.address+" तारीख "+PolicyActivity.convertDateToDisplay(obj.agentCode)+"\nको ₹ "+obj.plan+"+"+obj.term+"+"+obj.premium+"="+obj.startDate+" देय था .\n\nलेट फीस चार्ज से बचने के लिए कृपया तत्काल भुगतान करें\n\nसादर\n"+report.formater.queryString(report.database, "select Name from Letterhead")+"\n"+report.formater.queryString(report.database, "select MobileNumber from Letterhead");

                    }

                }
                String marathimessage=marthimessage;
                // The recipient is found by matching obj.address against Policyno, the same value
                // the texts print as the policy number.
                String to = report.formater.queryString(report.database,"Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno='"+obj.address+"'");

                ContactsModel contactobj=new ContactsModel();
                contactobj.setContact(to);
                contactobj.setDetails(marathimessage);
                // Every contact is marked checked before the list is handed over.
                contactobj.setIscheck(true);
                contacts.add(contactobj);
            }
            String details = new Gson().toJson(contacts);

            // The title suffix labels the batch; for example, the grace-period type sends "Grace
            // Period Report  Msg" with two spaces.
            PolicyActivity.sendMessage(report.context,report.sendbySms,details, report.title + "  Msg");


        }catch (Exception e) {
            // Any failure, including a database error during the lookups, aborts the whole batch
            // and is reported through AppUtils.showError.
            AppUtils.showError(e,report.context,Toast.LENGTH_LONG);

        }
    }

}
