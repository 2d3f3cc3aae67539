/*
 * Opens a WhatsApp chat link with a birthday greeting for the clicked member, using the mobile
 * number found in FamilyMemberMaster by exact member name. The link is only started when some
 * installed app can handle it; otherwise the click does nothing.
 */
package app.policy.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import app.policy.model.AgentRecord;

import app.util.AppUtils;

public class WhatsAppBirthdayListener implements View.OnClickListener {
    public final BirthdayAdapter host;
    public final AgentRecord member;

    public WhatsAppBirthdayListener(BirthdayAdapter host, AgentRecord member) {
        this.host = host;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        String greeting = AppUtils.appendAndBuild(AppUtils.newBuilder("Respected "), member.name, ",\n\nMay you be blessed with sound health and enormous wealth in the coming years! Happy birthday!");
        BirthdayAdapter.openDatabase(host);
        String member = this.member.name;
        String q = "Select MobileNo from FamilyMemberMaster where  MemberName='" + String.valueOf(member).replace("'", "''") + "'";
        String data = host.dbHelper.queryString(host.database, q).replace(" ", "");
        // Spaces and any "+91" are removed and 91 is put in front, so a stored "+91 12 34" becomes
        // 911234; the greeting is URI-encoded into the text parameter.
        String url = AppUtils.newBuilder("https://wa.me/91").append(data.replace("+91", "")).append("?text=").append(Uri.encode(greeting)).toString();
        PackageManager pm = host.context.getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        if (i.resolveActivity(pm) != null) {
            host.context.startActivity(i);
        }
    }
}
