/*
 * Click handler that sends a premium reminder for one policy straight to a chat through an https
 * chat link. It builds the same status-dependent notice as the share dialog, except that the lapse
 * text omits the GST note, and appends the Letterhead name and mobile number. It then looks up the
 * mobile number linked to the policy in FamilyMemberMaster. The link is opened only if some
 * installed app can handle it.
 */
package app.policy.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import app.data.PolicyActivity;
import app.policy.model.PolicyDetailFull;

public class PolicyWhatsAppListener implements View.OnClickListener {

    public final PolicyListActivity activity;
    public final PolicyDetailFull policy;

    public PolicyWhatsAppListener(PolicyListActivity activity, PolicyDetailFull policy) {
        this.activity = activity;
        this.policy = policy;
    }

    @Override
    public void onClick(android.view.View v) {
        // Must come first: every queryString call below reads activity.database.
        PolicyListActivity.openDatabase(activity);

        String message = "";

        if (policy.endDate.equals("late")) {
            message = "*Urgent Premium Notice*" + "\n\n" + "Respected " + policy.name + ", your LIC Policy No " + policy.address + " was due on " + PolicyActivity.convertDateToDisplay(policy.agentCode) +
                    " for ₹ " + policy.plan + "+" + policy.term + "+" + policy.premium + "=" + policy.startDate + "." + "\n\n" + "Please pay URGENTLY to avoid LAPSATION.\n";

        } else if (policy.endDate.equals("lapse")) {
            message = "*Lapse Policy Intimation*" + "\n\n" + "Respected " + policy.name + ", your LIC Policy No " + policy.address + " has pending dues from " + PolicyActivity.convertDateToDisplay(policy.agentCode) + " and tentative revival amount is ₹ " + policy.startDate + "." + "\n\n" + "Please pay earliest to enjoy policy benefits.\n";

        } else {
            message = "*Premium Notice*" + "\n\n" + "Respected " + policy.name + ", your LIC Policy No " + policy.address + " was due on " + PolicyActivity.convertDateToDisplay(policy.agentCode) +
                    " for ₹ " + policy.startDate + "." + "\n\n" + "Please pay to avoid LATE FEE.\n";
        }

        message = message + activity.dbHelper.queryString(activity.database, "select Name from Letterhead") + "\n" + activity.dbHelper.queryString(activity.database, "select MobileNumber from Letterhead");

        PackageManager pm = activity.context.getPackageManager();
        // Quotes in the policy number are doubled so they stay inside the SQL literal
        String contact = activity.dbHelper.queryString(activity.database, "Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno='" + String.valueOf(policy.address).replace("'", "''") + "'");
        // Example: "+91 12345 67890" becomes "+911234567890" here and "911234567890" in the link,
        // since the country code is stripped and then prefixed once.
        contact = contact.replace(" ", "");


        Intent i = new Intent(Intent.ACTION_VIEW);
        // Uri.encode percent-encodes the message so its newlines, asterisks and rupee sign survive
        // in the query string.
        String url = "https://wa.me/91" + contact.replace("+91", "") + "?text=" + Uri.encode(message);
        i.setData(Uri.parse(url));
        // When no app resolves the intent, the click does nothing and shows no feedback.
        if (i.resolveActivity(pm) != null) {
            activity.context.startActivity(i);
        }
    }
}
