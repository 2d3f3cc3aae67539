/*
 * Lists policies whose first unpaid premium date falls in a past window, with a computed revival
 * amount for each row, and lets the user filter, search, export to PDF and send reminder messages.
 * onCreate opens the local SQLite file, builds the base query from the window set by
 * setDefaultDateRange and starts LapseLoadTask. That task fills the shared myList off the main
 * thread and then binds it to the RecyclerView through a new adapter. The filter dialog rebuilds
 * the same base query with extra AND clauses and reloads. buildReportTable and sendLapseMessages
 * both read myList as the last load left it.
 */
package articulate.mitra.agentapp.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.model.ContactsModel;

import app.policy.ui.PolicyListActivity;
import app.data.DataHelper;
import app.data.LapseCalculator;
import app.data.NumberUtils;
import app.data.PolicyActivity;
import app.policy.model.PolicyDetailFull;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Element;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Screen state lives in instance fields shared by onCreate, the dialogs, the loader task and the
 * export and message methods.
 */
public class ReportLapse extends AppCompatActivity {

    /**
     * Opened once in onCreate and used by the loader, the agent spinner and the message lookups;
     * if opening fails it stays null, and every later query throws into the surrounding catch
     * blocks.
     */
    SQLiteDatabase db;
    Context context;
    /**
     * The same list instance is cleared and refilled by each LapseLoadTask and handed to the
     * adapter, so export and messages see whatever the latest load produced.
     */
    List<PolicyDetailFull> myList;
    String query = "";
    /**
     * Static, so it is reassigned on every onCreate and is shared by all instances of this screen.
     */
    private static TextView txtTotal;
    ProgressDialog progressDialog;
    /**
     * Stays null until a load finishes with at least one row.
     */
    PolicyListActivity adapter;
    ImageView btnFilter;
    FloatingActionButton fab;
    DataHelper bdd = new DataHelper(this);
    PolicyActivity rpt = new PolicyActivity();
    /**
     * Scratch values that setDefaultDateRange overwrites on each call.
     */
    Calendar c;
    int mYear, mMonth, mDay;
    /**
     * Holds zero or more " And ..." clauses appended after the date clause; it is rebuilt from
     * empty on each filter submit.
     */
    String filterTerm = "";
    /**
     * Agency chosen in the filter; it is appended to the total line only when it is longer than
     * four characters.
     */
    String agency_title = "";
    /**
     * fromDate is the later bound (180 days ago) and toDate the earlier one (1825 days ago);
     * queries put toDate first in BETWEEN, so the range runs from older to newer.
     */
    String fromDate, toDate;
    /**
     * Set by the language dialog; sendLapseMessages uses English text when this contains "english"
     * and Hindi text otherwise.
     */
    String lang = "english";
    RecyclerView recyclerView;
    /**
     * True for the action_sendsms menu item and false for action_sendwhatsapp; passed unchanged to
     * PolicyActivity.sendMessage.
     */
    boolean isSMS = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_lapse);
        // A policy built with no detections replaces the process VM policy, so no VM-level
        // StrictMode checks stay active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        txtTotal =  findViewById(R.id.txtTotal);
        btnFilter =  findViewById(R.id.btnFilter);
        context = this;
        try {
            // requireNonNull throws when the theme has no action bar; the catch lets the screen
            // open without the up button.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }
        setTitle("Lapse Policy Report");

        // Must run before the query is built, because the query embeds fromDate and toDate; before
        // this call both are null and would appear as "null" in the SQL.
        setDefaultDateRange();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        myList = new ArrayList<PolicyDetailFull>();

        try {
            // Opens the app's database file by absolute path in read-write mode, without going
            // through a helper.
            String destPath = "/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite";
            db = SQLiteDatabase.openDatabase(destPath, null, SQLiteDatabase.OPEN_READWRITE);
            System.out.println("db open");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // LapseLoadTask reads columns by position (0 PrimeKey through 13 PayMode), so changing
        // this column list shifts every index it uses. Rows survive only if their status is not
        // one of the listed closed states or is NULL, their pay mode is not SGL, and their FUP
        // date is still before DOC plus PPT years; for example, PPT 15 compares against
        // date(DOC,'+15 year'). Rows with PPT 0 are always kept. BETWEEN compares as text, so
        // FUPDate must be stored in the format that formatIsoDate produces.
        query = "Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,Agency_Primekey," +
                "TotalPremium,DOC,PayMode,Plan,Address,MobileNo,Term,PPT,PayMode " +
                "from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                "And (Status NOT IN ('Deleted','Matured','Death Reported','Cancelled','Cancelled ','Policy Lapsed','Cooling Off Cancellation','DEATH CLAIM','MATURITY CLAIM PAID','POLICY SURRENDERED','Fully Surrendered','Surrendered','Death Claim','SINGLE PREMIUM','Fully Paidup') Or Status is NULL) " +
                "And PayMode Not in ('SGL') " +
                "And (FUPDate < date(DOC,'+'|| PPT||' year') OR PPT=0) " +
                " And Policies.FUPDate Between '"+toDate+"' and '"+fromDate+"' order by FUPDate";
        // Each AsyncTask instance can run only once, so every load creates a new task.
        new LapseLoadTask( query).execute();
        fab =  findViewById(R.id.floatingActionButton);
        // Raises the button above the RecyclerView so list items do not cover it.
        fab.bringToFront();
        fab.setOnClickListener(new View.OnClickListener() {
            // Exports the current myList as a single PDF table through DataHelper.sharePdf; any
            // failure is silently ignored.
            @Override
            public void onClick(final View v) {
                try {
                    List<PdfPTable> tables = new ArrayList<>();
                    tables.add( buildReportTable());
                    DataHelper.sharePdf( "LapsePolicy.pdf",context,tables);
                } catch (Exception e) {
                }
            }
        });
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The filter dialog is built afresh on each tap, so its fields always start from
                // the defaults below, not from the last submitted filter.
                final Dialog dialog = new Dialog( context,R.style.CustomAlertDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.filter);
                final CheckBox chkDOC = (CheckBox) dialog.findViewById(R.id.chkDOC);
                final CheckBox chkFUP = (CheckBox) dialog.findViewById(R.id.chkFUP);
                final EditText txtFromDOC = (EditText) dialog.findViewById(R.id.txtFromDOC);
                final EditText txtToDOC = (EditText) dialog.findViewById(R.id.txtToDOC);
                final EditText txtFromFUP = (EditText) dialog.findViewById(R.id.txtFromFUP);
                final EditText txtToFUP = (EditText) dialog.findViewById(R.id.txtToFUP);
                final EditText txtFromMat = (EditText) dialog.findViewById(R.id.txtFromMat);
                final EditText txtToMat = (EditText) dialog.findViewById(R.id.txtToMat);
                final EditText txtFromPrem = (EditText) dialog.findViewById(R.id.txtFromPrem);
                final EditText txtFromSA = (EditText) dialog.findViewById(R.id.txtFromSA);

                final CheckBox chkPremium = (CheckBox) dialog.findViewById(R.id.chkPremium);
                final CheckBox chkMaturity = (CheckBox) dialog.findViewById(R.id.chkMaturity);

                final CheckBox chkMly = (CheckBox) dialog.findViewById(R.id.chkMly);
                final CheckBox chkQly = (CheckBox) dialog.findViewById(R.id.chkQly);
                final CheckBox chkHly = (CheckBox) dialog.findViewById(R.id.chkHly);
                final CheckBox chkYly = (CheckBox) dialog.findViewById(R.id.chkYly);
                final CheckBox chkSGL = (CheckBox) dialog.findViewById(R.id.chkSGL);
                final CheckBox chkSA = (CheckBox) dialog.findViewById(R.id.chkSA);

                final Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);

                // This local Calendar shadows the field c, so the field is left untouched.
                final Calendar c = Calendar.getInstance();
                // default start date is today
                int fY = c.get(Calendar.YEAR);
                // Calendar months are zero-based, hence +1. Single digits are padded, so day 7
                // becomes "07" and month index 2 becomes "03", giving dd-MM-yyyy text.
                int fM = c.get(Calendar.MONTH) + 1;
                String fD = c.get(Calendar.DAY_OF_MONTH) + "";
                String sfM = fM + "";
                int iMM = fD.length();
                int iMY = sfM.length();
                if (iMM == 1) {
                    fD = "0" + fD;
                }
                if (iMY == 1) {
                    sfM = "0" + sfM;
                }
                txtFromDOC.setText(fD + "-" + sfM + "-" + fY);
                txtFromFUP.setText(fD + "-" + sfM + "-" + fY);
                txtFromMat.setText(fD + "-" + sfM + "-" + fY);
                //set for 60 day  to complete
                c.add(Calendar.DATE, 60);  // number of days to add
                int tY = c.get(Calendar.YEAR);
                int tM = c.get(Calendar.MONTH) + 1;
                String tD = c.get(Calendar.DAY_OF_MONTH) + "";
                String stM = tM + "";
                int itM = tD.length();
                int itY = stM.length();
                if (itM == 1) {
                    tD = "0" + tD;
                }
                if (itY == 1) {
                    stM = "0" + stM;
                }
                txtToDOC.setText(tD + "-" + stM + "-" + tY);
                txtToFUP.setText(tD + "-" + stM + "-" + tY);
                txtToMat.setText(tD + "-" + stM + "-" + tY);

                // These amount defaults only take effect if the matching Premium or SA box is
                // checked.
                txtFromPrem.setText("0");
                txtFromSA.setText("0");

                final EditText txtToPrem = (EditText) dialog.findViewById(R.id.txtToPrem);
                final EditText txtToSA = (EditText) dialog.findViewById(R.id.txtToSA);
                txtToPrem.setText("10000");
                txtToSA.setText("100000");
                //spinner code for agency
                final Spinner AgentName = (Spinner) dialog.findViewById(R.id.spAgent);
                Context thiscontext = context;
                List<String> lisofagents = new ArrayList<String>();
                try {
                    // Index 0 of the spinner is a placeholder, and the agent IDs follow from index
                    // 1. If the query fails, only the placeholder remains.
                    Cursor agencys = db.rawQuery("Select distinct LoginID from AGENTLOGIN", null);
                    String allagancy = "select Agency here";
                    lisofagents.add(allagancy);
                    if (agencys != null) {
                        if (agencys.moveToFirst()) {
                            for (int i = 0; i < agencys.getCount(); i++) {
                                lisofagents.add(agencys.getString(0));
                                agencys.moveToNext();
                            }
                        }
                        agencys.close();
                    }
                } catch (Exception e) {
                    System.out.println("Err"+ e);
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(thiscontext,
                        android.R.layout.simple_spinner_item, lisofagents);
                dataAdapter.setDropDownViewResource
                        (android.R.layout.simple_spinner_dropdown_item);
                AgentName.setAdapter(dataAdapter);
                // Position 0 means "no agency", and the submit handler then adds no agency clause.
                AgentName.setSelection(0);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        // Both values are reset so that clauses from an earlier submit do not pile
                        // up.
                        filterTerm = "";
                        agency_title = "";
                        if (AgentName.getSelectedItemPosition() != 0) {
                            agency_title = AgentName.getSelectedItem().toString().trim();
                            // sqlEscapeString quotes the ID and doubles any quote inside it, so
                            // the ID is compared as a string literal.
                            filterTerm = filterTerm + " And Agency_Primekey=" + DatabaseUtils.sqlEscapeString(AgentName.getSelectedItem().toString().trim()) + " ";
                        }
                        if (chkFUP.isChecked()) {

                            StringBuilder sb1=new StringBuilder();
                            sb1.append(filterTerm);
                            // Each clause begins with "And" and ends with a space, so clauses can
                            // be chained in any combination; the base query puts a space before
                            // filterTerm.
                            sb1.append("And FUPDate Between '");
                            // The dialog fields are expected in dd-MM-yyyy form, as the defaults
                            // are. formatIsoDate turns them into the stored format used by the
                            // date comparisons.
                            sb1.append(bdd.formatIsoDate(txtFromFUP.getText().toString()));
                            sb1.append("' and '");
                            sb1.append(bdd.formatIsoDate(txtToFUP.getText().toString()));
                            sb1.append("' ");
                            filterTerm=sb1.toString();
                        }

                        if (chkDOC.isChecked()) {
                            StringBuilder sb1=new StringBuilder();
                            sb1.append(filterTerm);
                            sb1.append("And DOC Between '");
                            sb1.append(bdd.formatIsoDate(txtFromDOC.getText().toString()));
                            sb1.append("' and '");
                            sb1.append(bdd.formatIsoDate(txtToDOC.getText().toString()));
                            sb1.append("' ");
                            filterTerm=sb1.toString();

                        }
                        if (chkMaturity.isChecked()) {

                            StringBuilder sb1=new StringBuilder();
                            sb1.append(filterTerm);
                            sb1.append("And MaturityDate Between '");
                            sb1.append(bdd.formatIsoDate(txtFromMat.getText().toString()));
                            sb1.append("' and '");
                            sb1.append(bdd.formatIsoDate(txtToMat.getText().toString()));
                            sb1.append("' ");
                            filterTerm=sb1.toString();

                        }
                        if (chkPremium.isChecked()) {
                            StringBuilder sb1=new StringBuilder();
                            sb1.append(filterTerm);
                            // The amount text goes in unquoted, so it must be numeric. An empty or
                            // non-numeric value makes the query fail, and the loader then shows no
                            // rows.
                            sb1.append("And TotalPremium Between ");
                            sb1.append(txtFromPrem.getText().toString());
                            sb1.append(" and ");
                            sb1.append(txtToPrem.getText().toString());
                            sb1.append(" ");
                            filterTerm=sb1.toString();

                        }
                        if (chkSA.isChecked()) {

                            StringBuilder sb1=new StringBuilder();
                            sb1.append(filterTerm);
                            sb1.append("And SA Between ");
                            sb1.append(txtFromSA.getText().toString());
                            sb1.append(" and ");
                            sb1.append(txtToSA.getText().toString());
                            sb1.append(" ");
                            filterTerm=sb1.toString();

                        }

                        // Pay modes are collected with a trailing comma, which the substring
                        // drops. For example, MLY and YLY checked give "'MLY','YLY'," and then
                        // in('MLY','YLY').
                        String paymodes = "";
                        if (chkMly.isChecked()) {
                            paymodes = "'MLY'" + ",";
                        }
                        if (chkQly.isChecked()) {
                            paymodes += "'QLY'" + ",";
                        }
                        if (chkHly.isChecked()) {
                            paymodes += "'HLY'" + ",";
                        }
                        if (chkYly.isChecked()) {
                            paymodes += "'YLY'" + ",";
                        }
                        if (chkSGL.isChecked()) {
                            paymodes += "'SGL'" + ",";
                        }
                        if (paymodes.length() > 0) {
                            filterTerm = filterTerm + " and Paymode in(" + paymodes.substring(0, (paymodes.length() - 1)) + ") ";
                        }

                        // The window is recomputed from the current day, and the filter clauses
                        // are ANDed after it, so they can only narrow the default FUP window.
                        setDefaultDateRange();
                        StringBuilder sb1=new StringBuilder();
                        sb1.append("Select distinct policies.PrimeKey, MemberName, PolicyNo, FUPDate, Agency_Primekey, TotalPremium, DOC, PayMode, Plan," +
                                "Address, MobileNo,Term,PPT,PayMode  " +
                                "from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey " +
                                "And (Status NOT IN ('Deleted','Matured','DEATH CLAIM','Death Reported','Cancelled','Cancelled ','Policy Lapsed','Cooling Off Cancellation','MATURITY CLAIM PAID','POLICY SURRENDERED','Fully Surrendered','Surrendered','Death Claim','SINGLE PREMIUM','Fully Paidup') Or Status is NULL) " +
                                "And PayMode Not in ('SGL') " +
                                "And (FUPDate < date(DOC,'+'|| PPT||' year') OR PPT=0) " +
                                " And Policies.FUPDate Between '");
                        sb1.append(toDate);
                        sb1.append("' and '");
                        sb1.append(fromDate);
                        sb1.append("'  ");
                        sb1.append(filterTerm);
                        sb1.append("   order by FUPDate");
                        query=sb1.toString();
                        new LapseLoadTask( query).execute();

                        // Dismissed after the task starts; the task's own progress dialog shows
                        // while loading.
                        dialog.dismiss();
                    }
                });


                dialog.show();
            }
        });

    }

    /**
     * Turns dd-MM-yyyy text into a yyyyMMdd integer so dates compare numerically; for example,
     * "12-34-5678" loses its dashes, giving "12345678", and is reordered to 56783412.
     */
    public static int toSortableDate(String UIdate) {
        int date = 0;
        // Empty, "00/00/0000", dash-less or short input returns 0. Only the first eight characters
        // left after removing dashes are used, and non-digits make parseInt throw.
        if (!UIdate.equals("") && !UIdate.equals("00/00/0000") && UIdate.contains("-") && UIdate.length() >= 10) {
            String s = UIdate.replaceAll("-", "");
            String newdate = s.substring(4, 8) + s.substring(2, 4) + s.substring(0, 2);
            date = Integer.parseInt(newdate);
        }
        return date;
    }

    /**
     * Runs the given SQL off the main thread, rebuilds myList with computed amounts, and then
     * shows the count and binds a new adapter on the main thread.
     */
    private class LapseLoadTask extends AsyncTask<String, Integer, String> {
        String sqlQuery = "";

        public LapseLoadTask(String sqlQuery) {
            this.sqlQuery = sqlQuery;

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String todayDate = (new SimpleDateFormat("dd-MM-yyyy")).format(new Date());
                // From its start position before the first row, this first moveToNext lands on row
                // 0, and the loop below runs until isAfterLast.
                Cursor c1 = db.rawQuery(sqlQuery, null);
                c1.moveToNext();
                try {
                    // Cleared only after the query succeeds, so if rawQuery throws, the previous
                    // rows stay in place.
                    myList.clear();
                } catch (Exception e) {
                }
                if (c1.getCount() > 0) {
                    progressDialog.setProgress(0);
                    // The progress bar's maximum is the row count, and each processed row
                    // publishes its index.
                    progressDialog.setMax(c1.getCount());
                    for (int index = 0; !c1.isAfterLast(); index++) {
                        // Getting policy Detail
                        PolicyActivity.convertDateToDisplay(c1.getString(6));
                        // Calls buildReportRow with plan, pay mode, premium, the FUP date in
                        // display form and today as dd-MM-yyyy. Its string array is read by
                        // position below: [0] as an int, and [1], [2] and [4] as doubles.
                        String[] stringArray = LapseCalculator.buildReportRow(c1.getString(8)+"", c1.getString(7)+"", c1.getString(5)+"", PolicyActivity.convertDateToDisplay(c1.getString(3)) +"",todayDate + "");
                        // The plan column is parsed as an int here, so a non-numeric plan throws
                        // and ends the load.
                        String amt = String.valueOf(LapseCalculator.accrueInterest(Double.parseDouble(stringArray[2]), Double.parseDouble(stringArray[1]), Integer.parseInt(c1.getString(8)) + 0, PolicyActivity.convertDateToDisplay(c1.getString(6)) +"", PolicyActivity.convertDateToDisplay(c1.getString(3))+"", c1.getString(7)+"", Integer.parseInt(stringArray[0])));
                        // The late fee is the accrued total minus element [2], rounded by
                        // NumberUtils.roundToTenth.
                        String lateFee = NumberUtils.roundToTenth(Double.parseDouble(amt) - Double.parseDouble(stringArray[2])) + "";
                        // The stored amount is the accrued total minus element [4], also rounded;
                        // it is computed after lateFee because amt is overwritten here.
                        amt = NumberUtils.roundToTenth(Double.parseDouble(amt) - Double.parseDouble(stringArray[4])) + "";
                        // add policy to the list
                        myList.add(new PolicyDetailFull(c1.getString(0) + "", c1.getString(1) + "", c1.getString(2) + "", c1.getString(3) + "", amt + "", "lapse", c1.getString(5) + "", stringArray[1] + "",
                                lateFee + "", stringArray[0] + "", c1.getString(9) + "", stringArray[3] + "", c1.getString(10) + "", c1.getString(8) + "", c1.getString(11) + "", c1.getString(12) + "", c1.getString(13) + "", c1.getString(4) + "", stringArray[4] + ""));
                        //update between task
                        publishProgress(index);
                        // Advancing at the end of the body makes isAfterLast true after the last
                        // row, which ends the loop.
                        c1.moveToNext();
                    }
                }

            } catch (Exception e) {
            }
            // Any exception ends the load silently; onPostExecute then shows only the rows added
            // before the failure, or the toast if there are none.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (myList.size() > 0) {
                // Agency names of four characters or fewer are left out of the total line.
                if (agency_title.length() > 4) {
                    txtTotal.setText("Total Policies : " + myList.size()
                            + " (" + agency_title + ")");
                } else {
                    txtTotal.setText("Total Policies : " + myList.size());
                }

                // A new adapter is created on each load, and the search box filters whichever
                // adapter is current.
                adapter  = new PolicyListActivity(myList,context);
                recyclerView.setAdapter(adapter);

            } else {
                // Shown when the query returned nothing, failed or threw before adding a row; the
                // previous adapter stays on screen.
                Toast.makeText(context, "NO Lapsed Policy Found!!!",
                        Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Report Preparing ..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Wires the search action to adapter.filter on each keystroke; submit returns false, so the
     * default handling still applies.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                try {
                    // Until the first load creates an adapter, this call throws, and the catch
                    // ignores it.
                    adapter.filter(s);
                } catch (Exception e) {
                }
                return false;
            }
        });

        return true;
    }

    /**
     * Both send items only set the channel flag and open the language choice; the messages are
     * built after a language is picked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_sendsms:
                isSMS = true;
                showLanguageDialog();
                return true;
            case R.id.action_sendwhatsapp:
                isSMS = false;
                showLanguageDialog();
                return true;

        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Builds a language picker whose two options set lang and then send messages for all rows in
     * myList.
     */
    private void showLanguageDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);

            LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.alertdialog_langauges, null);
            LinearLayout english = dialogView.findViewById(R.id.english1);
            LinearLayout hindi = dialogView.findViewById(R.id.hindi);
            builder.setView(dialogView);
            // This later call overrides the earlier setCancelable(false), so the dialog can be
            // dismissed without a choice, in which case nothing is sent.
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            english.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lang = "english";
                    dialog.dismiss();
                    // Dismissed first, then messages are built from myList as it stands now.
                    sendLapseMessages();
                }
            });
            hindi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lang = "hindi";
                    dialog.dismiss();
                    sendLapseMessages();
                }
            });


            dialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Builds one message per row in myList, serializes the list with Gson and hands the JSON to
     * PolicyActivity.sendMessage, which receives the SMS flag and a title. An empty list still
     * sends an empty JSON array.
     */
    private void sendLapseMessages() {
        try{
            List<ContactsModel>contacts=new ArrayList<>();
            for (int index = 0; index < myList.size(); index++) {
                PolicyDetailFull det = myList.get(index);
                // The address field is used as the policy number here and under the PDF's "Policy
                // No" column.
                String policyno = det.address;
                //get details of policy holder
                String message = "";
                // agentCode is shown as the due-from date and startDate as the revival amount,
                // matching the FUP and Revival Amount columns of the PDF.
                if (lang.contains("english")) {
                    message = "*Lapse Policy Intimation*\n" +
                            "\n" +
                            "Respected " + det.name + "" +
                            ",\n" +
                            "your LIC Policy No " + policyno + " has pending dues from " +
                            PolicyActivity.convertDateToDisplay(det.agentCode) + " and tentative revival amount is ₹ " + det.startDate + ".\n" +
                            "\n" +
                            "Please pay earliest to enjoy policy benefits.\n" +
                            "\n" +
                            "Regards\n" +
                            rpt.queryString(db, "select Name from Letterhead") + "\n" + rpt.queryString(db, "select MobileNumber from Letterhead") + "";
                } else {
                    message = "*Lapse Policy Intimation*\n" +
                            "\n" +
                            "आदरणीय " + det.name + "" +
                            ",\n" +
                            "आपकी एलआईसी पॉलिसी संख्या " + policyno + " तारीख "
                            + PolicyActivity.convertDateToDisplay(det.agentCode) + " से बकाया है। और संभावित पुनरुद्धार राशि ₹ " + det.startDate + " है।\n" +
                            "\n" +
                            "कृपया पॉलिसी का लाभ उठाने के लिए जल्द से जल्द भुगतान करें।\n" +
                            "\n" +
                            "सादर\n" +
                            rpt.queryString(db, "select Name from Letterhead") + "\n" + rpt.queryString(db, "select MobileNumber from Letterhead") + "";

                }
                // The recipient number is looked up again by the escaped policy number rather than
                // taken from the row's accountNo (mobile).
                String toContact = rpt.queryString(db, "Select MobileNo from FamilyMemberMaster,Policies " +
                        "where LA_Primekey=FamilyMemberMaster.Primekey and Policyno=" + DatabaseUtils.sqlEscapeString(policyno));
                // Every contact is pre-checked, so all rows are selected for sending by default.
                ContactsModel model=new ContactsModel();
                model.setContact(toContact);
                model.setDetails(message);
                model.setIscheck(true);
                contacts.add(model);
            }
            // The whole contact list goes as one JSON string instead of a parcel of objects.
            String json=new Gson().toJson(contacts);
            PolicyActivity.sendMessage(context,isSMS,json,"Lapse Policy Msg");

        }catch (Exception e){
            // Any failure, including a null db, shows the exception message instead of sending.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    // fromDate is 180 days ago and toDate 1825 days ago, both converted to the database date format
    private void setDefaultDateRange() {
        // Both bounds count back from the current day; day and month are zero-padded into
        // dd-MM-yyyy before conversion.
        c = Calendar.getInstance();
        c.add(Calendar.DATE, -180);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        String s1 = mDay + "";
        String s2 = mMonth + "";
        int i1 = s1.length();
        int i2 = s2.length();
        if (i1 == 1) {
            s1 = "0" + s1;
        }
        if (i2 == 1) {
            s2 = "0" + s2;
        }
        // Built from the date 180 days back, this is the later, newer end of the window.
        fromDate = new StringBuilder(s1).append("-").append(s2).append("-").append(mYear).toString();
        c = Calendar.getInstance();
        c.add(Calendar.DATE, -1825);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        s1 = mDay + "";
        s2 = mMonth + "";
        i1 = s1.length();
        i2 = s2.length();
        if (i1 == 1) {
            s1 = "0" + s1;
        }
        if (i2 == 1) {
            s2 = "0" + s2;
        }
        // Built from the date 1825 days back, this is the earlier end of the window.
        toDate = new StringBuilder(s1).append("-").append(s2).append("-").append(mYear).toString();
        // Conversion happens last, so both fields hold the stored format only after the method
        // returns.
        fromDate= bdd.formatIsoDate(fromDate);
        toDate= bdd.formatIsoDate(toDate);
    }

    /**
     * Builds one 12-column table from myList: a title row, a header row, then one row per policy;
     * rows are numbered from 1.
     */
    public PdfPTable buildReportTable() {
        // The twelve relative widths match the twelve headers and the twelve values per row; their
        // sum is 99, and the table spans the full page width.
        PdfPTable table = new PdfPTable(new float[]{4.0F, 12.0F, 14.0F, 8.0F, 8.0F, 9.0F, 8.0F, 8.0F, 8.0F, 6.0F, 6.0F, 8.0F});
        table.setWidthPercentage(100.0F);
        PdfPCell titleCell = new PdfPCell(new Phrase(new Phrase("Lapse Policy Report",
                FontFactory.getFont("Helvetica-Bold", 12.0F, new BaseColor(61, 81, 181)))));
        titleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        titleCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        titleCell.setPadding(5.0F);
        titleCell.setUseAscender(true);
        // The second setPadding overrides the first, and the colspan of 12 makes the title fill
        // the first row before the cell is added.
        titleCell.setColspan(12);
        titleCell.setPadding(10.0F);
        table.addCell(titleCell);
        int rowCount = myList.size();
        titleCell.setColspan(11);
        titleCell.setRowspan(rowCount + 1);

        // The headers fill exactly one row, so policy rows start in column one.
        String[] headers = {"SrNo", "Name", "Address", "Mobile No", "Policy No", "P/T/P/Mode", "FUP",
                "Premium", "Installment", "Late Fee", "GST", "Revival Amount"};
        for (String header : headers) {
            PdfPCell cell = new PdfPCell(new Phrase(header, FontFactory.getFont("Helvetica-Bold", 8.0F)));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setPadding(5.0F);
            cell.setUseAscender(true);
            table.addCell(cell);
        }

        if (rowCount > 0) {
            for (int index = 0; index < myList.size(); index++) {
                PolicyDetailFull det = myList.get(index);
                // The values follow the header order; the P/T/P/Mode column joins four fields with
                // slashes, and the FUP value is converted for display.
                String[] values = {String.valueOf(index + 1), det.name, det.nominee, det.accountNo, det.address,
                        det.ifsc + "/" + det.branch + "/" + det.status + "/" + det.sumAssured,
                        PolicyActivity.convertDateToDisplay(det.agentCode), det.plan, det.mode,
                        det.term, det.premium, det.startDate};
                for (String value : values) {
                    PdfPCell cell = new PdfPCell(new Phrase(value, FontFactory.getFont("Helvetica", 8.0F)));
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setPadding(5.0F);
                    cell.setUseAscender(true);
                    table.addCell(cell);
                }
            }
        }
        return table;
    }

}
