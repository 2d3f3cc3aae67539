/*
 * Shares a thank-you message for an on-time premium payment. It opens the FupAdapter database file
 * and reads the policy's total premium, DOC and plan from the policies table. It then adds a bonus
 * amount and appends the letterhead name and mobile number. The record's email field is used as
 * the holder's name, address as the policy number and name as the next FUP date; the plain-text
 * SEND intent is started from the host context, which must be an Activity.
 */
package app.policy.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.data.PolicyActivity;
import app.policy.model.ContactRecord;

import app.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ThankYouShareListener implements View.OnClickListener {
    public final FupAdapter host;
    public final ContactRecord item;

    public ThankYouShareListener(FupAdapter host, ContactRecord item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        FupAdapter policyAdapter = host;
        try {
            // Reopens the database on every click and stores it in the shared host field that the
            // queries below use; on failure the previous handle is kept.
            policyAdapter.database = SQLiteDatabase.openDatabase(FupAdapter.databasePath + FupAdapter.databaseName, null, 0);
            System.out.println("db open");
        } catch (Exception sQLiteException) {
            sQLiteException.printStackTrace();
        }
        Intent shareintent = new Intent();
        shareintent.setAction("android.intent.action.SEND");
        StringBuilder sb = AppUtils.newBuilder("*Thank You For Paying Premium on Time*\n\nRespected ").append(item.email).append(",\n\nPolicy No : ").append(item.address).append("\nNext FUP Date : ").append(item.name).append("\nPremium ₹ ");
        String policyNo = String.valueOf(item.address).replace("'", "''");
        FupAdapter policyAdapter2 = host;
        PolicyActivity policyActivity = policyAdapter2.dbHelper;
        SQLiteDatabase sQLiteDatabase = host.database;
        String s2 = AppUtils.appendAndQuery(AppUtils.newBuilder("Select TotalPremium from policies where PolicyNo='"), policyNo, "'", policyActivity, sQLiteDatabase);
        FupAdapter policyAdapter3 = host;
        PolicyActivity policyActivity2 = policyAdapter3.dbHelper;
        SQLiteDatabase sQLiteDatabase2 = host.database;
        String s4 = AppUtils.appendAndQuery(AppUtils.newBuilder("Select DOC from policies where PolicyNo='"), policyNo, "'", policyActivity2, sQLiteDatabase2);
        FupAdapter policyAdapter4 = host;
        PolicyActivity policyActivity3 = policyAdapter4.dbHelper;
        SQLiteDatabase sQLiteDatabase3 = host.database;
        String s8 = AppUtils.appendAndQuery(AppUtils.newBuilder("Select Plan from policies where PolicyNo='"), policyNo, "'", policyActivity3, sQLiteDatabase3);
        String s6 = item.name;
        // TotalPremium must parse as a number; this call is outside the try, so a non-numeric
        // value ends the click here.
        float f = Float.parseFloat(s2);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long bonus = 0;
        // DOC and the next FUP date must be yyyy-MM-dd; if either fails to parse, bonus stays 0
        // and only the premium is shown.
        try {
            Date d2 = sdf.parse(s4);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d2);
            Date date = sdf.parse(s4);
            Calendar current = Calendar.getInstance();
            Date currentDate = current.getTime();
            Date d1 = sdf.parse(s6);
            // Only for policies from 2014 on, or plan 807: 4.5% if the next FUP date is before
            // the first anniversary of DOC, else 2.25%; plans 822, 823, 904 and 905 use 18%
            if (calendar.get(1) >= 2014 || s8.equals("807")) {

                Calendar calendar11 = Calendar.getInstance();
                calendar11.setTime(date);
                calendar11.add(1, 1);
                if (calendar11.getTime().after(d1)) {
                    // Example: with a premium of 10000 and the next FUP six months after DOC, the
                    // FUP falls before the first anniversary, so bonus is 450; a FUP fourteen
                    // months after DOC gives 225.
                    bonus = (long) ((f * ((double) 4.5f)) / 100.0d);
                } else {
                    bonus = (long) ((f * ((double) 2.25f)) / 100.0d);
                }
                boolean plan822 = s8.equals("822");
                boolean plan823 = s8.equals("823");
                boolean plan904 = s8.equals("904");
                boolean plan905 = s8.equals("905");
                if (plan822 | plan823 | plan904 | plan905) {
                    // Overrides the rate just set, for example 1800 on a premium of 10000; it
                    // applies only inside the year-or-807 branch.
                    bonus = (long) ((f * 18) / 100);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The premium is truncated to a whole number before the bonus is added, so 10000.75 with a
        // bonus of 450 prints 10450.
        sb.append((long) Math.round(bonus + ((long) f))).append(".\n\nPlease contact for more details\n\n");
        FupAdapter policyAdapter7 = host;
        // The letterhead name and mobile number close the message, each on its own line.
        sb.append(policyAdapter7.dbHelper.queryString(policyAdapter7.database, "select Name from Letterhead")).append("\n");
        FupAdapter policyAdapter8 = host;
        shareintent.putExtra("android.intent.extra.TEXT", sb.append(policyAdapter8.dbHelper.queryString(policyAdapter8.database, "select MobileNumber from Letterhead")).toString());
        shareintent.setType("text/plain");
        ((Activity) host.context).startActivity(shareintent);
    }
}
