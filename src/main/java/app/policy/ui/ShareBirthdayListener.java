/*
 * Opens the system share chooser with a birthday greeting for the clicked member, using the
 * subject "Share" and the greeting as plain text. Before that it opens the adapter's database and
 * looks up a mobile number by joining FamilyMemberMaster to Policies on the member's policy code.
 * The chooser itself carries only the greeting, and the user picks the app and recipient.
 */
package app.policy.ui;

import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import app.policy.model.AgentRecord;

import app.util.AppUtils;

public class ShareBirthdayListener implements View.OnClickListener {
    public final BirthdayAdapter host;
    public final AgentRecord member;

    public ShareBirthdayListener(BirthdayAdapter host, AgentRecord member) {
        this.host = host;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        BirthdayAdapter.openDatabase(host);
        String greeting = AppUtils.appendAndBuild(new StringBuilder().append("Respected "), member.name, ",\n\nMay you be blessed with sound health and enormous wealth in the coming years! Happy birthday!");
        Intent l = new Intent(Intent.ACTION_MAIN);
        l.setAction(Intent.ACTION_VIEW);
        // Single quotes in the policy code are doubled so it stays inside the SQL literal; for
        // example, A'1 becomes A''1.
        String q = AppUtils.newBuilder("Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno='").append(String.valueOf(member.code).replace("'", "''")).append("'").toString();
        PhoneNumberUtils.stripSeparators("91" + host.dbHelper.queryString(host.database, q));
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra("android.intent.extra.SUBJECT", "Share");
        sendIntent.putExtra("android.intent.extra.TEXT", greeting);
        host.context.startActivity(Intent.createChooser(sendIntent, "Share"));
    }
}
