/*
 * Offers a two-choice dialog for sharing a policy row. "Image" opens the Shareinfo screen with the
 * row's fields as extras, and "Text" sends a plain-text summary to any app that handles
 * ACTION_SEND. Both choices read the same PolicyFullRecord captured at construction.
 */
package app.policy.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.policy.model.PolicyFullRecord;
import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.reports.Shareinfo;

public class ShareDialogClickListener implements View.OnClickListener {
    public final PolicyAdapter adapter;
    public final PolicyFullRecord item;

    public ShareDialogClickListener(PolicyAdapter adapter, PolicyFullRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            // The dialog is built on the adapter's context, so that context must be able to host a
            // dialog; any failure while building or showing it is ignored.
            AlertDialog.Builder b = new AlertDialog.Builder(this.adapter.context);
            b.setIcon(R.drawable.ic_512x512_icon);
            b.setTitle("Policy Partner");
            b.setIcon(R.drawable.ic_512x512_icon);
            b.setMessage("Choose Share Type");
            b.setPositiveButton("Image", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(adapter.context, Shareinfo.class);
                    intent.putExtra("policy", item.maturityDate);
                    intent.putExtra("name", item.policyNo);
                    intent.putExtra("basic", item.occupation);
                    intent.putExtra("birth", item.contact);
                    intent.putExtra("doc", item.dob);
                    intent.putExtra("fup", item.email);
                    intent.putExtra("mode", item.height);
                    // The "plan" extra joins three fields with slashes, so lastPremium "A",
                    // sumAssured "B" and joinDate "C" give "A/B/C". lastPremium is also sent on
                    // its own as "plannumber".
                    intent.putExtra("plan", new StringBuilder(String.valueOf(item.lastPremium)).append("/").append(item.sumAssured).append("/").append(item.joinDate).toString());
                    intent.putExtra("plannumber", item.lastPremium);
                    intent.putExtra("status", item.reason);
                    intent.putExtra("sa", item.quarter);
                    adapter.context.startActivity(intent);
                }
            });
            b.setNegativeButton("Text", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Each label shows the field appended right after it; for example, "Policy
                        // Number:" shows maturityDate and "Nominee:" shows insuredName. Null
                        // fields appear as the text "null".
                        String shareBody = new StringBuilder("Respected ").append(item.policyNo).append(",\nPlease find the below details of your policy.\n\nPolicy Number: ").append(item.maturityDate).append("\nPlan: ").append(item.lastPremium).append("\nTerm: ").append(item.sumAssured).append("\nPPT: ").append(item.joinDate).append("\nSA: ").append(item.quarter).append("\nPremium: ").append(item.occupation).append(" with GST(").append(item.nominee).append(")\nMode: ").append(item.height).append("\nCommencement Date: ").append(item.dob).append("\nDue Date: ").append(item.email).append("\nNominee: ").append(item.insuredName).append("\nAddress: ").append(item.address).append("\nStatus: ").append(item.reason).toString();
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.SEND");
                        intent.putExtra("android.intent.extra.TEXT", shareBody);
                        intent.setType("text/plain");
                        // Sent without a chooser; if no app accepts text/plain, the exception is
                        // caught and nothing happens.
                        adapter.context.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
            // Being cancelable, the dialog closes on back or an outside tap without sharing
            // anything.
            b.setCancelable(true);
            b.create().show();
        } catch (Exception e2) {
        }
    }
}
