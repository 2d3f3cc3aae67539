/*
 * Handles a click on a birthday row. It looks up the member's mobile number in FamilyMemberMaster
 * by exact member name, then opens the BirthdayReminder screen with a ready greeting, a "Dear"
 * salutation and that number. Any exception along the way is swallowed, so a failed lookup or
 * launch leaves the screen as it is.
 */
package app.policy.ui;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.posts.BirthdayReminder;

import app.policy.model.AgentRecord;

public class BirthdayReminderListener implements View.OnClickListener {
    public final BirthdayAdapter host;
    public final AgentRecord member;

    public BirthdayReminderListener(BirthdayAdapter host, AgentRecord member) {
        this.host = host;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        try {
            String member = this.member.name;
            String greeting = "Respected " + this.member.name + ",\n\nMay you be blessed with sound health and enormous wealth in the coming years! Happy birthday!";
            String name = "Dear " + this.member.name;
            // Opens host.database for the lookup, as the sibling listeners do. Single quotes are
            // doubled for the SQL literal.
            BirthdayAdapter.openDatabase(host);
            String q = "Select MobileNo from FamilyMemberMaster where  MemberName='" + String.valueOf(member).replace("'", "''") + "'";
            // Every space is removed, so a stored value such as "12 34 56" is passed on as
            // "123456".
            String sample = host.dbHelper.queryString(host.database, q).replace(" ", "");
            Intent i = new Intent(host.context, BirthdayReminder.class);
            i.putExtra("greeting", greeting);
            i.putExtra("name", name);
            i.putExtra("mobilenumber", sample);
            host.context.startActivity(i);
        } catch (Exception e) {
        }
    }
}
