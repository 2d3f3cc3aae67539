/*
 * Counts the reminders due today and posts notifications. For each reminder type flagged active in
 * ReminderSetting, countDueReminders shifts today's date by a fixed number of days, formats it as
 * yyyy-MM-dd, counts matching rows in the policy, family-member and SBTable tables, and adds that
 * count to a running total. The database handle is opened on the first count and kept for later
 * calls. The calendar and date fields act as shared scratch state that every active block
 * overwrites. showNotification is independent of the count: it posts a single notification that
 * opens the given intent when tapped.
 */
package articulate.mitra.agentapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.data.DataHelper;
import app.data.PolicyActivity;

import app.service.BaseService;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Keeps the state used for counting in public instance fields, so a caller can read the last
 * computed date strings after countDueReminders returns.
 */
public class MyService extends BaseService {
    /**
     * Scratch values that every active reminder block overwrites in turn; after a call they hold
     * the values of the last active block, which is the birthday block when it is enabled.
     */
    public Calendar c;
    public int year, month;
    public  int dayOfMonth;
    /**
     * Every settings lookup and count in countDueReminders goes through this helper's queryLong,
     * which returns one long per query.
     */
    public PolicyActivity queryHelper;
    /**
     * Each date string is assigned only when its reminder block runs. A disabled block leaves its
     * field at the value from an earlier call, or null if the block never ran.
     */
    public String premiumDueTodayDate,premiumDue30Date,premiumDue15Date,premiumDue7Date,premiumDue2Date,pending90Date,pending150Date,sbDate30,sbDate90,maturityDate30,maturityDate90,birthdayDate,pending15Date,pending25Date;
    /**
     * Stays null until the first countDueReminders call opens it, then is reused by every later
     * call.
     */
    public SQLiteDatabase database;
    /**
     * Concatenated with DATABASE_NAME when the database is opened. Both fields are static and
     * non-final, so changing them before the first count changes which file is opened.
     */
    public static String DATABASE_PATH=  "/data/data/articulate.mitra.agentapp/databases/" ;

    public static String DATABASE_NAME= "datafile.sqlite";

    /**
     * Builds a notification with the app logo, title and body, and posts it so that a tap launches
     * the given intent. Any exception during setup or posting is caught and dropped, so the caller
     * receives no signal of failure.
     */
    public void showNotification(Context context, String title, String body, Intent intent){
        try {

            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The builder below repeats this same literal instead of using this variable, so both
            // must be changed together or notifications will target a channel that was never
            // created.
            String channelId = "channel-01";
            String channelName = "Channel Name";

            int importance = 0;
            // Notification channels exist only from API 26. On older versions no channel is
            // created, and the importance value is not passed anywhere.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(
                        channelId, channelName, importance);
                // This runs on every call. Creating a channel with an id that already exists does
                // not add a second channel.
                notificationManager.createNotificationChannel(mChannel);
            }
            Intent mIntent = intent;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel-01");
            mBuilder.setSmallIcon(R.drawable.logo1);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(body);

            // Only the supplied intent is added, with no parent activities, so the task stack that
            // the tap launches contains just that one activity.
            TaskStackBuilder stackBuilder = TaskStackBuilder
                    .create(context);
            stackBuilder.addNextIntent(mIntent);

            // From API 31 every PendingIntent must declare whether it is mutable. Leaving out
            // FLAG_IMMUTABLE on those versions makes getPendingIntent throw, and the catch below
            // would then silently drop the notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Request code 0 together with FLAG_UPDATE_CURRENT means later calls reuse the
                // same PendingIntent and overwrite its extras with those of the newest intent.
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(
                                0,
                                PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE
                        );
                mBuilder.setContentIntent(resultPendingIntent);
            }else {
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(
                                0,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );
                mBuilder.setContentIntent(resultPendingIntent);
            }

            // The fixed id 1 makes each call replace the previous notification instead of adding
            // another one.
            notificationManager.notify(1, mBuilder.build());
        } catch (Exception e) {

        }
    }


    public MyService() {
        DataHelper helper = new DataHelper(this);
        // countDueReminders needs queryHelper to be set before it runs. It is assigned here and is
        // not replaced anywhere else in this class.
        queryHelper = new PolicyActivity();
        ArrayList<String> allremarklist=new ArrayList<>();
    }

    // Sums the counts of all active reminder types; any failure yields 0.
    public long countDueReminders(){
        // Accumulates the per-type counts. It only ever grows, because each count is added and
        // none is subtracted.
        long remindercount=0;
            try {
                // Opening with OPEN_READWRITE and no CREATE flag throws if the file is missing.
                // The catch then returns 0 and database stays null, so the next call tries again.
                if (database == null) {
                    database = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
                }
                //Due type reminder ...
                long isreminder;
                // ISACTIVE is treated as a flag, and any nonzero value enables the block. For
                // Premium Due, DAYs is the negative of the offset applied, so DAYs=-30 counts
                // policies whose FUPDate is 30 days from today.
                isreminder = queryHelper.queryLong(database, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=-30");
                if (isreminder != 0) {
                    c = Calendar.getInstance();
                    // Adding to DAY_OF_YEAR rolls over months and years. For example, day 20 of
                    // month 12 plus 30 days gives day 19 of month 1 in the following year.
                    c.add(Calendar.DAY_OF_YEAR, 30);
                    year = c.get(Calendar.YEAR);
                    // Calendar months are zero-based, so 1 is added to get the month numbers 1 to
                    // 12.
                    month = c.get(Calendar.MONTH) + 1;

                    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                    String dayofmonth = "" + dayOfMonth;
                    String month1 = "" + month;

                    // Zero-padding makes the string yyyy-MM-dd. For example, year Y, month 3 and
                    // day 7 become Y-03-07. SQLite compares these text values lexically, so a
                    // match requires FUPDate to be stored in the same padded form.
                    if (dayofmonth.length() == 1) {
                        dayofmonth = "0" + dayofmonth;
                    }
                    if (month1.length() == 1) {
                        month1 = "0" + month1;
                    }
                    premiumDue30Date = year + "-" + month1 + "-" + dayofmonth;
                    long total;
                    // This lookup has no DAYs filter, so one Extra1 value controls every Premium
                    // Due offset. Zero excludes only paymode 'SGL', and a nonzero value also
                    // excludes 'MLY'.
                    long isextra = queryHelper.queryLong(database, "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium Due'");
                    if (isextra == 0) {
                        // Using the same date at both ends of BETWEEN makes this an exact-day
                        // match, and ORDER BY has no effect on a count. Policies without a
                        // matching FamilyMemberMaster row are not counted, because of the join.
                        // NOT LIKE without wildcards acts as a case-insensitive inequality for
                        // ASCII text.
                        total = queryHelper.queryLong(database, "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between '" + premiumDue30Date + "' and '" + premiumDue30Date + "' and  paymode not like 'SGL' order by FUPDate");
                    } else {
                        total = queryHelper.queryLong(database, "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between '" + premiumDue30Date + "' and '" + premiumDue30Date + "' and  paymode not like 'SGL' and  paymode not like 'MLY' order by FUPDate");
                    }
                    remindercount += total;
                }

                // Same as the 30-day block, but with a 15-day offset, and the result is stored in
                // premiumDue15Date.
                isreminder = queryHelper.queryLong(database, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=-15");
                if (isreminder != 0) {
                    c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 15);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH) + 1;

                    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                    String dayofmonth = "" + dayOfMonth;
                    String month1 = "" + month;

                    if (dayofmonth.length() == 1) {
                        dayofmonth = "0" + dayofmonth;
                    }
                    if (month1.length() == 1) {
                        month1 = "0" + month1;
                    }
                    premiumDue15Date = year + "-" + month1 + "-" + dayofmonth;
                    long total;
                    long isextra = queryHelper.queryLong(database, "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium Due'");
                    if (isextra == 0) {
                        total = queryHelper.queryLong(database, "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between '" + premiumDue15Date + "' and '" + premiumDue15Date + "' and  paymode not like 'SGL' order by FUPDate");
                    } else {
                        total = queryHelper.queryLong(database, "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between '" + premiumDue15Date + "' and '" + premiumDue15Date + "' and  paymode not like 'SGL' and  paymode not like 'MLY' order by FUPDate");
                    }
                    remindercount += total;
                }
                // Same pattern with a 7-day offset. Extra1 is read again here, even though it is
                // the same setting row each time.
                isreminder = queryHelper.queryLong(database, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=-7");
                if (isreminder != 0) {
                    c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 7);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH) + 1;

                    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                    String dayofmonth = "" + dayOfMonth;
                    String month1 = "" + month;

                    if (dayofmonth.length() == 1) {
                        dayofmonth = "0" + dayofmonth;
                    }
                    if (month1.length() == 1) {
                        month1 = "0" + month1;
                    }
                    premiumDue7Date = year + "-" + month1 + "-" + dayofmonth;
                    long total;
                    long isextra = queryHelper.queryLong(database, "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium Due'");
                    if (isextra == 0) {
                        total = queryHelper.queryLong(database, "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between '" + premiumDue7Date + "' and '" + premiumDue7Date + "' and  paymode not like 'SGL' order by FUPDate");
                    } else {
                        total = queryHelper.queryLong(database, "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between '" + premiumDue7Date + "' and '" + premiumDue7Date + "' and  paymode not like 'SGL' and  paymode not like 'MLY' order by FUPDate");
                    }
                    remindercount += total;
                }

                // Same pattern with a 2-day offset.
                isreminder = queryHelper.queryLong(database, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=-2");
                if (isreminder != 0) {
                    c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 2);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH) + 1;

                    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                    String dayofmonth = "" + dayOfMonth;
                    String month1 = "" + month;

                    if (dayofmonth.length() == 1) {
                        dayofmonth = "0" + dayofmonth;
                    }
                    if (month1.length() == 1) {
                        month1 = "0" + month1;
                    }
                    premiumDue2Date = year + "-" + month1 + "-" + dayofmonth;
                    long total;
                    long isextra = queryHelper.queryLong(database, "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium Due'");
                    if (isextra == 0) {
                        total = queryHelper.queryLong(database, "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between '" + premiumDue2Date + "' and '" + premiumDue2Date + "' and  paymode not like 'SGL' order by FUPDate");
                    } else {
                        total = queryHelper.queryLong(database, "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between '" + premiumDue2Date + "' and '" + premiumDue2Date + "' and  paymode not like 'SGL' and  paymode not like 'MLY' order by FUPDate");
                    }
                    remindercount += total;
                }

                // DAYs=0 targets today. Adding 0 days leaves the calendar unchanged, so this block
                // counts premiums whose FUPDate is today.
                isreminder = queryHelper.queryLong(database, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=0");
                if (isreminder != 0) {
                    c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 0);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH) + 1;

                    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                    String dayofmonth = "" + dayOfMonth;
                    String month1 = "" + month;

                    if (dayofmonth.length() == 1) {
                        dayofmonth = "0" + dayofmonth;
                    }
                    if (month1.length() == 1) {
                        month1 = "0" + month1;
                    }
                    premiumDueTodayDate = year + "-" + month1 + "-" + dayofmonth;
                    long total;
                    long isextra = queryHelper.queryLong(database, "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium Due'");

                    if (isextra == 0) {
                        total = queryHelper.queryLong(database, "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between '" + premiumDueTodayDate + "' and '" + premiumDueTodayDate + "' and  paymode not like 'SGL' order by FUPDate");
                    } else {
                        total = queryHelper.queryLong(database, "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between '" + premiumDueTodayDate + "' and '" + premiumDueTodayDate + "' and  paymode not like 'SGL' and  paymode not like 'MLY' order by FUPDate");
                    }
                    remindercount += total;
                }

                // For Premium Pending, the offset goes backwards. DAYs=15 counts policies whose
                // FUPDate was exactly 15 days ago. Extra1 is not consulted here, so only 'SGL' is
                // excluded and 'MLY' policies are always counted.
                isreminder = queryHelper.queryLong(database, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' and DAYs=15");
                if (isreminder != 0) {
                    c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, -15);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH) + 1;

                    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                    String dayofmonth = "" + dayOfMonth;
                    String month1 = "" + month;

                    if (dayofmonth.length() == 1) {
                        dayofmonth = "0" + dayofmonth;
                    }
                    if (month1.length() == 1) {
                        month1 = "0" + month1;
                    }
                    pending15Date = year + "-" + month1 + "-" + dayofmonth;

                    long total = queryHelper.queryLong(database, "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between '" + pending15Date + "' and '" + pending15Date + "' and  paymode not like 'SGL' order by FUPDate");
                    remindercount += total;
                }
                // Same backward pattern, 25 days before today.
                isreminder = queryHelper.queryLong(database, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' and DAYs=25");
                if (isreminder != 0) {
                    c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, -25);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH) + 1;

                    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                    String dayofmonth = "" + dayOfMonth;
                    String month1 = "" + month;

                    if (dayofmonth.length() == 1) {
                        dayofmonth = "0" + dayofmonth;
                    }
                    if (month1.length() == 1) {
                        month1 = "0" + month1;
                    }
                    pending25Date = year + "-" + month1 + "-" + dayofmonth;

                    long total = queryHelper.queryLong(database, "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between '" + pending25Date + "' and '" + pending25Date + "' and  paymode not like 'SGL' order by FUPDate");
                    remindercount += total;
                }
                // Same backward pattern, 90 days before today.
                isreminder = queryHelper.queryLong(database, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' and DAYs=90");
                if (isreminder != 0) {
                    c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, -90);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH) + 1;

                    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                    String dayofmonth = "" + dayOfMonth;
                    String month1 = "" + month;

                    if (dayofmonth.length() == 1) {
                        dayofmonth = "0" + dayofmonth;
                    }
                    if (month1.length() == 1) {
                        month1 = "0" + month1;
                    }
                    pending90Date = year + "-" + month1 + "-" + dayofmonth;
                    long total = queryHelper.queryLong(database, "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between '" + pending90Date + "' and '" + pending90Date + "' and  paymode not like 'SGL' order by FUPDate");
                    remindercount += total;
                }
                // Same backward pattern, 150 days before today.
                isreminder = queryHelper.queryLong(database, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' and DAYs=150");
                if (isreminder != 0) {
                    c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, -150);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH) + 1;

                    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                    String dayofmonth = "" + dayOfMonth;
                    String month1 = "" + month;

                    if (dayofmonth.length() == 1) {
                        dayofmonth = "0" + dayofmonth;
                    }
                    if (month1.length() == 1) {
                        month1 = "0" + month1;
                    }
                    pending150Date = year + "-" + month1 + "-" + dayofmonth;
                    long total = queryHelper.queryLong(database, "Select Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between '" + pending150Date + "' and '" + pending150Date + "' and  paymode not like 'SGL' order by FUPDate");
                    remindercount += total;
                }
                // SB type reminder ....
                isreminder = queryHelper.queryLong(database, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='SB' and DAYs=30");
                // SB reminders look forward 30 days against SBDate and apply no paymode filter.
                // The join with SBTable counts one row for each matching SBTable entry, so a
                // policy with two entries on that date adds 2.
                if (isreminder != 0) {
                    c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 30);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH) + 1;

                    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                    String dayofmonth = "" + dayOfMonth;
                    String month1 = "" + month;

                    if (dayofmonth.length() == 1) {
                        dayofmonth = "0" + dayofmonth;
                    }
                    if (month1.length() == 1) {
                        month1 = "0" + month1;
                    }
                    sbDate30 = year + "-" + month1 + "-" + dayofmonth;

                    long total = queryHelper.queryLong(database, "Select    Count(policies.PrimeKey) from policies,FamilyMemberMaster,SBTable where LA_Primekey=FamilyMemberMaster.PrimeKey and policies.PolicyNo=SBTable.PolicyNo and SBDate between '" + sbDate30 + "' and '" + sbDate30 + "' order by SBDate");
                    remindercount += total;
                }
                isreminder = queryHelper.queryLong(database, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='SB' and DAYs=90");
                // Same as the 30-day SB block with a 90-day offset. A date that is both 30 and 90
                // days away cannot occur, so no row is counted twice across these blocks.
                if (isreminder != 0) {
                    c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 90);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH) + 1;

                    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                    String dayofmonth = "" + dayOfMonth;
                    String month1 = "" + month;

                    if (dayofmonth.length() == 1) {
                        dayofmonth = "0" + dayofmonth;
                    }
                    if (month1.length() == 1) {
                        month1 = "0" + month1;
                    }
                    sbDate90 = year + "-" + month1 + "-" + dayofmonth;

                    long total = queryHelper.queryLong(database, "Select    Count(policies.PrimeKey) from policies,FamilyMemberMaster,SBTable where LA_Primekey=FamilyMemberMaster.PrimeKey and policies.PolicyNo=SBTable.PolicyNo and SBDate between '" + sbDate90 + "' and '" + sbDate90 + "' order by SBDate");

                    remindercount += total;
                }

                isreminder = queryHelper.queryLong(database, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Maturity' and DAYs=30");
                // Maturity reminders compare MaturityDate against the date 30 days ahead, with no
                // paymode filter.
                if (isreminder != 0) {
                    //for maturity
                    c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 30);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH) + 1;

                    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                    String dayofmonth = "" + dayOfMonth;
                    String month1 = "" + month;

                    if (dayofmonth.length() == 1) {
                        dayofmonth = "0" + dayofmonth;
                    }
                    if (month1.length() == 1) {
                        month1 = "0" + month1;
                    }
                    maturityDate30 = year + "-" + month1 + "-" + dayofmonth;


                    long total;
                    total = queryHelper.queryLong(database, "Select    Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and MaturityDate between '" + maturityDate30 + "' and '" + maturityDate30 + "' order by MaturityDate");
                    remindercount += total;
                }
                isreminder = queryHelper.queryLong(database, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Maturity' and DAYs=90");
                // Same as the 30-day maturity block, but looking 90 days ahead.
                if (isreminder != 0) {
                    //for maturity
                    c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 90);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH) + 1;

                    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                    String dayofmonth = "" + dayOfMonth;
                    String month1 = "" + month;

                    if (dayofmonth.length() == 1) {
                        dayofmonth = "0" + dayofmonth;
                    }
                    if (month1.length() == 1) {
                        month1 = "0" + month1;
                    }
                    maturityDate90 = year + "-" + month1 + "-" + dayofmonth;

                    long total;
                    total = queryHelper.queryLong(database, "Select  Count(policies.PrimeKey) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and MaturityDate between '" + maturityDate90 + "' and '" + maturityDate90 + "' order by MaturityDate");

                    remindercount += total;

                }

                // for birthday
                isreminder = queryHelper.queryLong(database, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Birthday' and DAYs=0");
                // The birthday count ignores the year, so DAYs=0 means members whose birthday
                // falls today in any year.
                if (isreminder != 0) {
                    c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 0);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH) + 1;

                    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                    String dayofmonth = "" + dayOfMonth;
                    String month1 = "" + month;

                    if (dayofmonth.length() == 1) {
                        dayofmonth = "0" + dayofmonth;
                    }
                    if (month1.length() == 1) {
                        month1 = "0" + month1;
                    }
                    birthdayDate = year + "-" + month1 + "-" + dayofmonth;

                    // substring(5, 10) keeps MM-dd from the formatted date, so Y-03-07 becomes
                    // 03-07, assuming a four-digit year. strftime returns NULL for an R_DOB it
                    // cannot parse, and NULL never satisfies BETWEEN, so such members are not
                    // counted.
                    long total = queryHelper.queryLong(database, "Select  Count(MemberName) from FamilyMemberMaster where  strftime('%m-%d', R_DOB) between '" + birthdayDate.substring(5, 10) + "' and '" + birthdayDate.substring(5, 10) + "'  order by MemberName");
                    remindercount += total;

                }
            } catch (Exception e1) {
                // Any exception, even one raised after several blocks have already added to the
                // total, discards the partial sum.
                return 0;
    }

        // Reached only when every active block's queries succeed. The result is the sum of the
        // enabled blocks, or 0 when none is active.
        return remindercount;
    }


}
