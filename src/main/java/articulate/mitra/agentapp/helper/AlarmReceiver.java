/*
 * Runs on an alarm broadcast: opens the app's SQLite file, stamps ReminderSetting, and counts
 * premium, pending, survival-benefit (SB), maturity, birthday and follow-up reminders. It counts
 * only for ReminderSetting rows that are active, and setDateOffset derives each target date from
 * today. A positive count posts a notification that opens RemindersList and calls sendReminders,
 * which rebuilds those dates into list queries for ReminderTask. ReminderTask runs the queries off
 * the main thread and turns each row into a message for the policy's mobile number. It then
 * broadcasts the collected contacts as JSON to a separate messaging package if that package is
 * installed. The date fields, database, lists and contacts are shared instance state, and year,
 * monthText and dayText are valid only right after a setDateOffset call.
 */
package articulate.mitra.agentapp.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.text.format.DateFormat;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.RemindersList;
import articulate.mitra.agentapp.model.ContactsModel;

import app.data.LapseCalculator;
import app.data.NumberUtils;
import app.data.PolicyActivity;
import app.policy.model.AgentRecord;
import app.policy.model.MaturityItem;
import app.policy.model.MoneyBackItem;
import app.policy.model.PolicyDetailFull;
import app.policy.model.PolicySummary;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * All state lives in public instance fields that onReceive, countDueReminders, sendReminders and
 * the inner ReminderTask fill and read in that order, so the methods depend on each other: the
 * task reads the database and date fields set earlier on the same instance.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Set at the start of onReceive and read later by ReminderTask.onPostExecute for the package
     * check, the toast and the outgoing broadcast, so the task must not run before onReceive has
     * stored it.
     */
    public Context context;
    /**
     * File name joined to dbPath in onReceive; dbPath ends with a slash, so plain concatenation
     * yields the full file path.
     */
    public static String dbFileName = "datafile.sqlite";
    /**
     * Fixed absolute folder under the app's own data directory. The file is opened with
     * OPEN_READWRITE alone, without a create flag, so if it does not exist the open throws,
     * database stays null and the run ends in onReceive's catch before any notification.
     */
    public static String dbPath = "/data/data/articulate.mitra.agentapp/databases/";

    /**
     * Target dates as yyyy-MM-dd text, one per reminder type and day offset. Each is assigned only
     * when its ReminderSetting row is active; otherwise it keeps its earlier value, null on a
     * fresh instance, and sendReminders then splices it into its IN lists as the literal text
     * null.
     */
    public String premiumDueDate30, premiumDueDate15, premiumDueDate7, premiumDueDate2, premiumDueDate0, pendingDate15, pendingDate25, pendingDate90, pendingDate150, sbDate30, sbDate90, maturityDate30, maturityDate90, birthdayDate, followUpDate;
    /**
     * Scratch calendar rebuilt by every setDateOffset call; it is not read once the call returns.
     */
    public Calendar calendar;
    /**
     * Numeric parts of the last date computed by setDateOffset; monthOfYear is already 1-based.
     */
    public int year, monthOfYear, dayOfMonth;
    /**
     * Zero-padded two-digit day and month from the last setDateOffset call; the empty defaults
     * would only show if a date string were built before any call.
     */
    public String dayText = "", monthText = "";
    /**
     * Outgoing messages gathered by loadReminders, one per row whose mobile number passes the
     * length check, and sent as one JSON broadcast by onPostExecute. Unlike the item lists,
     * ReminderTask's constructor does not reset it.
     */
    public ArrayList<ContactsModel> contacts = new ArrayList<>();

    /**
     * Opened in onReceive and shared with ReminderTask's background thread through getDatabase.
     */
    public SQLiteDatabase database;
    /**
     * Used for every query answered by a single value (counts, setting flags, letterhead text,
     * mobile numbers); the list queries go through rawQuery instead.
     */
    public PolicyActivity dbHelper = new PolicyActivity();

    /**
     * Static accessor that returns the receiver's database field; ReminderTask calls it with
     * AlarmReceiver.this before each query, sometimes through an instance expression, which still
     * resolves to this static method.
     */
    public static SQLiteDatabase getDatabase(AlarmReceiver alarmReceiver) {
        return alarmReceiver.database;
    }

    /**
     * Rows of the premium-due list query; replaced with a new empty list by each ReminderTask
     * constructor and filled in loadReminders.
     */
    public ArrayList<PolicySummary> premiumDueItems;

    /**
     * Rows of the pending list query, each carrying the LapseCalculator results computed for it.
     */
    public ArrayList<PolicyDetailFull> lateNoticeItems;

    /**
     * Survival-benefit rows from the SBTable join.
     */
    public ArrayList<MoneyBackItem> moneyBackItems;

    /**
     * Policies whose MaturityDate equals one of the active maturity target dates.
     */
    public ArrayList<MaturityItem> maturityItems;

    /**
     * Members whose birth month and day match today, one record per policy row returned.
     */
    public ArrayList<AgentRecord> birthdayItems;

    /**
     * Returns the premium truncated to whole units plus a percentage of it, both parsed from text.
     * The percentage applies only when the yyyy-MM-dd docText date falls in 2014 or later, or
     * planCode is 807. It is 4.5 for a due date before the first anniversary of docText and 2.25
     * afterwards, replaced by 18 for plans 822, 823, 904 and 905. Example: premium 1000.50 due six
     * months after docText, plan 814, gives 45 + 1000 = 1045; plan 822 gives 180 + 1000 = 1180.
     */
    public long calculateCommission(String premiumText, String docText, String planCode, String dueDateText) {
        // Non-numeric or null text throws here, outside the try, so the caller's catch receives
        // the error.
        float premium = Float.parseFloat(premiumText);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long surcharge = 0;
        try {
            // A ParseException on any of the three dates happens before the percentage is
            // computed, leaving surcharge at 0, so the result falls back to the truncated premium.
            Date docDate = format.parse(docText);
            Calendar docCalendar = Calendar.getInstance();
            docCalendar.setTime(docDate);
            Date startDate = format.parse(docText);
            Calendar.getInstance().getTime();
            Date dueDate = format.parse(dueDateText);
            // Checks the year of the docText date; other plans with earlier dates get no addition
            // at all.
            if (docCalendar.get(Calendar.YEAR) >= 2014 || planCode.equals("807")) {
                Calendar firstYear = Calendar.getInstance();
                firstYear.setTime(startDate);
                // The anniversary is one calendar year after docText at midnight; a due date
                // exactly on it is not before it, so it takes the 2.25 rate.
                firstYear.add(Calendar.YEAR, 1);
                // dues within the first policy year use the higher rate
                surcharge = (long) (premium * (firstYear.getTime().after(dueDate) ? 4.5 : 2.25) / 100.0);
                // These four plans override the date-based rate with a flat 18 regardless of the
                // due date; mixing | and || gives the same result here because equals has no side
                // effects.
                if (planCode.equals("822") | planCode.equals("823") | planCode.equals("904") || planCode.equals("905")) {
                    surcharge = (long) (18.0F * premium / 100.0F);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The cast drops the premium's fraction before adding, so the sum passed to Math.round is
        // already whole.
        return Math.round(surcharge + (long) premium);
    }

    /**
     * Posts or replaces the single notification with id 2 on the alarm_manager channel; tapping it
     * starts the given intent through a task stack built from it. Any exception is swallowed, so a
     * failed notification does not stop onReceive from going on to sendReminders.
     */
    public void showNotification(Context context, String title, String text, Intent intent) {
        try {
            String id = "alarm_manager";

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from API 26; calling this on every alarm with the same id is
            // allowed, since the system keeps one channel per id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "Channel Name";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mNotificationManager.createNotificationChannel(mChannel);
            }


            // The back stack holds just this one intent.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(intent);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id)
                    .setSmallIcon(R.drawable.logo1)
                    .setContentTitle(title)
                    .setContentText(text);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across alarms and
            // replaces its extras; API 31 and later require an explicit mutability flag, hence
            // FLAG_IMMUTABLE there.
            builder.setContentIntent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                    stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                    : stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));

            // Fixed id, so a later alarm replaces the previous reminder notification instead of
            // adding another.
            mNotificationManager.notify(2, builder.build());

        } catch (Exception e) {

        }
    }

    /**
     * Stores the context, opens the database, writes today's stamp, and posts the notification and
     * starts sendReminders only when countDueReminders reports something. One outer catch discards
     * every error, so a failure before the count silently skips the whole run.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            this.context = context;

            try {
                // Opened anew on each broadcast into the shared field that the counts, the list
                // queries and the background task all read.
                database = SQLiteDatabase.openDatabase(dbPath + dbFileName, null,
                        SQLiteDatabase.OPEN_READWRITE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String currentDateTimeString = (String) DateFormat.format("kk:mm:ss",
                    new Date());

            // The stamp joins the year, WEEK_OF_YEAR and the day of the month, the last two padded
            // to two digits; in week 9 on the 5th this gives the year followed by -09-05.
            Calendar rightNow = Calendar.getInstance();
            int currentWeekyear = rightNow.get(Calendar.WEEK_OF_YEAR);
            int currentYearDay = rightNow.get(Calendar.DATE);
            String wk = String.valueOf(currentWeekyear);
            String dy = String.valueOf(currentYearDay);
            if (wk.length() == 1) {
                wk = "0" + wk;
            }
            if (dy.length() == 1) {
                dy = "0" + dy;
            }

            String today = String.valueOf(rightNow.get(Calendar.YEAR)) + "-" + wk + "-" + dy;

            String query = "Select Extra3 from ReminderSetting  where REMINDERTYPE='Reminder'";
            dbHelper.queryString(database, query);

            // Writes the stamp into EXTRA3 of the Reminder row. If the open failed, database is
            // null and execSQL throws here at the latest, ending the run in the outer catch.
            query = "Update ReminderSetting set EXTRA3='" + today + "' where REMINDERTYPE='Reminder'";
            database.execSQL(query);

            // A total of zero ends the run: no notification is posted and no messages are
            // prepared.
            long count = countDueReminders();
            if ((int) count > 0) {
                String title = "Today's Reminders";
                String message = String.valueOf(count) + " reminders needs your attention.";
                // Opens RemindersList with the nftc extra set to yes, which that screen receives
                // when started from the notification.
                Intent intent1 = new Intent(context, RemindersList.class);
                intent1.putExtra("nftc", "yes");
                showNotification(context, title, message, intent1);
                // Runs after the notification is posted, on the same instance, so it reuses the
                // open database and sets the date fields again from the same settings
                // countDueReminders just read.
                sendReminders();
            }
        } catch (Exception ac) {

        }
    }

    /**
     * Adds up COUNT queries for each reminder type whose ReminderSetting row (REMINDERTYPE plus
     * DAYs) has a non-zero ISACTIVE, each for one target date from setDateOffset. Premium Due rows
     * store negative DAYs but look forward (DAYs=-30 counts dues 30 days ahead), Premium Pending
     * rows store positive DAYs but look back, and SB and Maturity look forward. Any exception ends
     * the scan and returns the total gathered up to that point.
     */
    public long countDueReminders() {

        long totalCount = 0;

        try {


            long premiumDueCountC = 0;
            // Zero skips the block and leaves premiumDueDate30 unchanged.
            long premiumDueConfig = dbHelper.queryLong(
                    database,
                    "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' "
                            + "and DAYs=-30");
            if (premiumDueConfig != 0) {
                // Target is today plus 30 days; for example the 20th of a 31-day month moves to
                // the 19th of the next month, since Calendar.add carries into the month and year.
                setDateOffset(Calendar.DAY_OF_YEAR, 30);

                premiumDueDate30 = year + "-" + monthText + "-" + dayText;

                // Extra1 of the Premium Due setting picks the payment-mode filter: 0 counts every
                // mode except SGL and SINGLE, any other value also drops MLY. The same lookup
                // repeats in each Premium Due block.
                long premiumDueOption = dbHelper.queryLong(database,
                        "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium "
                                + "Due'");
                String query = "";
                if (premiumDueOption == 0) {
                    // IN with one date is an exact match on FUPDate. Status is filtered with LIKE
                    // substrings, which SQLite compares case-insensitively for ASCII, so any
                    // status containing one of the listed words is left out.
                    query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster "
                            + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                            + premiumDueDate30
                            + "')   and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                            + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%'  "
                            + "and  Status not like '%DEATH%'  and  " + "paymode not like '%SINGLE%' order by FUPDate";
                } else {
                    query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster "
                            + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                            + premiumDueDate30
                            + "')   and  paymode not like 'SGL' and  paymode not like 'MLY' and  Status not like '%SURRENDERED%' "
                            + "and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                            + "and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  " + "paymode not like '%SINGLE%' "
                            + "order by FUPDate";
                }

                // COUNT over the joined rows, so a policy is counted only when a
                // FamilyMemberMaster record matches its LA_Primekey.
                premiumDueCountC = dbHelper.queryLong(database, query);

                // Running total across all blocks; each block adds its own count once.
                totalCount = totalCount + premiumDueCountC;
            } // end of if

            premiumDueConfig = dbHelper.queryLong(
                    database,
                    "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' "
                            + "and DAYs=-15");
            if (premiumDueConfig != 0) {
                // Same pattern as the 30-day block, with today plus 15 days.
                setDateOffset(Calendar.DAY_OF_YEAR, 15);

                premiumDueDate15 = year + "-" + monthText + "-" + dayText;

                long premiumDueOption = dbHelper.queryLong(database,
                        "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium "
                                + "Due'");
                String query = "";
                if (premiumDueOption == 0) {
                    query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster "
                            + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                            + premiumDueDate15
                            + "')  and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                            + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' "
                            + " and  Status not like '%DEATH%'  and " + " paymode not like '%SINGLE%' order by FUPDate";
                } else {
                    query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster "
                            + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                            + premiumDueDate15
                            + "')  and  paymode not like 'SGL' and  paymode not like 'MLY' and  Status not like '%SURRENDERED%' "
                            + "and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                            + "and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  " + "paymode not like '%SINGLE%' "
                            + "order by FUPDate";
                }

                premiumDueCountC = dbHelper.queryLong(database, query);

                totalCount = totalCount + premiumDueCountC;
            } // end of if

            premiumDueConfig = dbHelper.queryLong(
                    database,
                    "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' "
                            + "and DAYs=-7");
            if (premiumDueConfig != 0) {
                // Same pattern with today plus 7 days.
                setDateOffset(Calendar.DAY_OF_YEAR, 7);

                premiumDueDate7 = year + "-" + monthText + "-" + dayText;

                long premiumDueOption = dbHelper.queryLong(database,
                        "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium "
                                + "Due'");
                String query = "";

                if (premiumDueOption == 0) {
                    query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster "
                            + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                            + premiumDueDate7
                            + "')  and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                            + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%'  "
                            + "and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' order by FUPDate";
                } else {
                    query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster "
                            + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                            + premiumDueDate7
                            + "')  and  paymode not like 'SGL' and  paymode not like 'MLY' and  Status not like '%SURRENDERED%' "
                            + "and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                            + "and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  " + "paymode not like '%SINGLE%' "
                            + "order by FUPDate";
                }

                premiumDueCountC = dbHelper.queryLong(database, query);

                totalCount = totalCount + premiumDueCountC;
            } // end of if

            premiumDueConfig = dbHelper.queryLong(
                    database,
                    "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' "
                            + "and DAYs=-2");
            if (premiumDueConfig != 0) {
                // Same pattern with today plus 2 days.
                setDateOffset(Calendar.DAY_OF_YEAR, 2);

                premiumDueDate2 = year + "-" + monthText + "-" + dayText;

                long premiumDueOption = dbHelper.queryLong(database,
                        "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium "
                                + "Due'");
                String query = "";
                if (premiumDueOption == 0) {
                    query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                            + premiumDueDate2
                            + "') and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                            + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%'  "
                            + "and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' order by FUPDate";
                } else {
                    query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster "
                            + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                            + premiumDueDate2
                            + "') and  paymode not like 'SGL' and  paymode not like 'MLY' and  Status not like '%SURRENDERED%' "
                            + "and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                            + "and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  " + "paymode not like '%SINGLE%' "
                            + "order by FUPDate";
                }

                premiumDueCountC = dbHelper.queryLong(database, query);

                totalCount = totalCount + premiumDueCountC;
            } // end of if

            premiumDueConfig = dbHelper.queryLong(
                    database,
                    "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' "
                            + "and DAYs=0");
            if (premiumDueConfig != 0) {
                // Offset 0: policies whose FUPDate is today.
                setDateOffset(Calendar.DAY_OF_YEAR, 0);

                premiumDueDate0 = year + "-" + monthText + "-" + dayText;

                long premiumDueOption = dbHelper.queryLong(database,
                        "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium "
                                + "Due'");
                String query = "";
                if (premiumDueOption == 0) {
                    query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                            + premiumDueDate0
                            + "') and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                            + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%'  "
                            + "and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' order by FUPDate";
                } else {
                    query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster "
                            + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                            + premiumDueDate0
                            + "') and  paymode not like 'SGL' and  paymode not like 'MLY' and  Status not like '%SURRENDERED%' "
                            + "and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                            + "and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  " + "paymode not like '%SINGLE%' "
                            + "order by FUPDate";
                }

                premiumDueCountC = dbHelper.queryLong(database, query);

                totalCount = totalCount + premiumDueCountC;
            } // end of if

            long pendingCountC = 0;

            premiumDueConfig = dbHelper.queryLong(
                    database,
                    "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' "
                            + "and DAYs=15");
            if (premiumDueConfig != 0) {
                // Pending reminders look back: DAYs=15 counts policies whose FUPDate was exactly
                // 15 days ago.
                setDateOffset(Calendar.DAY_OF_YEAR, -15);

                pendingDate15 = year + "-" + monthText + "-" + dayText;

                // BETWEEN with the same date at both ends is an exact match. Unlike the Premium
                // Due blocks, Extra1 is not consulted, so MLY policies are counted whatever that
                // setting holds.
                String query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between " + "'"
                        + pendingDate15 + "' and '"
                        + pendingDate15 + "' and  paymode not like 'SGL' "
                        + " and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                        + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                        + "and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  " + "Status not like '%SINGLE%' order by FUPDate";

                pendingCountC = dbHelper.queryLong(database, query);

                totalCount = totalCount + pendingCountC;
            } // end of if

            premiumDueConfig = dbHelper.queryLong(
                    database,
                    "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' "
                            + "and DAYs=25");
            if (premiumDueConfig != 0) {
                // Exactly 25 days ago.
                setDateOffset(Calendar.DAY_OF_YEAR, -25);

                pendingDate25 = year + "-" + monthText + "-" + dayText;

                String query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between " + "'"
                        + pendingDate25 + "' and '"
                        + pendingDate25 + "' and  paymode not like 'SGL' "
                        + " and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                        + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                        + "and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  " + "Status not like '%SINGLE%' order by FUPDate";

                pendingCountC = dbHelper.queryLong(database, query);

                totalCount = totalCount + pendingCountC;
            } // end of if

            premiumDueConfig = dbHelper.queryLong(
                    database,
                    "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' "
                            + "and DAYs=90");
            if (premiumDueConfig != 0) {
                // Exactly 90 days ago; Calendar.add carries back across month and year boundaries.
                setDateOffset(Calendar.DAY_OF_YEAR, -90);

                pendingDate90 = year + "-" + monthText + "-" + dayText;

                String query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between " + "'"
                        + pendingDate90 + "' and '"
                        + pendingDate90 + "' and  paymode not like 'SGL' "
                        + " and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                        + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                        + "and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  " + "Status not like '%SINGLE%' order by FUPDate";

                pendingCountC = dbHelper.queryLong(database, query);

                totalCount = totalCount + pendingCountC;
            } // end of if

            premiumDueConfig = dbHelper.queryLong(
                    database,
                    "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' "
                            + "and DAYs=150");
            if (premiumDueConfig != 0) {
                // Exactly 150 days ago.
                setDateOffset(Calendar.DAY_OF_YEAR, -150);

                pendingDate150 = year + "-" + monthText + "-" + dayText;

                String query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between " + "'"
                        + pendingDate150 + "' and '"
                        + pendingDate150 + "' and  paymode not like 'SGL' "
                        + " and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                        + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                        + "and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  " + "Status not like '%SINGLE%' order by FUPDate";

                pendingCountC = dbHelper.queryLong(database, query);

                totalCount = totalCount + pendingCountC;
            } // end of if

            premiumDueConfig = dbHelper.queryLong(
                    database,
                    "Select ISACTIVE from ReminderSetting where REMINDERTYPE='SB' " + "and DAYs=30");
            if (premiumDueConfig != 0) {
                // Survival-benefit dates 30 days ahead.
                setDateOffset(Calendar.DAY_OF_YEAR, 30);

                sbDate30 = year + "-" + monthText + "-" + dayText;

                // Counts joined SBTable rows, so a policy with two SBTable entries on the target
                // date adds 2.
                String query = "Select    Count(policies.PrimeKey) from policies,FamilyMemberMaster,SBTable " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and "
                        + "policies.PolicyNo=SBTable.PolicyNo and SBDate between " + "'" + sbDate30 + "' and '"
                        + sbDate30 + "' order by SBDate";
                long sbCount = dbHelper.queryLong(database, query);

                totalCount = totalCount + sbCount;
            } // end of if

            premiumDueConfig = dbHelper.queryLong(
                    database,
                    "Select ISACTIVE from ReminderSetting where REMINDERTYPE='SB' " + "and DAYs=90");
            if (premiumDueConfig != 0) {
                // SB dates 90 days ahead.
                setDateOffset(Calendar.DAY_OF_YEAR, 90);

                sbDate90 = year + "-" + monthText + "-" + dayText;

                String query = "Select    Count(policies.PrimeKey) from policies,FamilyMemberMaster,SBTable " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and "
                        + "policies.PolicyNo=SBTable.PolicyNo and SBDate between " + "'" + sbDate90 + "' and '"
                        + sbDate90 + "' order by SBDate";
                long sbCount = dbHelper.queryLong(database, query);

                totalCount = totalCount + sbCount;

            } // end of if

            premiumDueConfig = dbHelper.queryLong(
                    database,
                    "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Maturity' " + "and DAYs=30");
            if (premiumDueConfig != 0) {
                // Maturity dates 30 days ahead.
                setDateOffset(Calendar.DAY_OF_YEAR, 30);

                maturityDate30 = year + "-" + monthText + "-" + dayText;

                // Counts policies whose MaturityDate equals the target; no status or payment-mode
                // filter applies here.
                String query = "Select    Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and " + "MaturityDate between "
                        + "'" + maturityDate30 + "' and '"
                        + maturityDate30 + "' order by MaturityDate";
                long maturityCount = dbHelper.queryLong(database, query);

                totalCount = totalCount + maturityCount;
            } // end of if

            premiumDueConfig = dbHelper.queryLong(
                    database,
                    "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Maturity' " + "and DAYs=90");
            if (premiumDueConfig != 0) {
                // Maturity dates 90 days ahead.
                setDateOffset(Calendar.DAY_OF_YEAR, 90);

                maturityDate90 = year + "-" + monthText + "-" + dayText;

                String query = "Select  Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and " + "MaturityDate between "
                        + "'" + maturityDate90 + "' and '"
                        + maturityDate90 + "' order by MaturityDate";
                long maturityCount = dbHelper.queryLong(database, query);

                totalCount = totalCount + maturityCount;
            } // end of if

            premiumDueConfig = dbHelper.queryLong(
                    database,
                    "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Birthday' " + "and DAYs=0");
            if (premiumDueConfig != 0) {
                // Birthdays are matched on today's date.
                setDateOffset(Calendar.DAY_OF_YEAR, 0);

                birthdayDate = year + "-" + monthText + "-" + dayText;

                // substring(5, 10) keeps the MM-dd part of the yyyy-MM-dd text, for instance 03-05
                // on the 5th of March, and strftime reduces R_DOB to the same form. Rows whose
                // R_DOB SQLite cannot read as a date give NULL and never match. This counts family
                // members, not policies.
                String query = "Select  Count(PrimeKey) from FamilyMemberMaster " + "where strftime('%m-%d', R_DOB) between " + "'"
                        + birthdayDate.substring(5, 10) + "' and '" + birthdayDate.substring(5, 10) + "'  " + "order by MemberName";
                long maturityCount = dbHelper.queryLong(database, query);

                totalCount = totalCount + maturityCount;
            } // end of if

            // Follow-ups are counted with no ReminderSetting check, as BUSINESSCONTACT rows whose
            // NEXTFOLLOWUP is today; sendReminders builds no messages for them.
            setDateOffset(Calendar.DAY_OF_YEAR, 0);

            followUpDate = year + "-" + monthText + "-" + dayText;

            String query = "Select Count(SRNO) from BUSINESSCONTACT " + "where  NEXTFOLLOWUP between " + "'" + followUpDate + "' and '"
                    + followUpDate + "' order by NEXTFOLLOWUP";
            long followupCount = dbHelper.queryLong(database, query);

            totalCount = totalCount + followupCount;
        } catch (Exception e) {

        }

        return totalCount;
    }

    /**
     * Repeats the setting checks and date calculations of countDueReminders, adding a Cooling Off
     * status exclusion, so the date fields are current. It then builds one list query per reminder
     * family from those fields and starts a ReminderTask with them. It has no catch of its own, so
     * a query error propagates to onReceive's catch and no task is started.
     */
    public void sendReminders() {

        String query = "";
        long premiumDueCountC = 0;
        long premiumDueConfig = dbHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' "
                        + "and DAYs=-30");
        if (premiumDueConfig != 0) {
            // Fills premiumDueDate30, which the premium-due list query further down reads.
            setDateOffset(Calendar.DAY_OF_YEAR, 30);

            premiumDueDate30 = year + "-" + monthText + "-" + dayText;

            long premiumDueOption = dbHelper.queryLong(database,
                    "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium "
                            + "Due'");
            if (premiumDueOption == 0) {
                // These queries add a Cooling Off exclusion that the countDueReminders queries
                // lack, so the notification total can exceed the number of messages prepared.
                query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster "
                        + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                        + premiumDueDate30
                        + "')   and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' "
                        + "and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                        + "and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  " + "paymode not like '%SINGLE%' order by FUPDate";
            } else {
                query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster "
                        + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                        + premiumDueDate30
                        + "')   and  paymode not like 'SGL' and  paymode not like 'MLY' and  Status not like '%SURRENDERED%' "
                        + "and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                        + "and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  " + "paymode not like '%SINGLE%' order by FUPDate";
            }

            premiumDueCountC = dbHelper.queryLong(database, query);

        } // end of if

        premiumDueConfig = dbHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' "
                        + "and DAYs=-15");
        if (premiumDueConfig != 0) {
            // Refreshes premiumDueDate15 for the premium-due IN list.
            setDateOffset(Calendar.DAY_OF_YEAR, 15);

            premiumDueDate15 = year + "-" + monthText + "-" + dayText;

            long premiumDueOption = dbHelper.queryLong(database,
                    "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium "
                            + "Due'");
            if (premiumDueOption == 0) {
                query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster "
                        + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                        + premiumDueDate15
                        + "')  and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                        + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  "
                        + "and  Status not like '%DEATH%'  and " + " paymode not like '%SINGLE%' order by FUPDate";
            } else {
                query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster "
                        + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                        + premiumDueDate15
                        + "')  and  paymode not like 'SGL' and  paymode not like 'MLY' and  Status not like '%SURRENDERED%' "
                        + "and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                        + "and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  " + "paymode not like '%SINGLE%' order by FUPDate";
            }

            premiumDueCountC = dbHelper.queryLong(database, query);

        } // end of if

        premiumDueConfig = dbHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' "
                        + "and DAYs=-7");
        if (premiumDueConfig != 0) {
            // Refreshes premiumDueDate7 for the premium-due IN list.
            setDateOffset(Calendar.DAY_OF_YEAR, 7);

            premiumDueDate7 = year + "-" + monthText + "-" + dayText;

            long premiumDueOption = dbHelper.queryLong(database,
                    "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium "
                            + "Due'");

            if (premiumDueOption == 0) {
                query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                        + premiumDueDate7
                        + "')  and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                        + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  "
                        + "and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' order by FUPDate";
            } else {
                query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                        + premiumDueDate7
                        + "')  and  paymode not like 'SGL' and  paymode not like 'MLY' and  Status not like '%SURRENDERED%' "
                        + "and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                        + "and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  " + "paymode not like '%SINGLE%' order by FUPDate";
            }

            premiumDueCountC = dbHelper.queryLong(database, query);

        } // end of if

        premiumDueConfig = dbHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' "
                        + "and DAYs=-2");
        if (premiumDueConfig != 0) {
            // Refreshes premiumDueDate2 for the premium-due IN list.
            setDateOffset(Calendar.DAY_OF_YEAR, 2);

            premiumDueDate2 = year + "-" + monthText + "-" + dayText;

            long premiumDueOption = dbHelper.queryLong(database,
                    "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium "
                            + "Due'");
            if (premiumDueOption == 0) {
                query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                        + premiumDueDate2
                        + "') and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                        + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  "
                        + "and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' order by FUPDate";
            } else {
                query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                        + premiumDueDate2
                        + "') and  paymode not like 'SGL' and  paymode not like 'MLY' and  Status not like '%SURRENDERED%' "
                        + "and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                        + "and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  " + "paymode not like '%SINGLE%' order by FUPDate";
            }

            premiumDueCountC = dbHelper.queryLong(database, query);

        } // end of if

        premiumDueConfig = dbHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' "
                        + "and DAYs=0");
        if (premiumDueConfig != 0) {
            // Refreshes premiumDueDate0 for the premium-due IN list.
            setDateOffset(Calendar.DAY_OF_YEAR, 0);

            premiumDueDate0 = year + "-" + monthText + "-" + dayText;

            long premiumDueOption = dbHelper.queryLong(database,
                    "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium "
                            + "Due'");
            if (premiumDueOption == 0) {
                query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                        + premiumDueDate0
                        + "') and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                        + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  "
                        + "and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' order by FUPDate";
            } else {
                query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "('"
                        + premiumDueDate0
                        + "') and  paymode not like 'SGL' and  paymode not like 'MLY' and  Status not like '%SURRENDERED%' "
                        + "and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                        + "and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  " + "paymode not like '%SINGLE%' order by FUPDate";
            }

            premiumDueCountC = dbHelper.queryLong(database, query);

        } // end of if

        // Joins the five Premium Due dates into an IN list; a date whose setting is inactive
        // appears as 'null', which a real date never equals, so only active offsets select rows.
        String pdplc = "'" + premiumDueDate0 + "','" + premiumDueDate2 + "','" + premiumDueDate7 + "','" + premiumDueDate15 + "','"
                + premiumDueDate30 + "'";
        // Column order fixes the cursor indexes in loadReminders: 0 PrimeKey, 1 MemberName, 2
        // PolicyNo, 3 FUPDate, 4 TotalPremium, 5 doc, 6 plan, 7 Address, 8 Agency_Primekey. The IN
        // list's closing parenthesis is appended by the branch below.
        query = "Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,TotalPremium,doc,plan,Address,Agency_Primekey from policies,FamilyMemberMaster "
                + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in " + "(" + "" + pdplc + "";
        long premiumDueOption = dbHelper.queryLong(database,
                "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium " + "Due'");
        // Same Extra1 choice as in the counts: a non-zero value also excludes MLY.
        if (premiumDueOption == 0) {
            query = query
                    + ") and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                    + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%' and Status not like '%Cooling Off%'  and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  " + "paymode not like '%SINGLE%'  " + "order by FUPDate";
        } else {
            query = query
                    + ") and  paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                    + "and  Status not like '%MATUREITY%' and Status not like '%Cooling Off%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  " + "paymode not like '%SINGLE%'  and  paymode not like 'MLY' " + "order by FUPDate";
        }

        // Kept as the premium-due list query before query is reused for the pending counts.
        String qpp = query;

        query = "";
        long pendingCountC = 0;
        premiumDueConfig = dbHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' "
                        + "and DAYs=15");
        if (premiumDueConfig != 0) {
            // Refreshes pendingDate15 for the pending list.
            setDateOffset(Calendar.DAY_OF_YEAR, -15);

            pendingDate15 = year + "-" + monthText + "-" + dayText;

            query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between " + "'"
                    + pendingDate15 + "' and '"
                    + pendingDate15 + "' and  paymode not like 'SGL' "
                    + " and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                    + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                    + "and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  " + "Status not like '%SINGLE%' order by FUPDate";

            pendingCountC = dbHelper.queryLong(database, query);

        } // end of if

        premiumDueConfig = dbHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' "
                        + "and DAYs=25");
        if (premiumDueConfig != 0) {
            // Refreshes pendingDate25 for the pending list.
            setDateOffset(Calendar.DAY_OF_YEAR, -25);

            pendingDate25 = year + "-" + monthText + "-" + dayText;

            query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between " + "'"
                    + pendingDate25 + "' and '"
                    + pendingDate25 + "' and  paymode not like 'SGL' "
                    + " and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                    + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                    + "and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  " + "Status not like '%SINGLE%' order by FUPDate";

            pendingCountC = dbHelper.queryLong(database, query);

        } // end of if

        premiumDueConfig = dbHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' "
                        + "and DAYs=90");
        if (premiumDueConfig != 0) {
            // Refreshes pendingDate90 for the pending list.
            setDateOffset(Calendar.DAY_OF_YEAR, -90);

            pendingDate90 = year + "-" + monthText + "-" + dayText;

            query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between " + "'"
                    + pendingDate90 + "' and '"
                    + pendingDate90 + "' and  paymode not like 'SGL' "
                    + " and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                    + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                    + "and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  " + "Status not like '%SINGLE%' order by FUPDate";

            pendingCountC = dbHelper.queryLong(database, query);

        } // end of if

        premiumDueConfig = dbHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' "
                        + "and DAYs=150");
        if (premiumDueConfig != 0) {
            // Refreshes pendingDate150 for the pending list.
            setDateOffset(Calendar.DAY_OF_YEAR, -150);

            pendingDate150 = year + "-" + monthText + "-" + dayText;

            query = "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between " + "'"
                    + pendingDate150 + "' and '"
                    + pendingDate150 + "' and  paymode not like 'SGL' "
                    + " and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' "
                    + "and  Status not like '%MATUREITY%' and  Status not like '%MATURE%'  "
                    + "and  Status not like '%FULLY%' and Status not like '%Cooling Off%'  and  Status not like '%DEATH%'  and  " + "Status not like '%SINGLE%' order by FUPDate";

            pendingCountC = dbHelper.queryLong(database, query);

        } // end of if

        // Pending list over the four look-back dates, with no Extra1 payment-mode check. Columns
        // map to the pending-list indexes in loadReminders: 0 PrimeKey, 1 MemberName, 2 PolicyNo,
        // 3 FUPDate, 4 Agency_Primekey, 5 TotalPremium, 6 DOC, 7 PayMode, 8 plan, 9 Address, 10
        // MobileNo, 11 Term, 12 PPT.
        String ppp = "Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,Agency_Primekey,TotalPremium,DOC,PayMode,plan,Address, MobileNo,Term,PPT from policies,FamilyMemberMaster "
                + "where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in (" + "'" + pendingDate15 + "','" + pendingDate25 + "','" + pendingDate90 + "','" + pendingDate150 + "'" + ")  and  "
                + "paymode not like 'SGL' and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and Status not like '%Cooling Off%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  Status " + "not like '%SINGLE%'  " + "order by FUPDate";

        query = "";
        long sbCountC = 0;

        premiumDueConfig = dbHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='SB' "
                        + "and DAYs=30");
        if (premiumDueConfig != 0) {
            // Refreshes sbDate30 for the SB list.
            setDateOffset(Calendar.DAY_OF_YEAR, 30);

            sbDate30 = year + "-" + monthText + "-" + dayText;

            query = "Select    Count(policies.PrimeKey) from policies,FamilyMemberMaster,SBTable " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and "
                    + "policies.PolicyNo=SBTable.PolicyNo and SBDate between " + "'" + sbDate30 + "' and '"
                    + sbDate30 + "' order by SBDate";
            sbCountC = dbHelper.queryLong(database, query);

        } // end of if

        premiumDueConfig = dbHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='SB' "
                        + "and DAYs=90");
        if (premiumDueConfig != 0) {
            // Refreshes sbDate90 for the SB list.
            setDateOffset(Calendar.DAY_OF_YEAR, 90);

            sbDate90 = year + "-" + monthText + "-" + dayText;

            query = "Select    Count(policies.PrimeKey) from policies,FamilyMemberMaster,SBTable " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and "
                    + "policies.PolicyNo=SBTable.PolicyNo and SBDate between " + "'" + sbDate90 + "' and '"
                    + sbDate90 + "' order by SBDate";
            sbCountC = dbHelper.queryLong(database, query);

        } // end of if

        // IN list for the two SB dates; an inactive offset contributes 'null'.
        String pdplc33 = "'" + sbDate30 + "','" + sbDate90 + "'";
        // String.format gets no arguments, so the text must stay free of % specifiers or it
        // throws; the dates contain none. Columns: 0 PrimeKey, 1 MemberName, 2 PolicyNo, 3 SBDate,
        // 4 SBAmt, 5 Address, 6 FUPDate, 7 Agency_Primekey.
        String sbsql = String
                .format("Select distinct policies.PrimeKey, MemberName,policies.PolicyNo,SBDate,SBAmt,Address,FUPDate,Agency_Primekey from policies,FamilyMemberMaster,SBTable " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and "
                        + "policies.PolicyNo=SBTable.PolicyNo and SBDate in (" + "" + pdplc33 + "" + ") order by SBDate");

        query = "";
        long maturityCountC = 0;

        premiumDueConfig = dbHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Maturity' "
                        + "and DAYs=30");
        if (premiumDueConfig != 0) {
            // Refreshes maturityDate30 for the maturity list.
            setDateOffset(Calendar.DAY_OF_YEAR, 30);

            maturityDate30 = year + "-" + monthText + "-" + dayText;

            query = "Select    Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and " + "MaturityDate between "
                    + "'" + maturityDate30 + "' and '"
                    + maturityDate30 + "' order by MaturityDate";
            maturityCountC = dbHelper.queryLong(database, query);

        } // end of if

        premiumDueConfig = dbHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Maturity' "
                        + "and DAYs=90");
        if (premiumDueConfig != 0) {
            // Refreshes maturityDate90 for the maturity list.
            setDateOffset(Calendar.DAY_OF_YEAR, 90);

            maturityDate90 = year + "-" + monthText + "-" + dayText;

            query = "Select  Count(policies.PrimeKey) from policies,FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and " + "MaturityDate between "
                    + "'" + maturityDate90 + "' and '"
                    + maturityDate90 + "' order by MaturityDate";
            maturityCountC = dbHelper.queryLong(database, query);

        } // end of if

        // Two maturity dates; an inactive offset contributes 'null'.
        String maturityDates = "'" + maturityDate30 + "','" + maturityDate90 + "'";
        // Columns: 0 PrimeKey, 1 MemberName, 2 PolicyNo, 3 MaturityDate, 4 Agency_Primekey, 5
        // Address, 6 FUPDate. No status filter applies, so any policy with a matching MaturityDate
        // is listed.
        query = "Select distinct policies.PrimeKey, MemberName,PolicyNo,MaturityDate,Agency_Primekey,Address,FUPDate from policies,"
                + "FamilyMemberMaster " + "where LA_Primekey=FamilyMemberMaster.PrimeKey and MaturityDate in " + "(" + "" + maturityDates + "" + ") order by MaturityDate";

        String mrsql = query;

        query = "";
        long birthdayCount = 0;

        premiumDueConfig = dbHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Birthday' "
                        + "and DAYs=0");
        if (premiumDueConfig != 0) {
            // Sets birthdayDate to today; with the setting off, the field keeps whatever it held,
            // which is null on a fresh instance.
            setDateOffset(Calendar.DAY_OF_YEAR, 0);

            birthdayDate = year + "-" + monthText + "-" + dayText;

            query = "Select  Count(PrimeKey) from FamilyMemberMaster " + "where strftime('%m-%d', R_DOB) between " + "'" + birthdayDate.substring(5, 10) + "' and '"
                    + birthdayDate.substring(5, 10) + "'  " + "order by MemberName";
            birthdayCount = dbHelper.queryLong(database, query);

        } // end of if

        // Unlike the birthday count, this query joins policies and keeps PolicyNo in the distinct
        // set. A member holding several policies therefore comes back once per policy and gets one
        // greeting per row.
        // With the birthday reminder off there is no date, and the list matches nothing ('null').
        String birthdayKey = birthdayDate == null ? "null" : birthdayDate.substring(5, 10);
        // Columns: 0 MemberName, 1 R_DOB, 2 Age, 3 PolicyNo, 4 Agency_Primekey, 5 MobileNo.
        query = "Select distinct MemberName,R_DOB,Age,PolicyNo,Agency_Primekey, MobileNo from policies,FamilyMemberMaster "
                + "where LA_Primekey=FamilyMemberMaster.PrimeKey and strftime('%m-%d', R_DOB) between " + "'" + birthdayKey + "' and '" + birthdayKey
                + "'  " + "order by R_DOB ASC";
        String birthsql = query;

        // The constructor copies the five query strings and resets the shared item lists; execute
        // then runs loadReminders on a background thread and onPostExecute on the main thread.
        ReminderTask reminderTask = new ReminderTask(qpp, ppp, sbsql, mrsql, birthsql);
        reminderTask.execute();

    }

    /**
     * Inner task, so it reaches the receiver's database, context, item lists and contacts
     * directly; the five query strings come from sendReminders.
     */
    public class ReminderTask extends AsyncTask<String, String, String> {

        public String premiumDueQuery = "";
        public String lateNoticeQuery = "";
        public String moneyBackQuery = "";
        public String maturityQuery = "";
        public String birthdayQuery = "";

        /**
         * Besides storing the queries, replaces all five shared item lists with empty ones, so
         * rows from an earlier task on the same instance are dropped; contacts is left as it is.
         */
        public ReminderTask(String premiumDueQuery, String lateNoticeQuery, String moneyBackQuery, String maturityQuery, String birthdayQuery) {
            this.premiumDueQuery = premiumDueQuery;
            this.lateNoticeQuery = lateNoticeQuery;
            this.moneyBackQuery = moneyBackQuery;
            this.maturityQuery = maturityQuery;
            this.birthdayQuery = birthdayQuery;

            premiumDueItems = new ArrayList<PolicySummary>();

            lateNoticeItems = new ArrayList<PolicyDetailFull>();

            moneyBackItems = new ArrayList<MoneyBackItem>();

            maturityItems = new ArrayList<MaturityItem>();

            birthdayItems = new ArrayList<AgentRecord>();

        }

        /**
         * Ignores its parameters; all inputs come from the fields set in the constructor.
         */
        @Override
        public String doInBackground(String... strs) {

            loadReminders();

            return null;
        }

        /**
         * Runs on the main thread after loadReminders. Only contacts decides what happens: when it
         * holds entries, the target package is looked up and, if present, the whole list goes out
         * in one broadcast; otherwise a toast asks for the install. Errors are swallowed.
         */
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                if (premiumDueItems == null) {
                    premiumDueItems = new ArrayList<PolicySummary>();
                }
                if (lateNoticeItems == null) {
                    lateNoticeItems = new ArrayList<PolicyDetailFull>();
                }
                if (moneyBackItems == null) {
                    moneyBackItems = new ArrayList<MoneyBackItem>();
                }
                if (maturityItems == null) {
                    maturityItems = new ArrayList<MaturityItem>();
                }
                if (birthdayItems == null) {
                    birthdayItems = new ArrayList<AgentRecord>();
                }

                if (contacts != null) {
                    if (contacts.size() > 0) {

                        String data = "";
                        boolean success = false;

                        // Package that receives the messages; getPackageInfo throws
                        // NameNotFoundException when it is not installed, which leaves success
                        // false.
                        String SMS_APP_PACKAGE_NAME = "articulate.mitramessage";
                        PackageManager packageManager = context.getPackageManager();
                        try {
                            packageManager.getPackageInfo(SMS_APP_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
                            success = true;
                        } catch (PackageManager.NameNotFoundException e) {
                        }

                        if (!success) {
                            Toast.makeText(context, "SMS App not Installed!!!,\n" + "First Install it..", Toast.LENGTH_LONG).show();
                        }

                        if (success) {

                            // Gson serializes the whole ContactsModel list into one JSON array
                            // string.
                            Gson gson = new Gson();
                            data = gson.toJson(contacts);

                            // Explicit broadcast: the action string and setPackage together select
                            // the receiver in the target package, and the JSON travels in the
                            // contactmsg extra. FLAG_INCLUDE_STOPPED_PACKAGES lets it reach that
                            // package even while the package is in the stopped state.
                            Intent messageIntent = new Intent();
                            messageIntent.setAction("articulate.mitra.agentapp");
                            messageIntent.setPackage("articulate.mitramessage"); // set package name to destination.
                            messageIntent.putExtra("contactmsg", data);
                            messageIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                            context.sendBroadcast(messageIntent);

                        } // end of success
                    }
                }

            } catch (Exception c) {

            }
        }

        /**
         * Runs the five list queries in turn, each in its own try so that a failure abandons only
         * the rest of that section. Each section first reads its rows into an item list. It then
         * builds a message per item, signed with the Letterhead name and mobile number and
         * addressed to the MobileNo found by policy number. Only numbers longer than 7 characters
         * become ContactsModel entries. Returns null.
         */
        public String loadReminders() {

// --------------- Premium due list start------------------------
            try {

                // Reads the shared connection that onReceive opened.
                SQLiteDatabase db = getDatabase(AlarmReceiver.this);

                Cursor c = db.rawQuery(premiumDueQuery, null);

                // moveToNext steps from before the first row to the first; an empty result lands
                // after the last row, so the loop body never runs.
                c.moveToNext();
                while (!c.isAfterLast()) {
                    // Concatenating with "" turns a NULL column into the text null instead of
                    // throwing.
                    String primeKey = "" + c.getString(0);
                    String name = "" + c.getString(1);
                    String policyno = "" + c.getString(2);
                    String duedate = "" + PolicyActivity.convertDateToDisplay(c.getString(3));
                    // Passes TotalPremium, doc, plan and the raw FUPDate; a non-numeric premium
                    // throws and ends this whole section before any of its messages are built.
                    String comm = "" + calculateCommission(c.getString(4), c.getString(5), c.getString(6), c.getString(3));
                    String address = "" + c.getString(7);
                    String agent = "" + c.getString(8);

                    PolicySummary ig = new PolicySummary(primeKey, name, policyno, duedate, comm, address, agent);

                    // Items are collected first; messages are built in the second pass below.
                    premiumDueItems.add(ig);

                    c.moveToNext();
                }

                for (int i = 0; i < premiumDueItems.size(); i++) {

                    // The message uses getAgentCode as the policy number, which also keys the
                    // mobile lookup, getStatus as the due date and getPremium as the amount.
                    String name = premiumDueItems.get(i).getName();
                    String code = premiumDueItems.get(i).getAgentCode();
                    String date = premiumDueItems.get(i).getStatus();
                    String amt = premiumDueItems.get(i).getPremium();

                    // Letterhead name and number are queried again for every item and appended as
                    // the signature.
                    String brand = dbHelper.queryString(AlarmReceiver.this.getDatabase(AlarmReceiver.this), "select Name from Letterhead");
                    String number = dbHelper.queryString(AlarmReceiver.this.getDatabase(AlarmReceiver.this), "select MobileNumber from Letterhead");

                    // Message text: member name, policy number, display due date and the amount
                    // after the currency sign, then the signature.
                    String tmp = "*LIC Premium Due Reminder*\n\n" + "Respected " + name + ",\n" + "your LIC Policy No " + code + "\n" + "is due on " + date + " for \u20B9 "
                            + amt + "\n" + "Ignore if you are paid already.\n\n" + "From,\n" + brand + "\n" + number;

                    // Finds the insured member's MobileNo through the policy's LA_Primekey link,
                    // with the policy number spliced into the SQL text.
                    String queryStr = "Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno='" + premiumDueItems.get(i).getAgentCode() + "'";

                    String contact = dbHelper.queryString(AlarmReceiver.this.getDatabase(AlarmReceiver.this), queryStr);

                    // Drops null and short values; a 7-character number such as 9876543 is skipped
                    // while 8 characters pass.
                    if ((contact != null) && (contact.length() > 7)) {
                        ContactsModel info = new ContactsModel();
                        info.setContact(contact);
                        info.setDetails(tmp);
                        info.setIscheck(true);
                        contacts.add(info);
                    }

                }

                if (!c.isClosed()) {
                    c.close();
                }

            } catch (Exception e) {

            }
// --------------- Premium due list end--------------------------

// --------------- Late Fee list start--------------------------
            try {

                SQLiteDatabase db = getDatabase(AlarmReceiver.this);

                // Today as dd-MM-yyyy, passed to LapseCalculator.buildReportRow as the current
                // date.
                String curFUPDATE = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

                // lateNoticeQuery is the pending list built in sendReminders, so the indexes below
                // follow its column order.
                Cursor c = db.rawQuery(lateNoticeQuery, null);
                c.moveToNext();
                // Empty results skip the loop.
                if (c.getCount() > 0) {
                    while (!c.isAfterLast()) {
                        // Indexes follow the pending columns: 8 plan, 7 PayMode, 5 TotalPremium, 3
                        // FUPDate.
                        String plan = "" + c.getString(8);
                        String mode = "" + c.getString(7);
                        String premium = "" + c.getString(5);
                        String duedate = "" + PolicyActivity.convertDateToDisplay(c.getString(3));
                        String currentDate = "" + curFUPDATE;
                        PolicyActivity.convertDateToDisplay(c.getString(6));

                        // Returns a row of text fields; this code parses [0] as an int, [1] and
                        // [2] as doubles and passes [3] through unchanged.
                        String[] entryData = LapseCalculator.buildReportRow(plan, mode, premium, duedate, currentDate);

                        // accrueInterest also needs plan as an integer, so a plan code with
                        // non-digits throws and ends the section; DOC (6) and FUPDate (3) go in
                        // display form, PayMode (7) raw.
                        String graceint = String.valueOf(LapseCalculator.accrueInterest(Double.parseDouble(entryData[2]), Double.parseDouble(entryData[1]),
                                Integer.parseInt(c.getString(8)), "" + PolicyActivity.convertDateToDisplay(c.getString(6)),
                                "" + PolicyActivity.convertDateToDisplay(c.getString(3)), "" + c.getString(7), Integer.parseInt(entryData[0])));

                        // Difference between the accrued figure and entryData[2], passed through
                        // NumberUtils.roundToTenth.
                        String penaltyint = String.valueOf(NumberUtils.roundToTenth(Double.parseDouble(graceint) - Double.parseDouble(entryData[2])));

                        // Eighteen constructor arguments; "late" is a fixed tag, graceint and
                        // penaltyint are the computed values, and the rest are raw columns or
                        // entryData fields.
                        PolicyDetailFull ig = new PolicyDetailFull("" + c.getString(0), "" + c.getString(1), "" + c.getString(2), "" + c.getString(3), "" + graceint, "late",
                                "" + c.getString(5), "" + entryData[1], "" + penaltyint, "" + entryData[0], "" + c.getString(9), "" + entryData[3], "" + c.getString(10),
                                "" + c.getString(8), "" + c.getString(11), "" + c.getString(12), "" + c.getString(7), "" + c.getString(4));

                        lateNoticeItems.add(ig);

                        c.moveToNext();
                    } // end of while
                } // end of if

                for (int i = 0; i < lateNoticeItems.size(); i++) {

                    // The message uses getPolicyName as the name, getAddress as the policy number
                    // (also the lookup key), getAgentCode as the date to convert and getStartDate
                    // as the amount.
                    String name = lateNoticeItems.get(i).getPolicyName();
                    String code = lateNoticeItems.get(i).getAddress();
                    String date = PolicyActivity.convertDateToDisplay(lateNoticeItems.get(i).getAgentCode());
                    String amt = lateNoticeItems.get(i).getStartDate();

                    String brand = dbHelper.queryString(AlarmReceiver.this.getDatabase(AlarmReceiver.this), "select Name from Letterhead");
                    String number = dbHelper.queryString(AlarmReceiver.this.getDatabase(AlarmReceiver.this), "select MobileNumber from Letterhead");

                    // Asks for payment before the late fee, followed by the signature.
                    String tmp = "*LIC Premium Notice*\n\n" + "Respected " + name + ",\n" + "your LIC Policy No " + code + " was due on " + date + " \n" + "for \u20B9 " + amt + ".\n\n"
                            + "Please pay to avoid LATE FEE.\n" + "Reagrds\n" + brand + "\n" + number;

                    String queryStr = "Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno='" + lateNoticeItems.get(i).getAddress()
                            + "'";

                    // Same mobile lookup and length filter as the premium-due section.
                    String contact = dbHelper.queryString(AlarmReceiver.this.getDatabase(AlarmReceiver.this), queryStr);

                    if ((contact != null) && (contact.length() > 7)) {
                        ContactsModel info = new ContactsModel();
                        info.setContact(contact);
                        info.setDetails(tmp);
                        info.setIscheck(true);
                        contacts.add(info);
                    }

                }

                if (!c.isClosed()) {
                    c.close();
                }

            } catch (Exception e) {

            }
// --------------- Late Fee list end--------------------------

// --------------- Money Back list start--------------------------
            try {

                SQLiteDatabase db = getDatabase(AlarmReceiver.this);

                // moneyBackQuery is the SB list, so a policy with several SB rows on the same date
                // yields several items and messages.
                Cursor c = db.rawQuery(moneyBackQuery, null);
                c.moveToNext();
                if (c.getCount() > 0) {
                    while (!c.isAfterLast()) {

                        // Arguments are passed out of column order (6 FUPDate before 4 SBAmt and 5
                        // Address, then 3 SBDate and 7 Agency_Primekey), so the constructor's
                        // parameter order decides which getter returns which column. Column 0 is
                        // passed without the "" prefix and can stay null.
                        MoneyBackItem ig = new MoneyBackItem(c.getString(0), "" + c.getString(1), "" + c.getString(2), "" + c.getString(6), "" + c.getString(4), "" + c.getString(5),

                                "" + c.getString(3),

                                "" + c.getString(7));

                        moneyBackItems.add(ig);

                        c.moveToNext();
                    }
                }

                for (int i = 0; i < moneyBackItems.size(); i++) {

                    // Single expression building the message, with both Letterhead queries inline;
                    // getDate is converted for display and getAmount follows the currency sign.
                    String tmp = "*Money Back Reminder*\n\n" + "Respected " + moneyBackItems.get(i).getName() + ", your LIC Policy No " + moneyBackItems.get(i).getPolicyNo() + " will due for money back " + "benefit on " + PolicyActivity.convertDateToDisplay(moneyBackItems.get(i).getDate()) + " for \u20B9 "
                            + moneyBackItems.get(i).getAmount() + ".\n\n" + "Please contact for more details\n\n" + "Regards\n" + (dbHelper.queryString(AlarmReceiver.this.getDatabase(AlarmReceiver.this), "select Name from Letterhead") + "\n" + dbHelper.queryString(AlarmReceiver.this.getDatabase(AlarmReceiver.this), "select MobileNumber from Letterhead"));

                    // Mobile number found through the policy number, as in the other sections.
                    String queryStr = "Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno='" + moneyBackItems.get(i).getPolicyNo() + "'";

                    String contact = dbHelper.queryString(AlarmReceiver.this.getDatabase(AlarmReceiver.this), queryStr);

                    if ((contact != null) && (contact.length() > 7)) {
                        ContactsModel info = new ContactsModel();
                        info.setContact(contact);
                        info.setDetails(tmp);
                        info.setIscheck(true);
                        contacts.add(info);
                    }
                }

                if (!c.isClosed()) {
                    c.close();
                }

            } catch (Exception e) {

            }
// --------------- Money Back list end--------------------------

// --------------- Maturity list start--------------------------
            try {

                SQLiteDatabase db = getDatabase(AlarmReceiver.this);

                // maturityQuery is the maturity list built from the two maturity dates.
                Cursor c = db.rawQuery(maturityQuery, null);
                c.moveToNext();
                if (c.getCount() > 0) {
                    while (!c.isAfterLast()) {

                        // Column 4 (Agency_Primekey) is passed twice, as the fifth and eighth
                        // arguments; columns 0 to 6 otherwise follow the maturity query order.
                        MaturityItem ig = new MaturityItem("" + c.getString(0), "" + c.getString(1), "" + c.getString(2),

                                "" + c.getString(3),

                                "" + c.getString(4), "" + c.getString(5), "" + c.getString(6), "" + c.getString(4));

                        maturityItems.add(ig);

                        c.moveToNext();
                    }
                }

                for (int i = 0; i < maturityItems.size(); i++) {

                    String name = maturityItems.get(i).getName();
                    String code = maturityItems.get(i).getPolicyNo();
                    // getDate is converted for display as the maturity date in the message.
                    String date = PolicyActivity.convertDateToDisplay(maturityItems.get(i).getDate());

                    String brand = dbHelper.queryString(AlarmReceiver.this.getDatabase(AlarmReceiver.this), "select Name from Letterhead");
                    String number = dbHelper.queryString(AlarmReceiver.this.getDatabase(AlarmReceiver.this), "select MobileNumber from Letterhead");

                    String tmp = "*Maturity Reminder*\n\n" + "Respected " + name + ",\n" + "your LIC Policy No " + code + " will due for Maturity Benefit on " + date + ".\n\n" + "Please " + "contact for more details\n\n" + "Regards\n" + brand + "\n" + number;

                    String queryStr = "Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno='" + maturityItems.get(i).getPolicyNo() + "'";

                    // Same mobile lookup and length filter as the other sections.
                    String contact = dbHelper.queryString(AlarmReceiver.this.getDatabase(AlarmReceiver.this), queryStr);

                    if ((contact != null) && (contact.length() > 7)) {
                        ContactsModel info = new ContactsModel();
                        info.setContact(contact);
                        info.setDetails(tmp);
                        info.setIscheck(true);
                        contacts.add(info);
                    }

                }

                if (!c.isClosed()) {
                    c.close();
                }

            } catch (Exception e) {

            }
// --------------- Maturity list end--------------------------

// --------------- Birthday list start--------------------------
            try {
                SQLiteDatabase db = getDatabase(AlarmReceiver.this);

                Cursor c = db.rawQuery(birthdayQuery, null);

                // Advances before each check, so the first pass moves to the first row and an
                // empty result breaks at once.
                while (true) {

                    c.moveToNext();

                    if (!c.isAfterLast()) {

                        // Takes MemberName, R_DOB, PolicyNo, Agency_Primekey and MobileNo; Age (2)
                        // is skipped.
                        AgentRecord ig = new AgentRecord("" + c.getString(0), "" + c.getString(1), "" + c.getString(3), "" + c.getString(4), "" + c.getString(5));
                        birthdayItems.add(ig);
                    } else {
                        break;
                    }
                }

                int k = birthdayItems.size();

                for (int i = 0; i < k; i++) {

                    String name = birthdayItems.get(i).getName();

                    String brand = dbHelper.queryString(AlarmReceiver.this.getDatabase(AlarmReceiver.this), "select Name from Letterhead");
                    String number = dbHelper.queryString(AlarmReceiver.this.getDatabase(AlarmReceiver.this), "select MobileNumber from Letterhead");

                    // The greeting uses only the member name and the signature, with no policy
                    // data.
                    String tmp = "Respected " + name + ",\n\nMay you be blessed with sound health and enormous " + "wealth in the coming years! Happy birthday!\n\n" + "Regards\n" + brand + "\n" + number;

                    // getCode keys the MobileNo lookup as a policy number, although the query
                    // already selected MobileNo in column 5.
                    String queryStr = "Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno='" + birthdayItems.get(i).getCode() + "'";

                    String contact = dbHelper.queryString(AlarmReceiver.this.getDatabase(AlarmReceiver.this), queryStr);

                    if ((contact != null) && (contact.length() > 7)) {
                        ContactsModel info = new ContactsModel();
                        info.setContact(contact);
                        info.setDetails(tmp);
                        info.setIscheck(true);
                        contacts.add(info);
                    }

                }

                if (!c.isClosed()) {
                    c.close();
                }

                // Returns from inside the try; the final return covers an error in the birthday
                // section.
                return null;
            } catch (Exception e) {
            }

// --------------- Birthday list end--------------------------
            return null;
        }
    }

    /**
     * Sets year, monthOfYear, dayOfMonth, dayText and monthText to today shifted by amount units
     * of field. Every call starts from the current time, so offsets do not accumulate between
     * calls. Example: amount -15 on the 10th of March gives month 02 and day 23 in a non-leap year
     * (24 in a leap year).
     */
    public final void setDateOffset(int field, int amount) {
        calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR still rolls the month and year, since Calendar.add carries into
        // larger fields.
        calendar.add(field, amount);

        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1.
        monthOfYear = calendar.get(Calendar.MONTH) + 1;
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        dayText = "" + dayOfMonth;
        monthText = "" + monthOfYear;

        // Pads to two digits so the built text keeps the yyyy-MM-dd layout; for example 5 becomes
        // 05.
        if (dayText.length() == 1) {
            dayText = "0" + dayText;
        }

        if (monthText.length() == 1) {
            monthText = "0" + monthText;
        }
    }

}
