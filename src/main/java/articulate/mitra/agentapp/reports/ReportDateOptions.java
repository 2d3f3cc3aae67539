/*
 * Lets the user choose a date range and, if agencies exist, one agency for one of four reports,
 * then opens that report's screen with the choices as intent extras. The "type" extra picks the
 * title, the prompt text and the report activity to open. From and To start at the first and last
 * day of the current month in dd-MM-yyyy form, and two date-picker dialogs change them. Show sends
 * those two dates, while the two month buttons send the words "next" or "nexttonext" in their
 * place. The agency spinner is filled from AGENTLOGIN, and its selected position is looked up in a
 * parallel list of login IDs. The day, month and year fields are scratch values that onCreate,
 * onCreateDialog and both date listeners overwrite.
 */
package articulate.mitra.agentapp.reports;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.data.DataHelper;

import articulate.mitra.agentapp.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Expects the caller to put a "type" string extra. onCreate must run before any click handler,
 * because it sets Type, the widget fields and the agency lists that the handlers read.
 */
public class ReportDateOptions extends AppCompatActivity {
    // declare widgets
    public Button showButton;
    public TextView txtFrom;
    public TextView txtTo;
    public CheckBox chkIncludeMLY;
    public TextView txtNext;
    public TextView txtNextToNext;
    public LinearLayout layoutMLY;
    public LinearLayout agencyLayout;
    public CardView cardDateRange;
    public TextView textView7;
    public Spinner spAgencyname;
    public ImageView btnTo;
    public ImageView btnFrom;
    public ImageView btnNextToNext;
    public ImageView btnNext;
    /**
     * Opened in onCreate and read by loadAgencyCodes and loadAgencyLabels; it stays null if the
     * open fails.
     */
    public SQLiteDatabase db;

    /**
     * The day, month and year fields are reused by onCreate, onCreateDialog and the date
     * listeners, so they hold whichever date was handled last.
     */
    public int day;
    public int month;
    public int year;
    public Calendar cal;

    {
        new DataHelper(this);
    }

    /**
     * Read by every click handler to choose the target report; set once from the "type" extra.
     */
    public String Type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.report_date_options);

        setTitle("Select Date Range");

        // show back arrow in action bar
        try {
            ActionBar ab = getSupportActionBar();
            // With no support action bar this throws, the catch swallows it, and the screen simply
            // has no back arrow.
            Objects.requireNonNull(ab);
            ab.setDisplayHomeAsUpEnabled(true);
        } catch (Exception ex) {
            /**/
        }

        // get data from calling activity
        Intent ReportType = getIntent();
        // The branches below match "Due", "SB" and "Birth"; any other value is handled as the
        // Maturity report.
        Type = ReportType.getStringExtra("type");

        // get reference of widgets
        agencyLayout=findViewById(R.id.layout_agency);
        spAgencyname=findViewById(R.id.spAgencyname);

        cardDateRange = (CardView) findViewById(R.id.cardDateRange);
        btnNext = (ImageView) findViewById(R.id.btnNext);
        btnNextToNext = (ImageView) findViewById(R.id.btnNextToNext);
        btnTo = (ImageView) findViewById(R.id.btnTo);
        btnFrom = (ImageView) findViewById(R.id.btnFrom);

        layoutMLY = (LinearLayout) findViewById(R.id.layoutMLY);
        textView7 = (TextView) findViewById(R.id.textView7);
        chkIncludeMLY = (CheckBox) findViewById(R.id.chkIncludeMLY);

        txtNext = (TextView) findViewById(R.id.txtNext);
        txtNextToNext = (TextView) findViewById(R.id.txtNextToNext);
        txtTo = (TextView) findViewById(R.id.txtTo);
        txtFrom = (TextView) findViewById(R.id.txtFrom);

        showButton = (Button) findViewById(R.id.btnShow);

        // check Report type
        if (Type.equals("Due")) {
            setTitle("Premium Due");
            // Only the Due branch makes the MLY layout visible; the other types leave it as the
            // layout file sets it.
            layoutMLY.setVisibility(View.VISIBLE);
        } else if (Type.equals("SB")) {
            setTitle("Servival Benefits");
            textView7.setText("Select Date range to find Servival Benefits of policies");
        } else if (Type.equals("Birth")) {
            setTitle("Birthday");
            textView7.setText("Select Date range to find Birthday of Policy Holder");
        } else {
            // Every type not matched above lands here, so an unexpected value still opens the
            // Maturity screen.
            setTitle("Maturity");
            textView7.setText("Select Date range to find Maturity of policies");
        }

        // initialize calendar object
        cal = Calendar.getInstance();
        // initialize year, month and day
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added for display: the fourth month gives 3,
        // shown as 4 and padded to "04".
        month = cal.get(Calendar.MONTH) + 1;
        // The actual minimum of DAY_OF_MONTH is 1, so From starts on the first day of the current
        // month.
        day = cal.getActualMinimum(Calendar.DAY_OF_MONTH);   // get 1st day of month

        // add value to From textbox
        String DD = day + "";
        String MM = month + "";
        // Padding to two digits keeps the text in the fixed dd-MM-yyyy positions that
        // onCreateDialog parses; day 1 becomes "01".
        if (DD.length() == 1)
            DD = "0" + DD;
        if (MM.length() == 1)
            MM = "0" + MM;
        txtFrom.setText(DD + "-" + MM + "-" + year);

        // initialize year, month and day
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        // The actual maximum depends on the month: 30 for a 30-day month, 28 or 29 for February.
        // So To becomes, for example, "30-04-" plus the year.
        day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);  // get last day of month

        // format value for To textbox
        DD = day + "";
        MM = month + "";
        if (DD.length() == 1)
            DD = "0" + DD;
        if (MM.length() == 1)
            MM = "0" + MM;

        // show card view when birthday report
        if (Type.equals("Birth"))
            cardDateRange.setVisibility(View.VISIBLE);

        // add value to To textbox
        txtTo.setText(DD + "-" + MM + "-" + year);

        // next month
        cal = Calendar.getInstance();
        // "MMMM" formats the full month name in the default locale.
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        // The calendar was just reset to now, so txtNext shows the current month's name.
        txtNext.setText(month_date.format(cal.getTime()));
        // Calendar.add carries into the year, so when the current month is December, txtNextToNext
        // shows January.
        cal.add(Calendar.MONTH, 1);
        txtNextToNext.setText(month_date.format(cal.getTime()));

        //Button click to calendar popup From textbox
        btnFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showDialog leads to onCreateDialog(0) the first time; the activity then keeps
                // that dialog and reuses it for later clicks with id 0.
                showDialog(0);
            }
        });
        //Button click to calendar popup To textbox
        btnTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(1);
            }
        });

        // next button click
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent showReport;
                // Same type-to-activity mapping as the Show handler.
                if (Type.equals("Due")) {
                    showReport = new Intent(ReportDateOptions.this, ReportPremiumDue.class);
                } else if (Type.equals("SB")) {
                    showReport = new Intent(ReportDateOptions.this, ReportSB.class);
                } else if (Type.equals("Birth")) {
                    showReport = new Intent(ReportDateOptions.this, BirthdayReport.class);
                } else {
                    showReport = new Intent(ReportDateOptions.this, ReportMaturity.class);
                }
                // pass value being next
                showReport.putExtra("from", "next");
                showReport.putExtra("to", "next");
                showReport.putExtra("type", "report");
                // The chosen agency and MLY box apply here as on Show.
                showReport.putExtra("include", chkIncludeMLY.isChecked() ? "1" : "0");
                // Position 0 is the "Select Agency" placeholder and gives an empty code. With no
                // adapter set, the position is -1, which also gives an empty code.
                showReport.putExtra("agentcode", spAgencyname.getSelectedItemPosition() > 0 ? agencyCodes.get(spAgencyname.getSelectedItemPosition()) : "");
                startActivity(showReport);
            }
        });

        // next to next button click
        btnNextToNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent showReport;
                if (Type.equals("Due")) {
                    showReport = new Intent(ReportDateOptions.this, ReportPremiumDue.class);
                } else if (Type.equals("SB")) {
                    showReport = new Intent(ReportDateOptions.this, ReportSB.class);
                } else if (Type.equals("Birth")) {
                    showReport = new Intent(ReportDateOptions.this, BirthdayReport.class);
                } else {
                    showReport = new Intent(ReportDateOptions.this, ReportMaturity.class);
                }
                // pass value being nexttonext
                showReport.putExtra("from", "nexttonext");
                showReport.putExtra("to", "nexttonext");
                showReport.putExtra("type", "report");
                // The chosen agency and MLY box apply here as on Show.
                showReport.putExtra("include", chkIncludeMLY.isChecked() ? "1" : "0");
                showReport.putExtra("agentcode", spAgencyname.getSelectedItemPosition() > 0 ? agencyCodes.get(spAgencyname.getSelectedItemPosition()) : "");
                startActivity(showReport);
            }
        });

        // Show button click
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Position 0 gives "". When the spinner has no adapter, the position is -1 and
                    // get(-1) throws; the catch then leaves agentCode at its previous value, which
                    // starts as "".
                    agentCode=(spAgencyname.getSelectedItemPosition()==0) ?"" :agencyCodes.get(spAgencyname.getSelectedItemPosition());
                }catch (Exception e){}
                // checked flag for MLY Premium due
                String check = "0";
                // Premum due report
                if (Type.equals("Due")) {
                    // check if chkbox for MLY checked
                    if (chkIncludeMLY.isChecked())
                        check = "1";
                    // create intent for Premium due report
                    Intent showReport = new Intent(ReportDateOptions.this, ReportPremiumDue.class);
                    // pass flags
                    showReport.putExtra("from", txtFrom.getText());
                    showReport.putExtra("to", txtTo.getText());
                    // Sends "1" only when the MLY box is checked. The non-Due path below sends no
                    // include extra.
                    showReport.putExtra("include", check);
                    showReport.putExtra("type", "report");
                    showReport.putExtra("agentcode",agentCode);
                    startActivity(showReport);
                } else {
                    // create intent for the selected report
                    Intent showReport;
                    if (Type.equals("SB")) {
                        showReport = new Intent(ReportDateOptions.this, ReportSB.class);
                    } else if (Type.equals("Birth")) {
                        showReport = new Intent(ReportDateOptions.this, BirthdayReport.class);
                    } else {
                        showReport = new Intent(ReportDateOptions.this, ReportMaturity.class);
                    }
                    // pass flags
                    showReport.putExtra("from", txtFrom.getText());
                    showReport.putExtra("to", txtTo.getText());
                    showReport.putExtra("type", "report");
                    showReport.putExtra("agentcode",agentCode);
                    // agentCode is a field, so the value computed at the top of this click is what
                    // gets sent.
                    startActivity(showReport);
                }
            }
        });




        // ***************** For agent wise reports *************************************************************************
        try {
            // get database reference
            String DB_PATH = "/data/data/articulate.mitra.agentapp/databases/";
            String filename = "datafile.sqlite";
            // Opens the app's database file by absolute path. Flag 0 is
            // SQLiteDatabase.OPEN_READWRITE. On failure db stays null, and both load methods then
            // fail inside their own catch.
            db = SQLiteDatabase.openDatabase(DB_PATH + filename, null, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // fill agency names, hide layout if none could be loaded
            agencyCodes = loadAgencyCodes();
            agencyLabels = loadAgencyLabels();
            if (agencyCodes.size() > 0) {

                // fill names to spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, agencyLabels);
                // The spinner shows agencyLabels, while the handlers read agencyCodes at the same
                // position, so both lists are read by one index.
                agencyAdapter = dataAdapter;
                agencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spAgencyname.setAdapter(agencyAdapter);
                // Index 0 is the placeholder, so by default no agency code is sent.
                spAgencyname.setSelection(0);

                // agencyname spinner change event
                spAgencyname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                        // Sets the selection to the index that was just picked; no other state
                        // changes here.
                        spAgencyname.setSelection(index);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else {
                // hide layout
                agencyLayout.setVisibility(View.GONE);
            }
            // ***************** For agent wise reports *************************************************************************


        } catch (Exception ex) {
        }


    }

    @Override
    public Dialog onCreateDialog(int id) {
        // check 0 for From date, 1 for To date picker dialog
        if (id == 0) {
            // get date from From textbox
            day = Integer.parseInt(txtFrom.getText().toString().substring(0, 2));
            // The substrings match the padded dd-MM-yyyy layout: "07-11-" plus a four-digit year
            // gives day 7, and month 11 minus 1 gives 10, because DatePickerDialog takes a
            // zero-based month.
            month = Integer.parseInt(txtFrom.getText().toString().substring(3, 5)) - 1;
            year = Integer.parseInt(txtFrom.getText().toString().substring(6, 10));
            // create dialog for From
            return new DatePickerDialog(this, fromDateListener, year, month, day);
        }
        // get date from To textbox
        day = Integer.parseInt(txtTo.getText().toString().substring(0, 2));
        month = Integer.parseInt(txtTo.getText().toString().substring(3, 5)) - 1;
        year = Integer.parseInt(txtTo.getText().toString().substring(6, 10));
        // create dialog for To
        return new DatePickerDialog(this, toDateListener, year, month, day);


    }

    // ******************************************** For agent wise reports ***********************************************************
    public ArrayList<String> agencyCodes, agencyLabels;
    /**
     * Set only when at least one agency code was loaded; otherwise the spinner is left without an
     * adapter.
     */
    public ArrayAdapter<String> agencyAdapter = null;
    /**
     * Holds the code chosen on the last Show click; "" means no agency.
     */
    public String agentCode = "";

    /**
     * Returns "Select Agency" followed by each distinct LoginID in query order. If the query
     * throws before the placeholder is added, for example because db is null, the list comes back
     * empty.
     */
    public ArrayList<String> loadAgencyCodes() {
        ArrayList<String> list = new ArrayList<>();
        try {
            // query to table
            String sql = "Select Distinct LoginID from AGENTLOGIN ";
            Cursor oCd = db.rawQuery(sql, null);

            // first entry is the placeholder
            list.add("Select Agency");
            if (oCd != null) {
                if (oCd.moveToFirst()) {
                    // Reads getCount() rows, moving the cursor one row ahead after each read,
                    // starting from the first row.
                    for (int i = 0; i < oCd.getCount(); i++) {
                        // add login id to ArrayList
                        list.add(oCd.getString(0));
                        oCd.moveToNext();
                    }
                }
                oCd.close();
            }

        } catch (Exception ex) {
            // The error is printed and the list built so far is returned, so a caller may get a
            // partial list.
            System.out.println("Err" + ex.getMessage());
        }
        return list;
    }

    /**
     * Builds the spinner text as the ID, a dash and the name in parentheses: a row with ID A1 and
     * name X gives "A1 - (X)". Error handling matches loadAgencyCodes.
     */
    public ArrayList<String> loadAgencyLabels() {
        ArrayList<String> list = new ArrayList<>();
        try {
            // query to table
            String sql = "Select Distinct LoginID, Name from AGENTLOGIN ";
            Cursor oCd = db.rawQuery(sql, null);

            // first entry is the placeholder
            list.add("Select Agency");
            if (oCd != null) {
                if (oCd.moveToFirst()) {
                    for (int i = 0; i < oCd.getCount(); i++) {
                        // add login id with name to ArrayList
                        list.add(oCd.getString(0) + " - (" + oCd.getString(1) + ")");
                        oCd.moveToNext();
                    }
                }
                oCd.close();
            }

        } catch (Exception ex) {
            System.out.println("Err" + ex.getMessage());
        }
        return list;
    }

    // when user clicks on From date picker button
    public DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        // override date set method
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // store details
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // update date to From textview
            String DD = day + "";
            // The picker's month is zero-based, so one is added: a picked month 0 with day 7 shows
            // as "07-01-" plus the year.
            String MM = (month+1) + "";
            if (DD.length() == 1)
                DD = "0" + DD;
            if (MM.length() == 1)
                MM = "0" + MM;
            txtFrom.setText(DD + "-" + MM + "-" + year);
        }
    };
    // when user clicks on to date picker button
    public DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        // override date set method
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // store details
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // update date to To textview
            String DD = day + "";
            String MM = (month+1) + "";
            if (DD.length() == 1)
                DD = "0" + DD;
            if (MM.length() == 1)
                MM = "0" + MM;
            txtTo.setText(DD + "-" + MM + "-" + year);

        }
    };


    // create action bar events
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. finish() returns to the calling
        // screen, and other items go to the superclass.
        switch (item.getItemId()) {
            // close current screen when go back button clicked
            case android.R.id.home:
                // close screen
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
