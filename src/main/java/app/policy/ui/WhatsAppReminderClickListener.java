/*
 * Sends a money-back reminder for one MoneyBackItem through WhatsApp's click-to-chat web address,
 * filling the message from the item and from the Letterhead table. It opens the adapter's database
 * first, then queries the sender's name and mobile number, then looks up the policyholder's mobile
 * number by policy number. The chat is launched only if some app can handle the intent.
 */
package app.policy.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import app.data.PolicyActivity;
import app.policy.model.MoneyBackItem;
import app.util.AppUtils;

public class WhatsAppReminderClickListener
        implements View.OnClickListener {
    public final MoneyBackAdapter adapter;
    public final MoneyBackItem item;

    public WhatsAppReminderClickListener(MoneyBackAdapter paramPolicyAdapter3, MoneyBackItem paramMoneyBackItem) {
        adapter = paramPolicyAdapter3;
        item = paramMoneyBackItem;
    }

    @Override
    public void onClick(View paramView) {
        // Must run before the queries below, which all use adapter.database.
        MoneyBackAdapter.openDatabase(adapter);
        String str1 = item.name;
        String str2 = item.policyNo;
        PolicyActivity localPolicyActivity = adapter.helper;
        String str3 = localPolicyActivity.convertDateToDisplay(item.date);
        String str4 = item.amount;
        MoneyBackAdapter localPolicyAdapter31 = adapter;
        String str5 = localPolicyAdapter31.helper.queryString(localPolicyAdapter31.database, "select Name from Letterhead");
        MoneyBackAdapter localPolicyAdapter32 = adapter;
        String str6 = localPolicyAdapter32.helper.queryString(localPolicyAdapter32.database, "select MobileNumber from Letterhead");
        // The message holds the reminder title, a greeting with the name, the policy number, the
        // date formatted by convertDateToDisplay and the amount after the rupee sign. The
        // Letterhead name and mobile number follow on separate lines.
        String str7 = new StringBuilder("*Money Back Reminder*\n\nRespected ").append(str1).append(", your LIC Policy No ").append(str2).append(" will due for money back benefit on ").append(str3).append(" for \u20b9 ").append(str4).append(".\n\nPlease contact for more details\n").append(str5).append("\n").append(str6).toString();
        PolicyActivity localPolicyActivity1 = localPolicyAdapter32.helper;
        SQLiteDatabase localSQLiteDatabase = localPolicyAdapter32.database;
        StringBuilder str8 = AppUtils.newBuilder("Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno=");
        String str9 = DatabaseUtils.sqlEscapeString(item.policyNo);
        // Spaces are removed from the looked-up number, and the next step removes "+91". For
        // example, "+91 12345 67890" becomes "1234567890" before "91" is added again as the
        // prefix.
        String str10 = AppUtils.appendAndQuery(str8, str9, "", localPolicyActivity1, localSQLiteDatabase).replace(" ", "");
        PackageManager localPackageManager = adapter.context.getPackageManager();
        Intent localIntent = new Intent("android.intent.action.VIEW");
        // Uri.encode percent-encodes the spaces, newlines and rupee sign so that the whole message
        // survives as the text query parameter.
        String str11 = AppUtils.newBuilder("https://wa.me/91").append(str10.replace("+91", "")).append("?text=").append(Uri.encode(str7)).toString();
        localIntent.setData(Uri.parse(str11));
        // If no app resolves the intent, the click does nothing.
        if (localIntent.resolveActivity(localPackageManager) != null) {
            adapter.context.startActivity(localIntent);
        }
    }
}
