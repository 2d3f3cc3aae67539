/*
 * Shows a screen of reminder cards, each counting policies, family members or business contacts
 * whose premium, survival benefit, maturity, birthday or follow-up date falls on a day offset from
 * today. onCreate hides every card, sets up the click handlers and starts LoadRemindersTask, whose
 * background step runs loadReminderCounts against the SQLite file opened in onCreate. For each
 * ReminderSetting row it checks, loadReminderCounts calls advanceDate to fill the shared year,
 * month and day fields and turns them into a yyyy-MM-dd string. It then runs a count query and
 * posts each group's total to the UI thread, showing a card only when that total is nonzero. The
 * click handlers later read the stored date strings and pass them to the report screens.
 */
package articulate.mitra.agentapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.data.DataHelper;
import app.data.PolicyActivity;

import articulate.mitra.agentapp.reports.BirthdayReport;
import articulate.mitra.agentapp.reports.ReportMaturity;
import articulate.mitra.agentapp.reports.ReportPremiumDue;
import articulate.mitra.agentapp.reports.ReportPremiumPending;
import articulate.mitra.agentapp.reports.ReportSB;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.Objects;

/**
 * Activity whose public count and date fields are filled by loadReminderCounts on a worker thread,
 * then read by the UI runnables and the card click listeners.
 */
@SuppressWarnings("ALL")
public class RemindersList extends AppCompatActivity {
    /**
     * Opened read-write in onCreate from a fixed path, and stays null if opening throws. Every
     * setting check and count query in loadReminderCounts is passed this handle.
     */
    public SQLiteDatabase db;
    /**
     * Helper whose queryLong runs each ISACTIVE check, Extra1 check and count query here and
     * returns the result as a long.
     */
    public PolicyActivity po;
    /**
     * Each card starts hidden in onCreate and becomes visible only when the total for its group is
     * nonzero.
     */
    public CardView cardPremiumDue, cardPremiumPending, cardSBDue, cardMaturityDue, cardDateOfBirth, cardReminder;
    public TextView txtPremiumDue, txtPremiumPending, txtSBDue, txtMaturityDue, txtBirthDate, txtReminderDate;
    /**
     * Spinner dialog shown for the whole background load and cancelled in onPostExecute.
     */
    public ProgressDialog pd;
    /**
     * Replaced by a fresh Calendar on every advanceDate call, so offsets are measured from the
     * current time and never chained. For example, advanceDate(DAY_OF_YEAR, 30) followed by
     * advanceDate(DAY_OF_YEAR, 15) yields today plus 15 days, not plus 45.
     */
    public Calendar localCal;
    /**
     * One count per reminder kind and day offset. All are reset to zero at the start of
     * loadReminderCounts, so a kind whose setting is inactive adds zero to its card total.
     */
    public long premiumDueCount30, premiumDueCount15, premiumDueCount7, premiumDueCount2, premiumDueCountToday, premiumPendingCount15, premiumPendingCount25, premiumPendingCount90, premiumPendingCount150, sbCount30, sbCount90, maturityCount30, maturityCount90, birthdayCount, reminderCount;
    /**
     * yyyy-MM-dd strings built from advanceDate's output. Each is assigned only when its setting
     * is active. The click handlers quote and join them into the from extra of the report screens.
     */
    public String premiumDueDate30, premiumDueDate15, premiumDueDate7, premiumDueDate2, premiumDueDateToday, premiumPendingDate15, premiumPendingDate25, premiumPendingDate90, premiumPendingDate150, sbDate30, sbDate90, maturityDate30, maturityDate90, birthdayDate, followUpDate;
    /**
     * Scratch output of advanceDate, overwritten by each call. localMonth is already one-based.
     */
    public int localDay, localMonth, localYear;
    /**
     * Zero-padded day and month text, also overwritten by every advanceDate call. A caller must
     * copy them into its date string before calling advanceDate again.
     */
    public String dateStr, mnthStr;
    /**
     * Holds the nftc extra of the launching intent, and is null when the intent carries no such
     * extra.
     */
    public String notificationCode;

    /**
     * Creates a DataHelper for this activity without keeping a reference, plus the PolicyActivity
     * used for every query. dateStr and mnthStr start empty until the first advanceDate call.
     */
    public RemindersList() {
        new DataHelper(this);
        po = new PolicyActivity();
        dateStr = "";
        mnthStr = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views looked up below exist only after this layout is set, so findViewById must come
        // after it.
        setContentView(R.layout.notification_manager_window);
        setTitle("Reminders List");
        // When there is no action bar, requireNonNull throws and the empty catch absorbs it, so
        // the screen simply has no up arrow.
        try {
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }

        txtPremiumDue = (TextView) findViewById(R.id.txtPremiumDue0);
        txtPremiumPending = (TextView) findViewById(R.id.txtPremiumPending);
        txtSBDue = (TextView) findViewById(R.id.txtSBDue);
        txtMaturityDue = (TextView) findViewById(R.id.txtMaturityDue);
        txtBirthDate = (TextView) findViewById(R.id.txtBirthDate);
        txtReminderDate = (TextView) findViewById(R.id.txtReminderDate);
        cardReminder = (CardView) findViewById(R.id.LayoutProspectReminder);
        cardPremiumDue = (CardView) findViewById(R.id.layPremiumDue);
        cardPremiumPending = (CardView) findViewById(R.id.layPremiumPending);
        cardSBDue = (CardView) findViewById(R.id.laySB);
        cardMaturityDue = (CardView) findViewById(R.id.layMaturity);
        cardDateOfBirth = (CardView) findViewById(R.id.LayoutBirthday);
        pd = new ProgressDialog(this);
        localCal = Calendar.getInstance();
        try {
            // A flags value of 0 is SQLiteDatabase.OPEN_READWRITE. If opening fails, the stack
            // trace is printed and db keeps its null value.
            db = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null, 0);
            System.out.println("db open");
        } catch (Exception se) {
            se.printStackTrace();
        }
        try {
            Intent i = getIntent();
            notificationCode = i.getStringExtra("nftc");


        } catch (Exception e) {
        }
        // Sends the premium due dates as one quoted, comma-joined list: today first, then plus 2,
        // 7, 15 and 30 days, in the form 'd1','d2',... The to and agentcode extras are empty and
        // type is reminder.
        cardPremiumDue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Intent loadCustomerLIstActivity = new Intent(RemindersList.this, ReportPremiumDue.class);
                loadCustomerLIstActivity.putExtra("from", ("'" + premiumDueDateToday + "','" + premiumDueDate2 + "','" + premiumDueDate7 + "','" + premiumDueDate15 + "','" + premiumDueDate30 + "'"));
                loadCustomerLIstActivity.putExtra("to", "");
                loadCustomerLIstActivity.putExtra("type", "reminder");
                loadCustomerLIstActivity.putExtra("agentcode", "");
                startActivity(loadCustomerLIstActivity);
            }
        });
        // Same pattern for the premium pending dates, which lie 15, 25, 90 and 150 days before
        // today.
        cardPremiumPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Intent loadCustomerLIstActivity = new Intent(RemindersList.this, ReportPremiumPending.class);
                loadCustomerLIstActivity.putExtra("from", ("'" + premiumPendingDate15 + "','" + premiumPendingDate25 + "','" + premiumPendingDate90 + "','" + premiumPendingDate150 + "'"));
                loadCustomerLIstActivity.putExtra("to", "");
                loadCustomerLIstActivity.putExtra("type", "reminder");
                loadCustomerLIstActivity.putExtra("agentcode", "");
                startActivity(loadCustomerLIstActivity);
            }
        });
        // Sends the survival benefit dates for plus 30 and plus 90 days as a two-item quoted list.
        cardSBDue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Intent loadCustomerLIstActivity = new Intent(RemindersList.this, ReportSB.class);
                loadCustomerLIstActivity.putExtra("from", ("'" + sbDate30 + "','" + sbDate90 + "'"));
                loadCustomerLIstActivity.putExtra("to", "");
                loadCustomerLIstActivity.putExtra("type", "reminder");
                loadCustomerLIstActivity.putExtra("agentcode", "");
                startActivity(loadCustomerLIstActivity);
            }
        });
        // Sends the maturity dates for plus 30 and plus 90 days in the same quoted form.
        cardMaturityDue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Intent loadCustomerLIstActivity = new Intent(RemindersList.this, ReportMaturity.class);
                loadCustomerLIstActivity.putExtra("from", ("'" + maturityDate30 + "','" + maturityDate90 + "'"));
                loadCustomerLIstActivity.putExtra("to", "");
                loadCustomerLIstActivity.putExtra("type", "reminder");
                loadCustomerLIstActivity.putExtra("agentcode", "");
                startActivity(loadCustomerLIstActivity);
            }
        });
        // Unlike the other cards, the birthday card passes a single unquoted date string as from.
        cardDateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Intent loadCustomerLIstActivity = new Intent(RemindersList.this, articulate.mitra.agentapp.reports.BirthdayReport.class);
                loadCustomerLIstActivity.putExtra("from", (birthdayDate));
                loadCustomerLIstActivity.putExtra("to", "");
                loadCustomerLIstActivity.putExtra("type", "reminder");
                loadCustomerLIstActivity.putExtra("agentcode", "");
                startActivity(loadCustomerLIstActivity);
            }
        });
        // Opens the business contact screen with today's follow-up date and type Freminder, and
        // sets no agentcode extra.
        cardReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Intent loadCustomerLIstActivity = new Intent(RemindersList.this, articulate.mitra.agentapp.BusinessContactView.class);
                loadCustomerLIstActivity.putExtra("from", (followUpDate));
                loadCustomerLIstActivity.putExtra("to", "");
                loadCustomerLIstActivity.putExtra("type", "Freminder");
                startActivity(loadCustomerLIstActivity);
            }
        });
        // All cards are hidden before the task starts, so a card appears only after its count is
        // known to be nonzero. The task is started last, once every view field and listener it
        // relies on is set.
        try {
            cardDateOfBirth.setVisibility(View.GONE);
            cardMaturityDue.setVisibility(View.GONE);
            cardPremiumDue.setVisibility(View.GONE);
            cardPremiumPending.setVisibility(View.GONE);
            cardSBDue.setVisibility(View.GONE);
            cardReminder.setVisibility(View.GONE);
            new LoadRemindersTask().execute();
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the task's worker thread, so it queries the database directly but changes views only
     * through runOnUiThread. Each block reads ISACTIVE for one reminder type and day offset, and
     * only when it is nonzero computes the target date, stores it and counts matching rows. Within
     * a block the date string must be built right after advanceDate, because the next call
     * overwrites the shared fields.
     */
    public void loadReminderCounts() {
        // Resetting on every run keeps a count from a previous run from surviving once its setting
        // turns inactive.
        premiumDueCount30 = 0;
        premiumDueCount15 = 0;
        premiumDueCount7 = 0;
        premiumDueCount2 = 0;
        premiumDueCountToday = 0;
        premiumPendingCount15 = 0;
        premiumPendingCount25 = 0;
        premiumPendingCount90 = 0;
        premiumPendingCount150 = 0;
        sbCount30 = 0;
        sbCount90 = 0;
        maturityCount30 = 0;
        maturityCount90 = 0;
        birthdayCount = 0;
        reminderCount = 0;
        // The Premium Due row stored with DAYs=-30 is served by moving forward 30 days, so this
        // group looks ahead to upcoming dues.
        if (po.queryLong(db, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=-30") != 0) {
            advanceDate(Calendar.DAY_OF_YEAR, 30);
            premiumDueDate30 = localYear + "-" + mnthStr + "-" + dateStr;
            String sQuery;
            // An Extra1 of zero excludes only pay modes SGL and those containing SINGLE. A nonzero
            // Extra1 also excludes MLY. Both variants skip statuses containing SURRENDERED, LAPSE,
            // MATURE, FULLY, Cooling Off or DEATH, and match FUPDate against the single target
            // date.
            if (po.queryLong(db, "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium Due'") == 0) {
                sQuery = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in (" + "'" + premiumDueDate30 + "')   and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' order by FUPDate";
            } else {
                sQuery = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in (" + "'" + premiumDueDate30 + "')   and  paymode not like 'SGL' and  paymode not like 'MLY' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' order by FUPDate";
            }
            // The ORDER BY has no effect on a single Count row, so the result is just the number
            // of matching policy rows.
            premiumDueCount30 = po.queryLong(db, sQuery);
        }
        if (po.queryLong(db, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=-15") != 0) {
            advanceDate(Calendar.DAY_OF_YEAR, 15);
            premiumDueDate15 = localYear + "-" + mnthStr + "-" + dateStr;
            String sQuery;
            // Extra1 is read again in each block, and the same two filter variants apply as in the
            // 30-day block. Only the target date differs.
            if (po.queryLong(db, "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium Due'") == 0) {
                sQuery = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in (" + "'" + premiumDueDate15 + "')  and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' order by FUPDate";
            } else {
                sQuery = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in (" + "'" + premiumDueDate15 + "')  and  paymode not like 'SGL' and  paymode not like 'MLY' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' order by FUPDate";
            }
            premiumDueCount15 = po.queryLong(db, sQuery);
        }
        if (po.queryLong(db, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=-7") != 0) {
            advanceDate(Calendar.DAY_OF_YEAR, 7);
            premiumDueDate7 = localYear + "-" + mnthStr + "-" + dateStr;
            String sQuery;
            if (po.queryLong(db, "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium Due'") == 0) {
                sQuery = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in (" + "'" + premiumDueDate7 + "')  and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' order by FUPDate";
            } else {
                sQuery = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in (" + "'" + premiumDueDate7 + "')  and  paymode not like 'SGL' and  paymode not like 'MLY' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' order by FUPDate";
            }
            premiumDueCount7 = po.queryLong(db, sQuery);
        }
        if (po.queryLong(db, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=-2") != 0) {
            advanceDate(Calendar.DAY_OF_YEAR, 2);
            premiumDueDate2 = localYear + "-" + mnthStr + "-" + dateStr;
            String sQuery;
            if (po.queryLong(db, "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium Due'") == 0) {
                sQuery = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in (" + "'" + premiumDueDate2 + "') and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' order by FUPDate";
            } else {
                sQuery = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in (" + "'" + premiumDueDate2 + "') and  paymode not like 'SGL' and  paymode not like 'MLY' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' order by FUPDate";
            }
            premiumDueCount2 = po.queryLong(db, sQuery);
        }
        if (po.queryLong(db, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=0") != 0) {
            // An offset of 0 gives today's date, matching the DAYs=0 setting.
            advanceDate(Calendar.DAY_OF_YEAR, 0);
            premiumDueDateToday = localYear + "-" + mnthStr + "-" + dateStr;
            String sQuery;
            if (po.queryLong(db, "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium Due'") == 0) {
                sQuery = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in (" + "'" + premiumDueDateToday + "') and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' order by FUPDate";
            } else {
                sQuery = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in (" + "'" + premiumDueDateToday + "') and  paymode not like 'SGL' and  paymode not like 'MLY' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' order by FUPDate";
            }
            premiumDueCountToday = po.queryLong(db, sQuery);
        }
        // Posted once all five premium due counts are final. None of them is written again in this
        // run, so the runnable reads settled values whenever it executes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String reminder = "Premium Dues";
                // Example: counts 2, 0, 1, 0 and 3 give the text "6 Premium Dues" and make the
                // card visible.
                txtPremiumDue.setText((premiumDueCount30 + premiumDueCount15 + premiumDueCount7 + premiumDueCount2 + premiumDueCountToday) + " " + reminder);
                cardPremiumDue.setVisibility(premiumDueCount30 + premiumDueCount15 + premiumDueCount7 + premiumDueCount2 + premiumDueCountToday == 0 ? View.GONE : View.VISIBLE);
            }
        });
        // The Premium Pending row with DAYs=15 maps to 15 days before today, so this group looks
        // back at dues already passed.
        if (po.queryLong(db, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' and DAYs=15") != 0) {
            advanceDate(Calendar.DAY_OF_YEAR, -15);
            premiumPendingDate15 = localYear + "-" + mnthStr + "-" + dateStr;
            String sQuery;
            // With the same date on both ends, BETWEEN matches exactly that day when FUPDate is
            // stored as zero-padded yyyy-MM-dd text, the same form advanceDate produces.
            sQuery = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between " + "'" + premiumPendingDate15 + "'" + " and " + "'" + premiumPendingDate15 + "'" + " and  paymode not like 'SGL'  and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  Status not like '%SINGLE%' order by FUPDate";
            premiumPendingCount15 = po.queryLong(db, sQuery);

        }
        if (po.queryLong(db, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' and DAYs=25") != 0) {
            advanceDate(Calendar.DAY_OF_YEAR, -25);
            premiumPendingDate25 = localYear + "-" + mnthStr + "-" + dateStr;
            String sQuery;
            sQuery = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between " + "'" + premiumPendingDate25 + "'" + " and " + "'" + premiumPendingDate25 + "'" + " and  paymode not like 'SGL'  and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  Status not like '%SINGLE%' order by FUPDate";
            premiumPendingCount25 = po.queryLong(db, sQuery);

        }
        if (po.queryLong(db, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' and DAYs=90") != 0) {
            advanceDate(Calendar.DAY_OF_YEAR, -90);
            premiumPendingDate90 = localYear + "-" + mnthStr + "-" + dateStr;
            String sQuery;
            sQuery = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between " + "'" + premiumPendingDate90 + "'" + " and " + "'" + premiumPendingDate90 + "'" + " and  paymode not like 'SGL'  and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  Status not like '%SINGLE%' order by FUPDate";
            premiumPendingCount90 = po.queryLong(db, sQuery);

        }
        if (po.queryLong(db, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' and DAYs=150") != 0) {
            advanceDate(Calendar.DAY_OF_YEAR, -150);
            premiumPendingDate150 = localYear + "-" + mnthStr + "-" + dateStr;
            String sQuery;
            sQuery = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between " + "'" + premiumPendingDate150 + "'" + " and " + "'" + premiumPendingDate150 + "'" + " and  paymode not like 'SGL'  and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  Status not like '%SINGLE%' order by FUPDate";
            premiumPendingCount150 = po.queryLong(db, sQuery);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String reminder = "Premium Pending Dues";
                // Example: counts 1, 0, 4 and 0 show "5 Premium Pending Dues". A total of zero
                // keeps the card hidden.
                txtPremiumPending.setText((premiumPendingCount15 + premiumPendingCount25 + premiumPendingCount90 + premiumPendingCount150) + " " + reminder);
                cardPremiumPending.setVisibility(premiumPendingCount15 + premiumPendingCount25 + premiumPendingCount90 + premiumPendingCount150 == 0 ? View.GONE : View.VISIBLE);
            }
        });
        // Survival benefit reminders look forward 30 and 90 days, with one ReminderSetting row per
        // offset.
        if (po.queryLong(db, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='SB' and DAYs=30") != 0) {
            advanceDate(Calendar.DAY_OF_YEAR, 30);
            sbDate30 = localYear + "-" + mnthStr + "-" + dateStr;
            String sQuery;
            // Joining SBTable on PolicyNo counts one row per matching SB entry. A policy with two
            // entries on the same date therefore counts twice.
            sQuery = "Select    Count(policies.PrimeKey) from policies,FamilyMemberMaster,SBTable where LA_Primekey=FamilyMemberMaster.PrimeKey and policies.PolicyNo=SBTable.PolicyNo and SBDate between " + "'" + sbDate30 + "'" + " and " + "'" + sbDate30 + "'" + " order by SBDate";
            sbCount30 = po.queryLong(db, sQuery);
        }
        if (po.queryLong(db, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='SB' and DAYs=90") != 0) {
            advanceDate(Calendar.DAY_OF_YEAR, 90);
            sbDate90 = localYear + "-" + mnthStr + "-" + dateStr;
            String sQuery;
            sQuery = "Select    Count(policies.PrimeKey) from policies,FamilyMemberMaster,SBTable where LA_Primekey=FamilyMemberMaster.PrimeKey and policies.PolicyNo=SBTable.PolicyNo and SBDate between " + "'" + sbDate90 + "'" + " and " + "'" + sbDate90 + "'" + " order by SBDate";
            sbCount90 = po.queryLong(db, sQuery);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The card is shown when either offset found rows. Its text shows the sum, so
                // counts 2 and 1 give "3 SB Dues".
                cardSBDue.setVisibility(sbCount30 + sbCount90 == 0 ? View.GONE : View.VISIBLE);
                txtSBDue.setText((sbCount30 + sbCount90) + " SB Dues");
            }
        });
        //Maturity
        if (po.queryLong(db, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Maturity' and DAYs=30") != 0) {
            // Maturity counts use only the date match and the family member join, with none of the
            // status or pay mode filters that the premium queries apply.
            advanceDate(Calendar.DAY_OF_YEAR, 30);
            maturityDate30 = localYear + "-" + mnthStr + "-" + dateStr;
            String sQuery;
            sQuery = "Select    Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and MaturityDate between " + "'" + maturityDate30 + "'" + " and " + "'" + maturityDate30 + "'" + " order by MaturityDate";
            maturityCount30 = po.queryLong(db, sQuery);
        }
        if (po.queryLong(db, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Maturity' and DAYs=90") != 0) {
            advanceDate(Calendar.DAY_OF_YEAR, 90);
            maturityDate90 = localYear + "-" + mnthStr + "-" + dateStr;
            String sQuery;
            sQuery = "Select  Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and MaturityDate between " + "'" + maturityDate90 + "'" + " and " + "'" + maturityDate90 + "'" + " order by MaturityDate";
            maturityCount90 = po.queryLong(db, sQuery);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cardMaturityDue.setVisibility(maturityCount30 + maturityCount90 == 0 ? View.GONE : View.VISIBLE);
                txtMaturityDue.setText((maturityCount30 + maturityCount90) + " Maturity Dues");
            }
        });
        if (po.queryLong(db, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Birthday' and DAYs=0") != 0) {
            // Birthdays use today's date. Only its month and day take part in the match below.
            advanceDate(Calendar.DAY_OF_YEAR, 0);
            birthdayDate = localYear + "-" + mnthStr + "-" + dateStr;
            String sQuery;

            // Compares only the month and day part (MM-dd) of the date of birth
            sQuery = "Select  Count(PrimeKey) from FamilyMemberMaster where strftime('%m-%d', R_DOB) between " + "'" + birthdayDate.substring(5, 10) + "'" + " and " + "'" + birthdayDate.substring(5, 10) + "'" + "  order by MemberName";
            birthdayCount = po.queryLong(db, sQuery);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String bday = " Birthday.";
                txtBirthDate.setText(birthdayCount + bday);
                cardDateOfBirth.setVisibility(birthdayCount == 0 ? View.GONE : View.VISIBLE);
            }
        });

        // The follow-up count has no ReminderSetting check, so it is computed on every run.
        advanceDate(Calendar.DAY_OF_YEAR, 0);
        followUpDate = localYear + "-" + mnthStr + "-" + dateStr;
        // Counts business contacts whose NEXTFOLLOWUP text falls on today's yyyy-MM-dd date.
        String btQuery = "Select Count(SRNO) from BUSINESSCONTACT where  NEXTFOLLOWUP between " + "'" + followUpDate + "'" + " and " + "'" + followUpDate + "'" + " order by NEXTFOLLOWUP";
        reminderCount = po.queryLong(db, btQuery);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String reminder = " Reminders.";
                txtReminderDate.setText(reminderCount + reminder);
                // Like the other groups, a zero count keeps this card hidden.
                cardReminder.setVisibility(reminderCount == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    // Shifts today's date by the given amount and stores the zero-padded year, month and day parts.
    public final void advanceDate(int field, int value) {
        // Adding to DAY_OF_YEAR carries across month and year ends. For example, 30 days added
        // near year end returns the next year from YEAR.
        localCal = Calendar.getInstance();

        localCal.add(field, value);

        localYear = localCal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January's 0 becomes 1 and then the text "01".
        localMonth = localCal.get(Calendar.MONTH) + 1;
        localDay = localCal.get(Calendar.DATE);
        dateStr = "" + localDay;
        mnthStr = "" + localMonth;
        // Single digits get a leading zero, so day 7 becomes "07" while day 12 stays "12". This
        // keeps the yyyy-MM-dd strings the same length and sortable as text.
        if (dateStr.length() == 1) dateStr = "0" + dateStr;
        if (mnthStr.length() == 1) mnthStr = "0" + mnthStr;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Opens the reminder settings screen. onResume does not restart the task, so counts on
        // this screen are not recalculated when the user returns.
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, ReminderSetting.class));
            return true;
        }
        // The up arrow enabled in onCreate closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Only calls super. Reminder counts are loaded once, from onCreate.
        super.onResume();
    }

    /**
     * Inner class, so it can reach the activity's dialog and loadReminderCounts. onCreate calls
     * execute from the UI thread, as AsyncTask requires.
     */
    public class LoadRemindersTask extends AsyncTask<String, String, String> {

        /**
         * Runs on the UI thread before the background step, so the dialog is visible for the whole
         * load.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Getting Reminder Data..");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot dismiss the dialog before onPostExecute closes
            // it.
            pd.setCancelable(false);
            pd.show();
        }

        // Counts are loaded in the background while the progress dialog is shown
        @Override
        public String doInBackground(String... params) {

            // Any exception ends the load early and is swallowed. Groups already posted keep their
            // state, the rest of the cards stay hidden, and onPostExecute still runs.
            try {
                loadReminderCounts();

            } catch (Exception e) {

            }

            // The result is unused. onPostExecute only closes the dialog.
            return null;
        }

        @Override
        public void onPostExecute(String result) {


            // Runs on the UI thread after doInBackground returns, which ends the modal spinner.
            pd.cancel();


        }

    }
}
