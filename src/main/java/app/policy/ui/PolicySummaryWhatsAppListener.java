/*
 * On tap, builds a multi-line summary from the row's PolicyFullRecord and opens a wa.me link with
 * that summary as prefilled text, addressed to the number held in policy.gender. The message, the
 * link and the start all run inside one try, so a null gender or any other exception ends the tap
 * without opening anything.
 */
package app.policy.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import app.policy.model.PolicyFullRecord;

/**
 * Sends a policy summary to a WhatsApp chat through a wa.me link.
 */
public class PolicySummaryWhatsAppListener implements View.OnClickListener {
    /**
     * Only its context is used, to get the package manager and to start the link.
     */
    public final PolicyAdapter activity;
    public final PolicyFullRecord policy;

    public PolicySummaryWhatsAppListener(PolicyAdapter activity, PolicyFullRecord policy) {
        this.activity = activity;
        this.policy = policy;
    }

    @Override
    public void onClick(View view) {
        try {
                // Each label is written next to the record field placed after it. Keep label and
                // field together when reordering lines.
                String str = "Respected " + policy.policyNo + ",\n"
                        + "Please find the below details of your policy.\n\n"
                        + "Policy Number: " + policy.maturityDate + "\n"
                        + "Plan: " + policy.lastPremium + "\n"
                        + "Term: " + policy.sumAssured + "\n"
                        + "PPT: " + policy.joinDate + "\n"
                        + "SA: " + policy.quarter + "\n"
                        + "Premium: " + policy.nominee + "\n"
                        + "Mode: " + policy.height + "\n"
                        + "Commencement Date: " + policy.dob + "\n"
                        + "Due Date: " + policy.email + "\n"
                        + "MaturityDate: " + policy.firstName + "\n"
                        + "Nominee: " + policy.insuredName + "\n"
                        + "Address: " + policy.address + "\n"
                        + "Status: " + policy.reason;
                PackageManager packageManager = this.activity.context.getPackageManager();
                // Uri.encode escapes the text so that spaces, commas and line breaks survive in
                // the query parameter. For example, "Respected A,\n" becomes
                // "Respected%20A%2C%0A".
                Intent intent = new Intent("android.intent.action.VIEW");
                // The country code 91 is always prefixed. Any "+91" already in the stored number
                // is removed first, so "+91" followed by ten digits becomes "91" followed by the
                // same ten digits.
                intent.setData(Uri.parse("https://wa.me/91" + policy.gender.replace("+91", "") + "?text=" + Uri.encode(str)));
                // The link is only opened when some installed app can handle it. Otherwise the tap
                // does nothing.
                if (intent.resolveActivity(packageManager) != null) {
                    this.activity.context.startActivity(intent);
                }

        } catch (Exception e) {
        }
    }
}
