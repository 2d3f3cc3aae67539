/*
 * Shows and saves the user's reminder preferences: one daily notification time plus on/off flags
 * for each reminder kind and day offset, all kept as rows of the ReminderSetting table in a local
 * SQLite file. onCreate opens that file and reads each row's ISACTIVE, Extra1 or Extra3 column
 * through queryHelper. It sets the matching checkbox or switch from that value, then wires three
 * listeners. The time button opens a picker that fills reminderTime and nextReminderTime. The
 * submit button writes every control's state back with UPDATE statements, schedules or cancels the
 * daily alarm through scheduleReminder, and closes the screen; the alarm manager and PendingIntent
 * are shared fields, so cancelling reaches only the PendingIntent that scheduleReminder last built
 * in this instance.
 */
package articulate.mitra.agentapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import articulate.mitra.agentapp.helper.AlarmReceiver;

import app.data.DataHelper;
import app.data.PolicyActivity;

import java.util.Calendar;
import java.util.Objects;

/**
 * Activity backed by R.layout.reminder_setting; every view field is bound in onCreate, so none of
 * them may be used before setContentView and the findViewById calls there have run.
 */
public class ReminderSetting extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and used as the Context for the confirmation toast and for
     * the package checks in the submit listener.
     */
    public Context appContext;
    public TextView startButton;
    public TextView submitButton;
    public LinearLayout timeLayout;
    public Switch reminderSwitch;
    /**
     * Read-write handle opened in onCreate; every query and update on this screen goes through it,
     * including those run later by the listeners.
     */
    public SQLiteDatabase database;
    /**
     * Premium Due checkboxes; each maps to the ISACTIVE column of the row whose DAYs is the
     * negative of the number in its name, so 30 maps to DAYs=-30 and 0 maps to DAYs=0.
     */
    public CheckBox premiumDue30DayCheckBox;
    public CheckBox premiumDue15DayCheckBox;
    public CheckBox premiumDue7DayCheckBox;
    public CheckBox premiumDue2DayCheckBox;
    public CheckBox premiumDue0DayCheckBox;
    /**
     * Premium Pending checkboxes; these map to rows with positive DAYs equal to the number in the
     * name, e.g. 25 maps to DAYs=25.
     */
    public CheckBox premiumOut15DayCheckBox;
    public CheckBox premiumOut25DayCheckBox;
    public CheckBox premiumOut90DayCheckBox;
    public CheckBox premiumOut150DayCheckBox;
    /**
     * SB, Maturity and Birthday checkboxes, each mapped to ISACTIVE of the row with that
     * REMINDERTYPE and DAYs value.
     */
    public CheckBox sbDue30DayCheckBox;
    public CheckBox sbDue90DayCheckBox;
    public CheckBox maturity30DayCheckBox;
    public CheckBox maturity90DayCheckBox;
    public CheckBox birthday0DayCheckBox;
    /**
     * Mapped to Extra1 rather than ISACTIVE; submit writes 0 or 1 to every Premium Due row at
     * once, so those rows stay equal and the load query needs no DAYs filter.
     */
    public CheckBox excludeMonthlyCheckBox;

    // Constructed only for its side effects
    {
        new DataHelper(this);
    }
    /**
     * Obtained from the system in onCreate; scheduleReminder sets the alarm with it and the submit
     * listener cancels through it after a null check.
     */
    public AlarmManager alarmManager;
    /**
     * Loaded from Extra2 of the Reminder row and replaced by the picker with the hour after the
     * chosen time; written back to Extra2 on submit.
     */
    public String nextReminderTime = "";
    /**
     * Time of day as text in H:MM:SS form, loaded from Extra1 of the Reminder row or set by the
     * picker; it is split on colons into hour, minute and second before scheduling.
     */
    public String reminderTime = "";
    /**
     * Assigned only inside scheduleReminder and kept so the submit listener can cancel that alarm
     * when the switch is off; it stays null until scheduleReminder has run in this instance.
     */
    public PendingIntent pendingIntent;
    /**
     * Runs single-value SELECTs against database; each queryLong result is compared with 0 to set
     * a control, and queryString supplies the stored time strings.
     */
    public PolicyActivity queryHelper = new PolicyActivity();
    /**
     * Checkboxes tied to the Extra3 column; each type uses one row for it: Premium Due DAYs=0,
     * Premium Pending 15, SB 30, Maturity 30 and Birthday 0.
     */
    public CheckBox sbDueWhatsCheckBox;
    public CheckBox premiumDueWhatsCheckBox;
    public CheckBox premiumOutWhatsCheckBox;
    public CheckBox birthdayWhatsCheckBox;
    public CheckBox maturityWhatsCheckBox;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, otherwise every view
        // field would be null.
        setContentView(R.layout.reminder_setting);
        appContext=ReminderSetting.this;
        // The up arrow is enabled only when an action bar exists; requireNonNull turns a missing
        // bar into an exception that the empty catch absorbs, so the screen still opens.
        try
        {
            ActionBar comp=getSupportActionBar();
            Objects.requireNonNull(comp);
            comp.setDisplayHomeAsUpEnabled(true);
        }
        catch(Exception ignored) { }
        setTitle("Reminder Settings");
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        timeLayout = findViewById(R.id.LayoutTime);
        reminderSwitch = findViewById(R.id.switch1);
        startButton = findViewById(R.id.btnStart);
        premiumDue30DayCheckBox = findViewById(R.id.chkPremiumDue30Day);
        premiumDue15DayCheckBox = findViewById(R.id.chkPremiumDue15Day);
        premiumDue7DayCheckBox = findViewById(R.id.chkPremiumDue7Day);
        premiumDue2DayCheckBox = findViewById(R.id.chkPremiumDue2Day);
        premiumDue0DayCheckBox = findViewById(R.id.chkPremiumDue0Day);
        excludeMonthlyCheckBox = findViewById(R.id.chkExcludeMLY);
        premiumOut25DayCheckBox = findViewById(R.id.ChkPremiumOut25Day);
        premiumOut15DayCheckBox = findViewById(R.id.ChkPremiumOut15Day);
        premiumOut90DayCheckBox = findViewById(R.id.ChkPremiumOut90Day);
        premiumOut150DayCheckBox = findViewById(R.id.ChkPremiumOut150Day);
        sbDue30DayCheckBox = findViewById(R.id.ChkSBDue30Day);
        sbDue90DayCheckBox = findViewById(R.id.ChkSBDue90Day);
        maturity30DayCheckBox = findViewById(R.id.ChkMaturity30Day);
        maturity90DayCheckBox = findViewById(R.id.ChkMaturity90Day);
        birthday0DayCheckBox = findViewById(R.id.ChkBirthday0Day);
        premiumDueWhatsCheckBox = findViewById(R.id.chkPremiumDuewhats);
        sbDueWhatsCheckBox = findViewById(R.id.ChkSBDuewhats);
        birthdayWhatsCheckBox = findViewById(R.id.ChkBirthdaywhats);
        premiumOutWhatsCheckBox = findViewById(R.id.ChkPremiumOutwhats);
        maturityWhatsCheckBox=findViewById(R.id.ChkMaturitywhats);
        submitButton = findViewById(R.id.btnSubmit);

        try {
            // Opens the SQLite file by absolute path in read-write mode because the submit
            // listener writes with execSQL on this same handle; on failure the stack trace is
            // printed and database keeps its null default.
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" +
                            "datafile.sqlite",
                    null,
                    SQLiteDatabase.OPEN_READWRITE);
            System.out.println("db open");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // Extra2 holds the next time saved by the last submit; loading it lets a submit without a
        // new pick write the same value back.
        nextReminderTime = queryHelper.queryString(
                database,
                "Select Extra2 from ReminderSetting where REMINDERTYPE='Reminder'"
        );

        // Every block below follows one rule: a stored 0 leaves the control unchecked and any
        // other value checks it, so the screen shows what the last submit wrote.
        if (queryHelper.queryLong(
                database,
                "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium Due'")
                == 0) {
            excludeMonthlyCheckBox.setChecked(false);
        } else {
            excludeMonthlyCheckBox.setChecked(true);
        }
        if (queryHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=-30")
                == 0) {
            premiumDue30DayCheckBox.setChecked(false);
        } else {
            premiumDue30DayCheckBox.setChecked(true);
        }
        if (queryHelper.queryLong(
                database,

                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=-15"
        )
                == 0) {
            premiumDue15DayCheckBox.setChecked(false);
        } else {
            premiumDue15DayCheckBox.setChecked(true);
        }

        if (queryHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=-7")
                == 0) {
            premiumDue7DayCheckBox.setChecked(false);
        } else {
            premiumDue7DayCheckBox.setChecked(true);
        }

        if (queryHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=-2")
                == 0) {
            premiumDue2DayCheckBox.setChecked(false);
        } else {
            premiumDue2DayCheckBox.setChecked(true);
        }

        if (queryHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=0")
                == 0) {
            premiumDue0DayCheckBox.setChecked(false);
        } else {
            premiumDue0DayCheckBox.setChecked(true);
        }

        // Extra3 on the DAYs=0 Premium Due row carries the Whats flag for the whole Premium Due
        // group; submit writes that same row.
        if (queryHelper.queryLong(
                database,
                "Select Extra3 from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=0")
                == 0) {
            premiumDueWhatsCheckBox.setChecked(false);
        } else {
            premiumDueWhatsCheckBox.setChecked(true);
        }


        // Premium Pending rows use positive DAYs, unlike the negative offsets of Premium Due
        // above.
        if (queryHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' and DAYs=15")
                == 0) {
            premiumOut15DayCheckBox.setChecked(false);
        } else {
            premiumOut15DayCheckBox.setChecked(true);
        }
        if (queryHelper.queryLong(
                database,
                "Select Extra3 from ReminderSetting where REMINDERTYPE='Premium Pending' and DAYs=15")
                == 0) {
            premiumOutWhatsCheckBox.setChecked(false);
        } else {
            premiumOutWhatsCheckBox.setChecked(true);
        }
        if (queryHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' and DAYs=25")
                == 0) {
            premiumOut25DayCheckBox.setChecked(false);
        } else {
            premiumOut25DayCheckBox.setChecked(true);
        }
        if (queryHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' and DAYs=90")
                == 0) {
            premiumOut90DayCheckBox.setChecked(false);
        } else {
            premiumOut90DayCheckBox.setChecked(true);
        }
        if (queryHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Pending' and DAYs=150")
                == 0) {
            premiumOut150DayCheckBox.setChecked(false);
        } else {
            premiumOut150DayCheckBox.setChecked(true);
        }


        // SB and Maturity rows use DAYs of 30 and 90, and their Whats flags sit on the DAYs=30
        // rows.
        if (queryHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='SB' and DAYs=30")
                == 0) {
            sbDue30DayCheckBox.setChecked(false);
        } else {
            sbDue30DayCheckBox.setChecked(true);
        }
        if (queryHelper.queryLong(
                database,
                "Select Extra3 from ReminderSetting where REMINDERTYPE='SB' and DAYs=30")
                == 0) {
            sbDueWhatsCheckBox.setChecked(false);
        } else {
            sbDueWhatsCheckBox.setChecked(true);
        }
        if (queryHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='SB' and DAYs=90")
                == 0) {
            sbDue90DayCheckBox.setChecked(false);
        } else {
            sbDue90DayCheckBox.setChecked(true);
        }
        if (queryHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Maturity' and DAYs=30")
                == 0) {
            maturity30DayCheckBox.setChecked(false);
        } else {
            maturity30DayCheckBox.setChecked(true);
        }
        if (queryHelper.queryLong(
                database,
                "Select Extra3 from ReminderSetting where REMINDERTYPE='Maturity' and DAYs=30")
                == 0) {
            maturityWhatsCheckBox.setChecked(false);
        } else {
            maturityWhatsCheckBox.setChecked(true);
        }
        if (queryHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Maturity' and DAYs=90")
                == 0) {
            maturity90DayCheckBox.setChecked(false);
        } else {
            maturity90DayCheckBox.setChecked(true);
        }
        if (queryHelper.queryLong(
                database,
                "Select Extra3 from ReminderSetting where REMINDERTYPE='Birthday' and DAYs=0")
                == 0) {
            birthdayWhatsCheckBox.setChecked(false);
        } else {
            birthdayWhatsCheckBox.setChecked(true);
        }
        if (queryHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Birthday' and DAYs=0")
                == 0) {
            birthday0DayCheckBox.setChecked(false);
        } else {
            birthday0DayCheckBox.setChecked(true);
        }

        // The switch and the time layout are set together so the time button is shown only while
        // the daily reminder is on.
        if (queryHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Reminder'")
                == 0) {
            reminderSwitch.setChecked(false);
            timeLayout.setVisibility(View.GONE);
        } else {
            reminderSwitch.setChecked(true);
            timeLayout.setVisibility(View.VISIBLE);
        }
        // Extra1 of the Reminder row is the saved time string; it is shown on the button and read
        // back from the button's text on submit.
        reminderTime = queryHelper.queryString(
                database,
                "Select Extra1 from ReminderSetting where REMINDERTYPE='Reminder'"
        );

        startButton.setText("" + reminderTime);
        // Re-arms the daily alarm each time the screen opens with the reminder on; e.g. a stored
        // "9:05:00" splits into 9, 5 and 0. Fewer than three parts or non-numeric text throws, and
        // the exception is swallowed so the screen still loads without scheduling.
        try {
            if(reminderSwitch.isChecked()) {
                String[] parts = reminderTime.split(":");
                scheduleReminder(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            }
        } catch (Exception ignored) {
        }

        startButton = findViewById(R.id.btnStart);

        // Reads ISACTIVE again with an added DAYs=0 filter and overwrites the switch state set
        // above; the time layout visibility set earlier is not changed here.
        if (queryHelper.queryLong(
                database,
                "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Reminder' and DAYs=0")
                == 0) {
            reminderSwitch.setChecked(false);
        } else {
            reminderSwitch.setChecked(true);
        }

        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the picker at the current hour and minute; the false argument selects a
                // 12-hour display, but hourOfDay still arrives in the 0 to 23 range.
                Calendar c = Calendar.getInstance();
                TimePickerDialog tpd = new TimePickerDialog(ReminderSetting.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // Pads a single-digit minute: 9 and 5 give "9:05:00", while 9 and
                                // 30 give "9:30:00"; the hour is not padded.
                                if (minute > 9) {
                                    reminderTime = hourOfDay + ":" + minute
                                            + ":00";
                                } else {
                                    reminderTime = hourOfDay + ":" + "0"
                                            + minute + ":00";
                                }
                                // Submit stores the button text in Extra1, so the button must show
                                // the same string as reminderTime.
                                startButton.setText(reminderTime);
                                // Stores the hour after the chosen one, e.g. 9:05 gives "10:5:00"
                                // with the minute unpadded; this string only goes to Extra2 and is
                                // not used for scheduling on this screen.
                                if (hourOfDay > 23) {
                                    nextReminderTime = "00:" + minute;
                                } else {
                                    nextReminderTime = (hourOfDay + 1)
                                            + ":" + minute + ":00";
                                }
                            }
                        }, c.get(Calendar.HOUR_OF_DAY),
                        c.get(Calendar.MINUTE), false);
                tpd.show();
            }
        });

        // Only shows or hides the time layout; nothing is saved or scheduled until submit.
        reminderSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reminderSwitch.isChecked()) {
                    timeLayout.setVisibility(View.VISIBLE);
                } else {
                    timeLayout.setVisibility(View.GONE);
                }
            }
        });

        // Writes the Reminder row first, then each checkbox's row in a fixed order, then closes
        // the screen; each UPDATE runs on its own with no transaction around the group.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (reminderSwitch.isChecked()) {
                    // Saves the button text as Extra1 and nextReminderTime as Extra2, so the
                    // stored time matches what the user sees even when the picker was not opened
                    // this visit.
                    database.execSQL("Update ReminderSetting set ISACTIVE=1," +
                            "EXTRA1='" + startButton.getText().toString() + "',EXTRA2='" + nextReminderTime + "' where REMINDERTYPE='Reminder'"
                            );
                    // Start reminder after selecting time
                    try {
                        // Schedules from reminderTime, which holds either the loaded value or the
                        // last picked one; if parsing fails, the exception is swallowed and the
                        // confirmation toast is skipped.
                        String[] parts = reminderTime.split(":");
                        scheduleReminder(
                                Integer.parseInt(parts[0]),
                                Integer.parseInt(parts[1]),
                                Integer.parseInt(parts[2])
                        );
                        // A duration of 1 equals Toast.LENGTH_LONG.
                        Toast.makeText(appContext, "Notifications Reminder Set at " + reminderTime, 1).show();
                    } catch (Exception ignored) {
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "Settings Updated", Toast.LENGTH_SHORT).show();
                    // Cancels through the PendingIntent kept in the field; any exception here is
                    // swallowed so the ISACTIVE=0 update below still runs.
                    try {
                        if (alarmManager != null) {
                            alarmManager.cancel(pendingIntent);
                        }

                    } catch (Exception ignored) {
                    }
                    database.execSQL("Update ReminderSetting set ISACTIVE=0 " +
                            "where REMINDERTYPE='Reminder'");

                }

                // No DAYs filter, so every Premium Due row gets the same Extra1 value.
                if (excludeMonthlyCheckBox.isChecked()) {
                    database.execSQL("Update ReminderSetting set Extra1=1 where REMINDERTYPE='Premium Due'");

                } else {
                    database.execSQL("Update ReminderSetting set Extra1=0 where REMINDERTYPE='Premium Due'");
                }

                // From here, each checkbox writes 1 or 0 to ISACTIVE of the row it was loaded from
                // in onCreate, so load and save must keep the same REMINDERTYPE and DAYs pairs.
                if (premiumDue30DayCheckBox.isChecked()) {
                    database.execSQL("Update ReminderSetting set ISACTIVE=1" +
                            " where REMINDERTYPE='Premium Due' and DAYs=-30");

                } else {
                    database.execSQL("Update ReminderSetting set ISACTIVE=0" +
                            " where REMINDERTYPE='Premium Due' and DAYs=-30");
                }


                if (premiumDue15DayCheckBox.isChecked()) {
                    database.execSQL("Update ReminderSetting set ISACTIVE=1" +
                            " where REMINDERTYPE='Premium Due' and DAYs=-15");

                } else {
                    database.execSQL("Update ReminderSetting set ISACTIVE=0 " +
                            "where REMINDERTYPE='Premium Due' and DAYs=-15");
                }
                if (premiumDue7DayCheckBox.isChecked()) {
                    database.execSQL("Update ReminderSetting set ISACTIVE=1 " +
                            "where REMINDERTYPE='Premium Due' and DAYs=-7");

                } else {
                    database.execSQL("Update ReminderSetting set ISACTIVE=0 " +
                            "where REMINDERTYPE='Premium Due' and DAYs=-7");
                }
                if (premiumDue2DayCheckBox.isChecked()) {
                    database.execSQL("Update ReminderSetting set ISACTIVE=1 " +
                            "where REMINDERTYPE='Premium Due' and DAYs=-2");

                } else {
                    database.execSQL("Update ReminderSetting set ISACTIVE=0 " +
                            "where REMINDERTYPE='Premium Due' and DAYs=-2");
                }
                if (premiumDue0DayCheckBox.isChecked()) {
                    database.execSQL("Update ReminderSetting set ISACTIVE=1 where REMINDERTYPE='Premium Due' and DAYs=0");

                } else {
                    database.execSQL("Update ReminderSetting set ISACTIVE=0 where REMINDERTYPE='Premium Due' and DAYs=0");
                }

                if (premiumOut15DayCheckBox.isChecked()) {
                    database.execSQL("Update ReminderSetting set ISACTIVE=1 where REMINDERTYPE='Premium Pending' and DAYs=15");

                } else {
                    database.execSQL("Update ReminderSetting set ISACTIVE=0 where REMINDERTYPE='Premium Pending' and DAYs=15");
                }

                if (premiumOut25DayCheckBox.isChecked()) {
                    database.execSQL("Update ReminderSetting set ISACTIVE=1 where REMINDERTYPE='Premium Pending' and DAYs=25");

                } else {
                    database.execSQL("Update ReminderSetting set ISACTIVE=0 where REMINDERTYPE='Premium Pending' and DAYs=25");
                }

                if (premiumOut90DayCheckBox.isChecked()) {
                    database.execSQL("Update ReminderSetting set ISACTIVE=1 where REMINDERTYPE='Premium Pending' and DAYs=90");

                } else {
                    database.execSQL("Update ReminderSetting set ISACTIVE=0 where REMINDERTYPE='Premium Pending' and DAYs=90");
                }
                if (premiumOut150DayCheckBox.isChecked()) {
                    database.execSQL("Update ReminderSetting set ISACTIVE=1 where REMINDERTYPE='Premium Pending' and DAYs=150");

                } else {
                    database.execSQL("Update ReminderSetting set ISACTIVE=0 where REMINDERTYPE='Premium Pending' and DAYs=150");
                }

                if (sbDue30DayCheckBox.isChecked()) {
                    database.execSQL("Update ReminderSetting set ISACTIVE=1 where REMINDERTYPE='SB' and DAYs=30");

                } else {
                    database.execSQL("Update ReminderSetting set ISACTIVE=0 where REMINDERTYPE='SB' and DAYs=30");
                }

                if (sbDue90DayCheckBox.isChecked()) {
                    database.execSQL("Update ReminderSetting set ISACTIVE=1 where REMINDERTYPE='SB' and DAYs=90");

                } else {
                    database.execSQL("Update ReminderSetting set ISACTIVE=0 where REMINDERTYPE='SB' and DAYs=90");
                }
                if (maturity30DayCheckBox.isChecked()) {
                    database.execSQL("Update ReminderSetting set ISACTIVE=1 where REMINDERTYPE='Maturity' and DAYs=30");

                } else {
                    database.execSQL("Update ReminderSetting set ISACTIVE=0 where REMINDERTYPE='Maturity' and DAYs=30");
                }
                if (maturity90DayCheckBox.isChecked()) {
                    database.execSQL("Update ReminderSetting set ISACTIVE=1 where REMINDERTYPE='Maturity' and DAYs=90");

                } else {
                    database.execSQL("Update ReminderSetting set ISACTIVE=0 where REMINDERTYPE='Maturity' and DAYs=90");
                }

                if (birthday0DayCheckBox.isChecked()) {
                    database.execSQL("Update ReminderSetting set ISACTIVE=1 where REMINDERTYPE='Birthday' and DAYs=0");

                } else {
                    database.execSQL("Update ReminderSetting set ISACTIVE=0 where REMINDERTYPE='Birthday' and DAYs=0");
                }

                // A checked Whats box stores 1 only when the package check passes; if it fails, no
                // statement runs and Extra3 keeps its previous value, while an unchecked box
                // stores 0.
                if (birthdayWhatsCheckBox.isChecked()) {
                    if (DataHelper.isPackageInstalled("articulate.mitramessage", appContext)) {
                        database.execSQL("Update ReminderSetting set Extra3=1 where REMINDERTYPE='Birthday' and DAYs=0");
                    }
                } else {
                    database.execSQL("Update ReminderSetting set Extra3=0 where REMINDERTYPE='Birthday' and DAYs=0");
                }

                // Same rule as the Birthday row, applied to the Premium Due DAYs=0 row read in
                // onCreate.
                if (premiumDueWhatsCheckBox.isChecked()) {
                    if (DataHelper.isPackageInstalled("articulate.mitramessage", appContext)) {
                        database.execSQL("Update ReminderSetting set Extra3=1 where REMINDERTYPE='Premium Due' and DAYs=0");
                    }
                } else {
                    database.execSQL("Update ReminderSetting set Extra3=0 where REMINDERTYPE='Premium Due' and DAYs=0");
                }

                // Same rule, on the SB DAYs=30 row that holds the SB Whats flag.
                if (sbDueWhatsCheckBox.isChecked()) {
                    if (DataHelper.isPackageInstalled("articulate.mitramessage", appContext)) {
                        database.execSQL("Update ReminderSetting set Extra3=1 where REMINDERTYPE='SB' and DAYs=30");
                    }
                } else {
                    database.execSQL("Update ReminderSetting set Extra3=0 where REMINDERTYPE='SB' and DAYs=30");
                }

                // Same rule, on the Premium Pending DAYs=15 row.
                if (premiumOutWhatsCheckBox.isChecked()) {
                    if (DataHelper.isPackageInstalled("articulate.mitramessage", appContext)) {
                        database.execSQL("Update ReminderSetting set Extra3=1 where REMINDERTYPE='Premium Pending' and DAYs=15");
                    }
                } else {
                    database.execSQL("Update ReminderSetting set Extra3=0 where REMINDERTYPE='Premium Pending' and DAYs=15");
                }

                // Same rule, on the Maturity DAYs=30 row.
                if (maturityWhatsCheckBox.isChecked()) {
                    if (DataHelper.isPackageInstalled("articulate.mitramessage", appContext)) {
                        database.execSQL("Update ReminderSetting set Extra3=1 where REMINDERTYPE='Maturity' and DAYs=30");
                    }
                } else {
                    database.execSQL("Update ReminderSetting set Extra3=0 where REMINDERTYPE='Maturity' and DAYs=30");
                }
                // Closes the screen after saving; the next visit rebuilds every control from the
                // table.
                finish();
            }
        });
    }


    /**
     * Arms a daily repeating RTC_WAKEUP alarm that broadcasts to AlarmReceiver at the given time
     * of day. The first trigger is today at that time, or tomorrow if that time has passed: called
     * at 14:00 with 9, 5 and 0, it first fires tomorrow at 9:05:00 and then once per day. Any
     * exception is swallowed, so callers get no sign of failure.
     */
    public final void scheduleReminder(int timeHour, int timeMinute, int timeSecond) {
        try {

            Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
            // From Android 12 (API 31, S) a PendingIntent must state its mutability, so
            // FLAG_IMMUTABLE is added only there; request code 0 and the same target class resolve
            // to the same PendingIntent on each call, and FLAG_UPDATE_CURRENT reuses it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                        0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                        0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            intent.setData(Uri.parse("custom://"
                    + System.currentTimeMillis()));
            // Clears any alarm already registered for this PendingIntent, so repeated calls from
            // onCreate and submit leave one daily alarm rather than several.
            alarmManager.cancel(pendingIntent);

            Calendar calendar = Calendar.getInstance();

            // Only hour, minute and second are set; the date stays today and the milliseconds keep
            // their value from the moment of the call.
            calendar.set(Calendar.HOUR_OF_DAY, timeHour);
            calendar.set(Calendar.MINUTE, timeMinute);
            calendar.set(Calendar.SECOND, timeSecond);

            Calendar calSet = Calendar.getInstance();
            // Moves a target that has already passed to tomorrow, since a start time in the past
            // would make the repeating alarm fire at once.
            if (calSet.after(calendar)) {
                calendar.add(Calendar.DATE, 1);
            }

            // INTERVAL_DAY repeats the alarm every 24 hours after the first trigger.
            if (alarmManager != null) {
                alarmManager.setRepeating(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY,
                        pendingIntent
                );
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's up arrow arrives as android.R.id.home and just closes this activity
        // without saving; other items go to the default handling.
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
