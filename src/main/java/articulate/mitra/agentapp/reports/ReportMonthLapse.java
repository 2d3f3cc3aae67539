/*
 * Lists in-force, non-single-premium policies whose FUP date falls in a month-long window, works
 * out lapse and revival figures for each row in the background, and lets the user export the rows
 * as a PDF table or send reminder messages. onCreate opens the database and calls setDateRange to
 * fix fromDate and toDate, then builds the SQL and starts LapseLoadTask. That task refills the
 * shared policies list using LapseCalculator, then binds a PolicyListActivity adapter and updates
 * the total label. The filter dialog rebuilds whereClause and starts a new load. buildReportTable
 * and sendLapseMessages both read policies, so they reflect whichever load finished last.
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
import android.util.Log;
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

import app.policy.ui.PolicyListActivity;
import app.data.LapseCalculator;
import app.policy.model.PolicyDetailFull;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.data.NumberUtils;
import app.data.DataHelper;
import app.data.PolicyActivity;
import app.util.AppUtils;
import com.google.gson.Gson;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPCell;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * All state lives in public fields so the inner task, the anonymous listeners and the static
 * sendLapseMessages can read and write it directly.
 */
public class ReportMonthLapse extends AppCompatActivity {


    public RecyclerView recyclerView;
    /**
     * Filled by LapseLoadTask.doInBackground and cleared at the start of each load. It is read by
     * the PDF builder, the message sender and the list adapter.
     */
    public List<PolicyDetailFull> policies;
    public PolicyListActivity lapseAdapter;
    public Calendar calendar;
    /**
     * Written by setDateRange. month holds 1 to 12 there, because one is added to Calendar's
     * 0-based month.
     */
    public int year, month, day;
    /**
     * Bounds of the FUP window, already passed through formatIsoDate. Both SQL builders embed them
     * as quoted string literals, so the comparison follows that format.
     */
    public String fromDate, toDate;
    public FloatingActionButton floatingButton;
    /**
     * Built in the field initialiser with the activity as argument, before onCreate runs. Here it
     * is used only for formatIsoDate.
     */
    public DataHelper pdfExporter = new DataHelper(this);
    /**
     * Static, so it keeps the view from the most recently created instance. onCreate assigns it,
     * and onPostExecute writes the policy count into it.
     */
    public static TextView totalText;
    public ImageView filterIcon;
    /**
     * query keeps the last SQL sent to a task. whereClause holds the extra conditions from the
     * filter dialog and is rebuilt from empty on each submit.
     */
    public String query = "", whereClause = "";
    /**
     * Opened in onCreate with read-write access. It stays null if opening fails.
     */
    public SQLiteDatabase database;
    /**
     * Set from the agent spinner on filter submit. It is shown beside the total only when longer
     * than four characters.
     */
    public String agentName = "";
    public ProgressDialog progressDialog;
    public Context context;
    public PolicyActivity policyActivity = new PolicyActivity();
    /**
     * sendLapseMessages tests this with contains("english"); showLanguagePicker sets it to
     * "english" or "hindi" before sending.
     */
    public String language="english";
    /**
     * Set by the two send menu items and passed to PolicyActivity.sendMessage to pick the sending
     * channel.
     */
    public boolean sendBySms=true;

    /**
     * Builds a 12-column table. The first row is a title spanning all 12 columns, the second holds
     * the 12 header labels, and each policy then adds 12 cells, so every row fills the width
     * exactly. The float array gives relative column widths summing to 99, and the table is
     * stretched to 100% of page width.
     */
    public PdfPTable buildReportTable() {
        int srno = 0;

        PdfPTable pdf = new PdfPTable(new float[]{4,12,14,8,8,9,8,8,8,6,6,8});
        pdf.setWidthPercentage(100);

        // Alignment 1 centres horizontally and 5 centres vertically (iText's Element constants).
        // Padding is set twice, and the later 10f is the value the cell keeps.
        PdfPCell peacell = new PdfPCell(new Phrase(new Phrase("Lapse Policy Report", AppUtils.coloredFont(61, 81, 181, "Helvetica-Bold", 12f))));
        peacell.setHorizontalAlignment(1);
        peacell.setVerticalAlignment(5);
        peacell.setPadding(5f);
        peacell.setUseAscender(true);
        peacell.setColspan(12);
        peacell.setPadding(10f);

        pdf.addCell(peacell);
        peacell.setColspan(11);
        peacell.setRowspan(policies.size() + 1);

        // Each header cell is bold Helvetica at size 8 and centred. The twelve follow the same
        // pattern in column order.
        PdfPCell srNo = new PdfPCell(new Phrase("SrNo", FontFactory.getFont("Helvetica-Bold", 8)));
        srNo.setHorizontalAlignment(1);
        srNo.setVerticalAlignment(5);
        srNo.setPadding(5f);
        srNo.setUseAscender(true);
        pdf.addCell(srNo);

        PdfPCell pdfCell2 = new PdfPCell(new Phrase("Name", FontFactory.getFont("Helvetica-Bold", 8)));
        pdfCell2.setHorizontalAlignment(1);
        pdfCell2.setVerticalAlignment(5);
        pdfCell2.setPadding(5f);
        pdfCell2.setUseAscender(true);
        pdf.addCell(pdfCell2);

        PdfPCell pdfCell3 = new PdfPCell(new Phrase("Address", FontFactory.getFont("Helvetica-Bold", 8)));
        pdfCell3.setHorizontalAlignment(1);
        pdfCell3.setVerticalAlignment(5);
        pdfCell3.setPadding(5f);
        pdfCell3.setUseAscender(true);
        pdf.addCell(pdfCell3);

        PdfPCell pdfCell4 = new PdfPCell(new Phrase("Mobile No", FontFactory.getFont("Helvetica-Bold", 8)));
        pdfCell4.setHorizontalAlignment(1);
        pdfCell4.setVerticalAlignment(5);
        pdfCell4.setPadding(5f);
        pdfCell4.setUseAscender(true);
        pdf.addCell(pdfCell4);

        PdfPCell pdfCell5 = new PdfPCell(new Phrase("Policy No", FontFactory.getFont("Helvetica-Bold", 8)));
        pdfCell5.setHorizontalAlignment(1);
        pdfCell5.setVerticalAlignment(5);
        pdfCell5.setPadding(5f);
        pdfCell5.setUseAscender(true);
        pdf.addCell(pdfCell5);


        PdfPCell pdfCell6 = new PdfPCell(new Phrase("P/T/P/Mode", FontFactory.getFont("Helvetica-Bold", 8)));
        pdfCell6.setHorizontalAlignment(1);
        pdfCell6.setVerticalAlignment(5);
        pdfCell6.setPadding(5f);
        pdfCell6.setUseAscender(true);
        pdf.addCell(pdfCell6);


        PdfPCell pdfCell7 = new PdfPCell(new Phrase("FUP", FontFactory.getFont("Helvetica-Bold", 8)));
        pdfCell7.setHorizontalAlignment(1);
        pdfCell7.setVerticalAlignment(5);
        pdfCell7.setPadding(5f);
        pdfCell7.setUseAscender(true);
        pdf.addCell(pdfCell7);


        PdfPCell pdfCell8 = new PdfPCell(new Phrase("Premium", FontFactory.getFont("Helvetica-Bold", 8)));
        pdfCell8.setHorizontalAlignment(1);
        pdfCell8.setVerticalAlignment(5);
        pdfCell8.setPadding(5f);
        pdfCell8.setUseAscender(true);
        pdf.addCell(pdfCell8);


        PdfPCell pdfCell9 = new PdfPCell(new Phrase("Installment", FontFactory.getFont("Helvetica-Bold", 8)));
        pdfCell9.setHorizontalAlignment(1);
        pdfCell9.setVerticalAlignment(5);
        pdfCell9.setPadding(5f);
        pdfCell9.setUseAscender(true);
        pdf.addCell(pdfCell9);


        PdfPCell pdfCell10 = new PdfPCell(new Phrase("Late Fee", FontFactory.getFont("Helvetica-Bold", 8)));
        pdfCell10.setHorizontalAlignment(1);
        pdfCell10.setVerticalAlignment(5);
        pdfCell10.setPadding(5f);
        pdfCell10.setUseAscender(true);
        pdf.addCell(pdfCell10);


        PdfPCell pdfCell11 = new PdfPCell(new Phrase("GST", FontFactory.getFont("Helvetica-Bold", 8)));
        pdfCell11.setHorizontalAlignment(1);
        pdfCell11.setVerticalAlignment(5);
        pdfCell11.setPadding(5f);
        pdfCell11.setUseAscender(true);
        pdf.addCell(pdfCell11);


        PdfPCell pdfCell12 = new PdfPCell(new Phrase("Revival Amount", FontFactory.getFont("Helvetica-Bold", 8)));
        pdfCell12.setHorizontalAlignment(1);
        pdfCell12.setVerticalAlignment(5);
        pdfCell12.setPadding(5f);
        pdfCell12.setUseAscender(true);
        pdf.addCell(pdfCell12);


        // With an empty list only the title and header rows are produced.
        if (policies.size() > 0) {


            for (int i = 0; i < policies.size(); i++) {
                // 1-based serial number for the first column.
                srno = srno + 1;

                PdfPCell srfcel = new PdfPCell(new Phrase(String.valueOf(srno), FontFactory.getFont("Helvetica", 8)));
                // Data cells are left aligned (0), unlike the centred headers.
                srfcel.setHorizontalAlignment(0);
                srfcel.setVerticalAlignment(5);
                srfcel.setPadding(5f);
                srfcel.setUseAscender(true);
                pdf.addCell(srfcel);


                // Each data column reads one PolicyDetailFull field by name, so what appears under
                // a heading depends on the argument positions in LapseLoadTask's constructor call.
                PdfPCell pdfCell2b = new PdfPCell(new Phrase(policies.get(i).name, FontFactory.getFont("Helvetica", 8)));
                pdfCell2b.setHorizontalAlignment(0);
                pdfCell2b.setVerticalAlignment(5);
                pdfCell2b.setPadding(5f);
                pdfCell2b.setUseAscender(true);
                pdf.addCell(pdfCell2b);

                PdfPCell pdfCell3b = new PdfPCell(new Phrase(policies.get(i).nominee, FontFactory.getFont("Helvetica", 8)));
                pdfCell3b.setHorizontalAlignment(0);
                pdfCell3b.setVerticalAlignment(5);
                pdfCell3b.setPadding(5f);
                pdfCell3b.setUseAscender(true);
                pdf.addCell(pdfCell3b);

                PdfPCell pdfCell4b = new PdfPCell(new Phrase(policies.get(i).accountNo, FontFactory.getFont("Helvetica", 8)));
                pdfCell4b.setHorizontalAlignment(0);
                pdfCell4b.setVerticalAlignment(5);
                pdfCell4b.setPadding(5f);
                pdfCell4b.setUseAscender(true);
                pdf.addCell(pdfCell4b);


                PdfPCell pdfCell5b = new PdfPCell(new Phrase(policies.get(i).address, FontFactory.getFont("Helvetica", 8)));
                pdfCell5b.setHorizontalAlignment(0);
                pdfCell5b.setVerticalAlignment(5);
                pdfCell5b.setPadding(5f);
                pdfCell5b.setUseAscender(true);
                pdf.addCell(pdfCell5b);


                String ifsc = policies.get(i).ifsc;
                String branch = policies.get(i).branch;
                String status = policies.get(i).status;
                String sa = policies.get(i).sumAssured;


                // Four fields are joined with "/" into one cell under the "P/T/P/Mode" heading,
                // e.g. "a/b/c/d". A null field prints as "null" because of string concatenation.
                PdfPCell pdfCell6b = new PdfPCell(new Phrase(ifsc + "/" + branch + "/" + status + "/" + sa, FontFactory.getFont("Helvetica", 8)));
                pdfCell6b.setHorizontalAlignment(0);
                pdfCell6b.setVerticalAlignment(5);
                pdfCell6b.setPadding(5f);
                pdfCell6b.setUseAscender(true);
                pdf.addCell(pdfCell6b);


                // The FUP column shows agentCode run through PolicyActivity.convertDateToDisplay.
                PdfPCell pdfCell7b = new PdfPCell(new Phrase(PolicyActivity.convertDateToDisplay(policies.get(i).agentCode), FontFactory.getFont("Helvetica", 8)));
                pdfCell7b.setHorizontalAlignment(0);
                pdfCell7b.setVerticalAlignment(5);
                pdfCell7b.setPadding(5f);
                pdfCell7b.setUseAscender(true);
                pdf.addCell(pdfCell7b);


                PdfPCell pdfCell8b = new PdfPCell(new Phrase(policies.get(i).plan, FontFactory.getFont("Helvetica", 8)));
                pdfCell8b.setHorizontalAlignment(0);
                pdfCell8b.setVerticalAlignment(5);
                pdfCell8b.setPadding(5f);
                pdfCell8b.setUseAscender(true);
                pdf.addCell(pdfCell8b);


                PdfPCell pdfCell9b = new PdfPCell(new Phrase(policies.get(i).mode, FontFactory.getFont("Helvetica", 8)));
                pdfCell9b.setHorizontalAlignment(0);
                pdfCell9b.setVerticalAlignment(5);
                pdfCell9b.setPadding(5f);
                pdfCell9b.setUseAscender(true);
                pdf.addCell(pdfCell9b);


                PdfPCell pdfCell10b = new PdfPCell(new Phrase(policies.get(i).term, FontFactory.getFont("Helvetica", 8)));
                pdfCell10b.setHorizontalAlignment(0);
                pdfCell10b.setVerticalAlignment(5);
                pdfCell10b.setPadding(5f);
                pdfCell10b.setUseAscender(true);
                pdf.addCell(pdfCell10b);


                PdfPCell pdfCell11b = new PdfPCell(new Phrase(policies.get(i).premium, FontFactory.getFont("Helvetica", 8)));
                pdfCell11b.setHorizontalAlignment(0);
                pdfCell11b.setVerticalAlignment(5);
                pdfCell11b.setPadding(5f);
                pdfCell11b.setUseAscender(true);
                pdf.addCell(pdfCell11b);


                PdfPCell pdfCell12b = new PdfPCell(new Phrase(policies.get(i).startDate, FontFactory.getFont("Helvetica", 8)));
                pdfCell12b.setHorizontalAlignment(0);
                pdfCell12b.setVerticalAlignment(5);
                pdfCell12b.setPadding(5f);
                pdfCell12b.setUseAscender(true);
                pdf.addCell(pdfCell12b);


            }
        }
        return pdf;
    }

    /**
     * Takes the activity explicitly because it is static. For each loaded policy it builds a text
     * in the chosen language, looks up the member's mobile number, and wraps both in a pre-checked
     * ContactsModel. It then sends the whole list as one JSON string to
     * PolicyActivity.sendMessage. Any exception ends the run and is reported through
     * AppUtils.showError.
     */
    public static void sendLapseMessages(ReportMonthLapse context) {
        try {


            List<ContactsModel> messages=new ArrayList<>();

            for (int x = 0; x < context.policies.size(); x++) {
                String msg = "";

                PolicyDetailFull rowData=context.policies.get(x);


                // Any language value not containing "english" falls through to the Hindi template.
                if(context.language.contains("english")){

                     // The policy number shown is rowData.address and the due date is agentCode
                     // formatted for display. The revival amount is startDate. The signature lines
                     // query Letterhead for Name and MobileNumber afresh for every policy.
                     msg = "*Lapse Policy Intimation*\n\n" +
                            "Respected " + rowData.name + "," +
                            "\nyour LIC Policy No " + rowData.address + " has pending dues from " + PolicyActivity.convertDateToDisplay(rowData.agentCode) + " and tentative revival amount is ₹ " + rowData.startDate + ".\n\n" +
                            "Please pay earliest to enjoy policy benefits.\n\n" +
                            "Regards\n" +
                            context.policyActivity.queryString(context.database, "select Name from Letterhead") + "\n" +
                            context.policyActivity.queryString(context.database, "select MobileNumber from Letterhead");
                }
                else {

                     // Hindi version of the same message, with the same fields in the same places.
                     msg = "*Lapse Policy Intimation*\n\n" +
                            "आदरणीय " + rowData.name + "," +
                            "\nआपकी एलआईसी पॉलिसी संख्या " + rowData.address + " तारीख " + PolicyActivity.convertDateToDisplay(rowData.agentCode) + " से बकाया है। और संभावित पुनरुद्धार राशि ₹ " + rowData.startDate + " है।\n\n" +
                            "कृपया पॉलिसी का लाभ उठाने के लिए जल्द से जल्द भुगतान करें।\n\n" +
                            "सादर\n" +
                            context.policyActivity.queryString(context.database, "select Name from Letterhead") + "\n" +
                            context.policyActivity.queryString(context.database, "select MobileNumber from Letterhead");
                }

                // Finds the mobile number by joining FamilyMemberMaster to Policies on LA_Primekey
                // and matching Policyno against rowData.address. Single quotes are doubled so they
                // cannot end the SQL literal, e.g. O'Neil becomes O''Neil.
                String mobNo = context.policyActivity.queryString(context.database, "Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno='" + rowData.address.replace("'", "''") + "'");

                ContactsModel contactsModel=new ContactsModel();
                contactsModel.setContact(mobNo);
                contactsModel.setDetails(msg);
                // Every contact starts checked, so by default the whole list is selected for
                // sending.
                contactsModel.setIscheck(true);
                messages.add(contactsModel);
            }


            // The full list is serialised once with Gson. sendMessage receives JSON, not the
            // objects.
            String s = new Gson().toJson(messages);

            PolicyActivity.sendMessage(context.context,context.sendBySms,s, "Lapse Policy Msg");


        } catch (Exception e) {
            AppUtils.showError(e, context.context, 1);
        }
    }



    /**
     * Sets up the list, computes the default window, opens the database and starts the first load,
     * then wires the PDF button and the filter dialog. The filter handler starts later loads with
     * a tighter WHERE clause.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_lapse);

        // Installs a VM policy built with no detections enabled, replacing any VM-level StrictMode
        // checks for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        totalText = (TextView) findViewById(R.id.txtTotal);
        filterIcon = (ImageView) findViewById(R.id.btnFilter);
        context = this;

        // A missing action bar makes requireNonNull throw, and the empty catch then skips the Up
        // button.
        try {
            ActionBar storedReportList_actionBar = getSupportActionBar();
            Objects.requireNonNull(storedReportList_actionBar);
            storedReportList_actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {}

        this.setTitle("Lapse Policy Report");

        // Must run before the query string is built, because the query embeds fromDate and toDate.
        setDateRange();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager lLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lLayout);

        // Created before the task runs so the task always has a list to clear and fill.
        policies = new ArrayList<PolicyDetailFull>();

        try {
            // Opens the database file at a fixed absolute path. If this fails, database stays
            // null; the first load's rawQuery then throws inside doInBackground's catch, the list
            // stays empty, and the "not found" toast appears.
            String myPath = "/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite";
            database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
            System.out.println("db open");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Column order matters: doInBackground reads columns by index (0 PrimeKey, 1 MemberName, 2
        // PolicyNo, 3 FUPDate, 4 Agency_Primekey, 5 TotalPremium, 6 DOC, 7 PayMode, 8 Plan, 9
        // Address, 10 MobileNo, 11 Term, 12 PPT, 13 PayMode). Reordering or removing columns
        // shifts every value. The filter SQL repeats the same list for the same reason.
        query = "Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,Agency_Primekey,TotalPremium,DOC,PayMode,Plan,Address,MobileNo,Term,PPT,PayMode from policies,FamilyMemberMaster"
                + " where LA_Primekey=FamilyMemberMaster.PrimeKey And Status like '%force%' And PayMode Not in ('SGL') "
                + " And Policies.FUPDate Between '" + fromDate + "' and '" + toDate+ "' order by FUPDate";
        // The query goes through the constructor; execute takes no arguments and doInBackground
        // ignores its varargs.
        new LapseLoadTask(query).execute();

        // Exports the current policies as a one-table PDF named Current_LapsePolicy.pdf through
        // DataHelper.sharePdf. Any failure is swallowed without a message.
        floatingButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        floatingButton.bringToFront();
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    List<PdfPTable> tables = new ArrayList<>();
                    tables.add(buildReportTable());
                    DataHelper.sharePdf("Current_LapsePolicy.pdf", context, tables);

                } catch (Exception e) {
                }

            }
        });


        // Builds a new dialog on every tap, so fields always start from their defaults rather than
        // the previous filter.
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Context myactivity = context;
                final Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.filter);

                final CheckBox chkSA = (CheckBox) dialog.findViewById(R.id.chkSA);
                final EditText txtFromDOC = (EditText) dialog.findViewById(R.id.txtFromDOC);
                final EditText txtToDOC = (EditText) dialog.findViewById(R.id.txtToDOC);
                final EditText txtFromFUP = (EditText) dialog.findViewById(R.id.txtFromFUP);
                final EditText txtToFUP = (EditText) dialog.findViewById(R.id.txtToFUP);
                final EditText txtFromMat = (EditText) dialog.findViewById(R.id.txtFromMat);
                final EditText txtToMat = (EditText) dialog.findViewById(R.id.txtToMat);
                final EditText txtFromPrem = (EditText) dialog.findViewById(R.id.txtFromPrem);
                final EditText txtFromSA = (EditText) dialog.findViewById(R.id.txtFromSA);

                final CheckBox chkPrem = (CheckBox) dialog.findViewById(R.id.chkPremium);
                final CheckBox chkMaturity = (CheckBox) dialog.findViewById(R.id.chkMaturity);
                // Variable names and view ids cross here: chkhly holds R.id.chkQly and later adds
                // 'QLY', and chkqly holds R.id.chkHly and adds 'HLY'. Each checkbox therefore
                // still maps to the mode its id names.
                final CheckBox chkmly = (CheckBox) dialog.findViewById(R.id.chkMly);
                final CheckBox chkhly = (CheckBox) dialog.findViewById(R.id.chkQly);

                final CheckBox chkqly = (CheckBox) dialog.findViewById(R.id.chkHly);
                final CheckBox chkyly = (CheckBox) dialog.findViewById(R.id.chkYly);
                final CheckBox chksgl = (CheckBox) dialog.findViewById(R.id.chkSGL);

                Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);

                // Default "from" dates are today as dd-MM-yyyy, zero-padded below. For example,
                // day 5 of month 3 gives "05-03-" followed by the year.
                Calendar ca = Calendar.getInstance();
                int doca = ca.get(Calendar.YEAR);
                CheckBox chkDOC = (CheckBox) dialog.findViewById(R.id.chkDOC);

                int docm = ca.get(Calendar.MONTH) + 1;
                CheckBox chkFUP = (CheckBox) dialog.findViewById(R.id.chkFUP);

                final Spinner spAgentFilter = (Spinner) dialog.findViewById(R.id.spAgent);
                String currDate = "" + ca.get(Calendar.DATE);
                String currMonth = "" + docm;
                final EditText txtToSA = (EditText) dialog.findViewById(R.id.txtToSA);
                final EditText txtToPrem = (EditText) dialog.findViewById(R.id.txtToPrem);

                if (currDate.length() == 1) {
                    currDate = "0" + currDate;
                }
                if (currMonth.length() == 1) {
                    currMonth = "0" + currMonth;
                }

                txtFromDOC.setText((currDate + "-" + currMonth + "-" + doca));
                txtFromFUP.setText((currDate + "-" + currMonth + "-" + doca));
                txtFromMat.setText((currDate + "-" + currMonth + "-" + doca));

                final CheckBox chkDOC2 = chkDOC;
                final CheckBox chkFUP2 = chkFUP;


                // default "to" dates lie 60 days ahead
                ca.add(Calendar.DAY_OF_MONTH, 60);
                // Read after the 60-day add, so Calendar has already rolled over month and year
                // where needed.
                int docToyear = ca.get(Calendar.YEAR);
                String docToday = "" + ca.get(Calendar.DATE);
                String docTom = "" + (ca.get(Calendar.MONTH) + 1);

                if (docToday.length() == 1) {
                    docToday = "0" + docToday;
                }
                if (docTom.length() == 1) {
                    docTom = "0" + docTom;
                }

                docToday = docToday + "-" + docTom + "-" + docToyear;

                txtToDOC.setText((docToday));
                txtToMat.setText((docToday));
                txtToFUP.setText((docToday));

                // Default numeric bounds. They reach the SQL only if the premium or SA checkbox is
                // ticked.
                txtFromPrem.setText("0");
                txtFromSA.setText("0");
                txtToPrem.setText("10000");
                txtToSA.setText("100000");

                final Spinner spAgentfilter = spAgentFilter;

                Context context = myactivity;
                // Position 0 is a placeholder, so a selection of 0 means "no agent filter". The
                // distinct LoginIDs follow from position 1.
                ArrayList<String> unique_value = new ArrayList<String>();
                try {
                    Cursor loginIds;
                    // If this query fails, the error is printed and the spinner shows only the
                    // placeholder.
                    loginIds = database.rawQuery("Select distinct LoginID from AGENTLOGIN", null);
                    unique_value.add("select Agency here");
                    if (loginIds != null) {
                        if (loginIds.moveToFirst()) {
                            for (int i = 0; i < loginIds.getCount(); i++) {
                                unique_value.add(loginIds.getString(0));
                                loginIds.moveToNext();
                            }
                        }
                        loginIds.close();
                    }
                } catch (Exception ex) {
                    AppUtils.printError(ex, new StringBuilder().append("Err"), System.out);
                }

                ArrayAdapter<String> adp = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, unique_value);
                adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spAgentfilter.setAdapter(adp);
                spAgentfilter.setSelection(0);

                final Dialog dialog2 = dialog;
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both fields reset first, so a submit never inherits conditions or an
                        // agent name from an earlier filter.
                        whereClause = "";
                        agentName = "";

                        StringBuilder whereClauseBuilder = new StringBuilder();
                        if (spAgentfilter.getSelectedItemPosition() != 0) {
                            agentName = spAgentfilter.getSelectedItem().toString().trim();
                            // Filters on Agency_Primekey with single quotes doubled. The builder
                            // is empty at this point, so the appended whereClause adds nothing.
                            whereClause = whereClauseBuilder.append(whereClause).append(" And Agency_Primekey='").append(spAgentfilter.getSelectedItem().toString().trim().replace("'", "''")).append("' ").toString();
                        }

                        // Each checked condition begins with "And" and ends with a space, so any
                        // combination chains into valid SQL. formatIsoDate converts the dd-MM-yyyy
                        // text the user sees into the stored format.
                        if (chkFUP2.isChecked()) {
                            whereClause = whereClauseBuilder.append("And FUPDate Between '")
                                    .append(pdfExporter.formatIsoDate(txtFromFUP.getText().toString())).append("' and '")
                                    .append(pdfExporter.formatIsoDate(txtToFUP.getText().toString())).append("' ").toString();
                        }

                        if (chkDOC2.isChecked()) {
                            whereClause = whereClauseBuilder.append("And DOC Between '")
                                    .append(pdfExporter.formatIsoDate(txtFromDOC.getText().toString())).append("' and '")
                                    .append(pdfExporter.formatIsoDate(txtToDOC.getText().toString())).append("' ").toString();
                        }

                        if (chkMaturity.isChecked()) {
                            whereClause = whereClauseBuilder.append("And MaturityDate Between '")
                                    .append(pdfExporter.formatIsoDate(txtFromMat.getText().toString())).append("' and '")
                                    .append(pdfExporter.formatIsoDate(txtToMat.getText().toString())).append("' ").toString();
                        }

                        if (chkPrem.isChecked()) {
                            // Premium and SA bounds are inserted unquoted, exactly as typed. They
                            // must be numbers for the query to run; otherwise the SQL fails inside
                            // the task's catch.
                            whereClause = whereClauseBuilder.append("And TotalPremium Between ")
                                    .append(txtFromPrem.getText().toString()).append(" and ")
                                    .append(txtToPrem.getText().toString()).append(" ").toString();
                        }
                        if (chkSA.isChecked()) {
                            whereClause = whereClauseBuilder.append("And SA Between ")
                                    .append(txtFromSA.getText().toString()).append(" and ")
                                    .append(txtToSA.getText().toString()).append(" ").toString();
                        }


                        // Collects the ticked pay modes as quoted items with trailing commas. The
                        // last comma is removed before use, e.g. MLY and YLY give " and Paymode
                        // in('MLY','YLY') ". With none ticked, no mode condition is added.
                        String PayCondition = "";
                        if (chkmly.isChecked()) {
                            PayCondition = "'MLY',";
                        }

                        if (chkhly.isChecked()) {
                            PayCondition = PayCondition + "'QLY',";
                        }

                        if (chkqly.isChecked()) {
                            PayCondition = PayCondition + "'HLY',";
                        }

                        if (chkyly.isChecked()) {
                            PayCondition = PayCondition + "'YLY',";
                        }

                        if (chksgl.isChecked()) {
                            PayCondition = PayCondition + "'SGL',";
                        }

                        if (PayCondition.length() > 0) {
                            PayCondition = PayCondition.substring(0, PayCondition.length() - 1);
                            whereClause = whereClause + " and Paymode in(" + PayCondition + ") ";
                        }

                        // Recomputes the fixed six-months-back window. The dialog's FUP range is
                        // ANDed with it rather than replacing it.
                        setDateRange();
                        // Same column list and base conditions as onCreate, so the index-based
                        // reads in doInBackground still match. The filter text sits between the
                        // FUP range and the ORDER BY.
                        query = new StringBuilder().append("Select distinct policies.PrimeKey, MemberName, PolicyNo, FUPDate, Agency_Primekey, TotalPremium, DOC, PayMode, Plan,Address, MobileNo,Term,PPT,PayMode ")
                                .append(" from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and Status like '%force%' And PayMode Not in ('SGL') And Policies.FUPDate Between '")
                                .append(fromDate).append("' and '").append(toDate).append("'  ").append(whereClause).append("   order by FUPDate").toString();

                        new LapseLoadTask(query).execute();
                        dialog2.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }


    /**
     * One instance per load. onPreExecute shows a blocking progress dialog, doInBackground runs
     * the query and rebuilds policies, and onPostExecute binds the result. Every step shares
     * progressDialog, policies and database with the activity.
     */
    public class LapseLoadTask extends AsyncTask<String, Integer, String> {
        public String query = "";


        public LapseLoadTask(String query) {
            this.query = query;
            // Logs the full SQL at error level each time a task is created.
            Log.e("Getlistoflapsed!!!", query + "");
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Replaces the shared progressDialog on every run. setCancelable(false) keeps the user
            // on this screen until the load finishes.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Report Preparing ..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... args) {
            try {
                // Today's date in dd-MM-yyyy is the reference date passed to LapseCalculator for
                // every row.
                String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

                Cursor rs = database.rawQuery(query, null);
                // The first moveToNext puts a fresh cursor on row 0. With no rows, getCount is 0
                // and the loop is skipped.
                rs.moveToNext();
                double totalPremiumDue = 0;
                double totalLateFee = 0, Installments = 0;
                double gst = 0;

                double RevivalAmount;

                try {
                    // Clearing here makes each run replace the previous rows instead of appending
                    // to them.
                    policies.clear();
                } catch (Exception e) {
                }

                if (rs.getCount() > 0) {
                    progressDialog.setProgress(0);
                    // The bar's maximum is the row count. z is published before it is incremented,
                    // so updates run from 0 to count − 1.
                    progressDialog.setMax(rs.getCount());

                    int z = 0;

                    while (rs.isAfterLast() == false) {


                        double advanceMonths = 0;

                        // Prefixing "" turns a null column into the text "null" instead of a null
                        // reference. doc comes from column 3 (FUPDate) and tenor from column 6
                        // (DOC), both converted for display.
                        String Plan = "" + rs.getString(8);
                        String Paymode = "" + rs.getString(7);
                        String premium = "" + rs.getString(5);
                        String doc = "" + PolicyActivity.convertDateToDisplay(rs.getString(3));
                        String doclapse = "" + currentDate;
                        String tenor = "" + PolicyActivity.convertDateToDisplay(rs.getString(6));

                        // Of the returned array, element 0 is parsed as an int and passed on, 1 is
                        // the late fee, and 2 is the premium due. Element 4 is the base subtracted
                        // for gst, and 3 is stored as it is.
                        String[] tenures=LapseCalculator.buildReportRow(Plan,Paymode,premium,doc,doclapse);


                        totalPremiumDue = Double.parseDouble(tenures[2]);
                        totalLateFee = Double.parseDouble(tenures[1]);
                        // Column 8 is parsed as an integer here. A non-numeric value throws, the
                        // outer catch ends the loop, and rows added before it remain.
                        advanceMonths = Integer.parseInt(rs.getString(8));

                        // Combines premium due, late fee and the month count with DOC and FUP
                        // dates (both display format), the pay mode from column 7 and the parsed
                        // element 0.
                        RevivalAmount = LapseCalculator.accrueInterest(totalPremiumDue, totalLateFee, (int) advanceMonths, "" + PolicyActivity.convertDateToDisplay(rs.getString(6)), "" + PolicyActivity.convertDateToDisplay(rs.getString(3)), "" + rs.getString(7), Integer.parseInt(tenures[0]));

                        // Installments is the revival amount minus the premium due, rounded by
                        // NumberUtils.roundToTenth. For example, a revival of 5230.0 and a due of
                        // 5000.0 give 230.0. The string round trip yields the same double.
                        Installments = Double.parseDouble(RevivalAmount + "") - Double.parseDouble(tenures[2]);
                        Installments = NumberUtils.roundToTenth(Installments);

                        // gst is the revival amount minus element 4 of the calculator row, rounded
                        // the same way.
                        gst = Double.parseDouble(RevivalAmount + "") - Double.parseDouble(tenures[4]);
                        gst = NumberUtils.roundToTenth(gst);

                        // Nineteen positional arguments. Their order decides which named field
                        // each value lands in, and therefore what buildReportTable and
                        // sendLapseMessages show.
                        PolicyDetailFull policydata = new PolicyDetailFull("" + rs.getString(0), "" + rs.getString(1), "" + rs.getString(2),
                                "" + rs.getString(3), "" + gst, "lapse", "" + rs.getString(5), "" + tenures[1], "" + Installments,
                                "" + tenures[0], "" + rs.getString(9), "" + tenures[3], "" + rs.getString(10), "" + rs.getString(8), "" + rs.getString(11), "" + rs.getString(12)
                                , "" + rs.getString(13), "" + rs.getString(4), "" + tenures[4]);
                        policies.add(policydata);
                        // Advances before publishing so the loop condition sees the next row.
                        rs.moveToNext();


                        publishProgress(z);
                        z += 1;

                    }
                }
            } catch (Exception e) {
            }
            // The result is unused; onPostExecute reads the shared list instead.
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... z) {
            // Receives the row index published in doInBackground and moves the bar to it.
            Integer percentage = z[0];
            progressDialog.setProgress(percentage);

        }


        @Override
        public void onPostExecute(String aa) {
            super.onPostExecute(aa);
            // Dismissed before any UI update, so the dialog closes even when nothing was found.
            progressDialog.dismiss();

            if (policies.size() > 0) {
                // Short agent names, including the empty default, are left out of the label.
                if (agentName.length() > 4) {
                    totalText.setText("Total Policies : " + policies.size() + " (" + agentName + ")");
                } else {
                    totalText.setText("Total Policies : " + policies.size());
                }

                // A new adapter is made on each successful load. Until the first one exists,
                // lapseAdapter is null and the search filter's call fails inside its empty catch.
                lapseAdapter = new PolicyListActivity(policies, context);
                recyclerView.setAdapter(lapseAdapter);

            } else {
                // The recycler view keeps whatever adapter it already had; only the toast signals
                // an empty result.
                Toast.makeText(context, "NO Lapsed Policy Found!!!", Toast.LENGTH_SHORT).show();
            }

        }

    }


    // FUP range covers the whole month six months back
    public final void setDateRange() {
        // The window is the calendar month six months before today, from day 01 to day 31. For
        // example, running in July sets the calendar to January, the month index 0 becomes 1 and
        // is padded to "01", giving "01-01-year" to "31-01-year" before formatIsoDate converts
        // both.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -6);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        month = month + 1;
        day = calendar.get(Calendar.DATE);

        String currMonth = "" + month;
        if (currMonth.length() == 1) {
            currMonth = "0" + currMonth;
        }

        toDate = ("31" + "-" + currMonth + "-" + year);
        fromDate = ("01" + "-" + currMonth + "-" + year);

        toDate = pdfExporter.formatIsoDate(toDate);
        fromDate = pdfExporter.formatIsoDate(fromDate);

    }

    /**
     * Adds a search view whose text changes filter the current adapter live. Returning false from
     * submit leaves submit handling to the default behaviour.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main2, menu);

        SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        search.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    lapseAdapter.filter(newText);
                } catch (Exception e) {
                }
                return false;
            }
        });
        return true;
    }

    /**
     * Both send items set the channel flag and then open the language picker. Sending starts only
     * after a language is chosen there.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            case R.id.action_sendsms:
                sendBySms=true;
                showLanguagePicker();
                return true;

            case R.id.action_sendwhatsapp:
                sendBySms=false;
                showLanguagePicker();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Building a dialog with two choices, each choice sets language, closes the dialog and sends
     * messages for all loaded policies. setCancelable is called twice and the later true wins, so
     * the dialog can be dismissed, and dismissing it sends nothing.
     */
    public final void showLanguagePicker() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setCancelable(false);

            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.alertdialog_langauges, null);

            LinearLayout english = (LinearLayout) dialogView.findViewById(R.id.english1);
            LinearLayout hindi = (LinearLayout) dialogView.findViewById(R.id.hindi);

            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(true);
            final AlertDialog alertDialog = dialogBuilder.create();

            english.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    language = "english";
                    alertDialog.dismiss();
                    sendLapseMessages(ReportMonthLapse.this);
                }
            });

            hindi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    language = "hindi";
                    alertDialog.dismiss();
                    sendLapseMessages(ReportMonthLapse.this);
                }
            });

            alertDialog.show();
        } catch (Exception e) {
        }

    }

}
