/*
 * Sends the premium reminder for one row straight to the policy holder's WhatsApp chat. It opens
 * PremiumDueAdapter's database and builds the same message text that ReminderShareClickListener
 * uses for text sharing. It then looks up the holder's mobile number by policy number and opens a
 * WhatsApp chat link with the message prefilled. The activity starts only when an installed app
 * can handle that link.
 */
package app.policy.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;

import app.policy.model.PolicySummary;

public class WhatsAppShareClickListener implements View.OnClickListener {
  public final PremiumDueAdapter parent;
  public final PolicySummary row;

  public WhatsAppShareClickListener(PremiumDueAdapter parent, PolicySummary row) {
    this.parent = parent;
    this.row = row;
  }

  @Override
  public void onClick(View view) {
    PremiumDueAdapter.openDatabase(parent);
    String name = row.name;
    String Message = "*Premium Reminder*\n\n" + "Respected " + name +
        ", your LIC Policy No " + row.agentCode + " is due on " + row.status + " for \u20b9 " + row.premium +
        ".\n\n" + "Please contact for more details" + "\n" + parent.dbHelper.queryString(parent.database, "select Name from Letterhead") + "\n" + parent.dbHelper.queryString(parent.database, "select MobileNumber from Letterhead");
    // The number comes from the FamilyMemberMaster row linked to the policy, and the policy number
    // is escaped as an SQL string literal.
    String mob = parent.dbHelper.queryString(parent.database, "Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno=" + DatabaseUtils.sqlEscapeString(String.valueOf(row.agentCode)));
    // For example, +91 90000 12345 becomes +919000012345 here and 9000012345 once +91 is removed
    // below, giving 919000012345 in the link.
    mob = mob.replace(" ", "");
    PackageManager packageManager = parent.context.getPackageManager();
    Intent i = new Intent("android.intent.action.VIEW");
    // Uri.encode escapes the message's spaces, newlines and symbols so that they survive as the
    // text query parameter.
    String url = "https://wa.me/" + "91" + (mob.replace("+91", "") + "?text=" + Uri.encode(Message));
    i.setData(Uri.parse(url));
    // With no app to handle the link, the tap does nothing.
    if (i.resolveActivity(packageManager) != null) {
      parent.context.startActivity(i);
    }
  }
}
