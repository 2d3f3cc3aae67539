/*
 * Click handler that composes a premium reminder for one policy and lets the user share it as an
 * image or as plain text. It opens the activity's database first, because the signature lines
 * appended to every message are read from the Letterhead table through activity.database. The
 * wording depends on policy.endDate: "late" and "lapse" have their own texts and any other value
 * gets the plain notice. The dialog's Image button shares the row's shareView, and the Text button
 * sends the composed message.
 */
package app.policy.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.PolicyDetailFull;
import articulate.mitra.agentapp.R;

public class PolicyShareListener implements View.OnClickListener {

    public final PolicyListActivity activity;
    public final PolicyDetailFull policy;
    public final PolicyListActivity.ItemHolder holder;

    public PolicyShareListener(PolicyListActivity activity, PolicyDetailFull policy, PolicyListActivity.ItemHolder holder) {
        this.activity = activity;
        this.policy = policy;
        this.holder = holder;
    }

    @Override
    public void onClick(android.view.View v) {
        PolicyListActivity.openDatabase(activity);
        String m = "";
        // endDate must be non-null here, since equals is called on it.
        if (policy.endDate.equals("late")) {
            // The amount reads plan+term+premium=startDate; for example plan 5000, term 250,
            // premium 50 and startDate 5300 give "₹ 5000+250+50=5300".
            m = "*Urgent Premium Notice*" + "\n\n" + "Respected " + policy.name + ", your LIC Policy No " + policy.address + " was due on " + PolicyActivity.convertDateToDisplay(policy.agentCode) +
                    " for ₹ " + policy.plan + "+" + policy.term + "+" + policy.premium + "=" + policy.startDate + "." + "\n\n" + "Please pay URGENTLY to avoid LAPSATION.\n";
        } else if (policy.endDate.equals("lapse")) {
            m = "*Lapse Policy Intimation*" + "\n\n" + "Respected " + policy.name + ", your LIC Policy No " + policy.address + " has pending dues from " + PolicyActivity.convertDateToDisplay(policy.agentCode) +
                    " and tentative revival amount(with GST) is ₹ " + policy.startDate + ".\n\n" + "Please pay earliest to enjoy policy benefits.\n";
        } else {
            m = "*Premium Notice*" + "\n\n" + "Respected " + policy.name + ", your LIC Policy No " + policy.address + " was due on " + PolicyActivity.convertDateToDisplay(policy.agentCode) +
                    " for ₹ " + policy.startDate + "." + "\n\n" + "Please pay to avoid LATE FEE.\n";
        }
        // The Letterhead name and mobile number are appended after the notice on separate lines.
        m = m + activity.dbHelper.queryString(activity.database, "select Name from Letterhead") + "\n" + activity.dbHelper.queryString(activity.database, "select MobileNumber from Letterhead");

        // A final copy is needed because the anonymous Text listener captures it and m is
        // reassigned above.
        final String message = m;
        try {

            AlertDialog.Builder ll = new AlertDialog.Builder(activity.context);
            ll.setIcon(R.drawable.ic_512x512_icon);
            ll.setTitle("Agent Companion");
            ll.setIcon(R.drawable.ic_512x512_icon);
            ll.setMessage("Choose Share Type");
            ll.setPositiveButton("Image", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The image file is named after the policy number held in policy.address.
                    DataHelper.shareImage(activity.context, policy.address + "_status.jpeg", holder.shareView);

                }
            });
            ll.setNegativeButton("Text", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        share.putExtra(Intent.EXTRA_TEXT, message);

                        // Exceptions from opening the chooser are ignored.
                        activity.context.startActivity(Intent.createChooser(share, "Share"));

                    } catch (Exception e) {

                    }

                }
            });


            // Dismissing the dialog, which this allows, shares nothing.
            ll.setCancelable(true);


            ll.create().show();

        } catch (Exception e) {
        }
    }
}
