/*
 * Opens Create_certificates for a single policy from PolicyAdapter, sending PolicyCount "1" with
 * the policy's maturityDate as Policies and its branch as agentcode. Any exception from building
 * or starting the intent is caught and ignored, so a failed tap does nothing.
 */
package app.policy.ui;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.reports.Create_certificates;

import app.policy.model.PolicyFullRecord;

public class ViewCertificatesClickListener implements View.OnClickListener {
    public final PolicyFullRecord policy;
    public final PolicyAdapter owner;

    public ViewCertificatesClickListener(PolicyAdapter owner, PolicyFullRecord policy){
        this.owner = owner;
        this.policy = policy;
    }
    @Override public void onClick(View v) {
        try {
            Intent intent = new Intent(owner.context, Create_certificates.class);
            // The count is sent as the string "1", so the receiving screen must read it with
            // getStringExtra.
            intent.putExtra("PolicyCount", "1");
            intent.putExtra("Policies", policy.maturityDate);
            intent.putExtra("agentcode", policy.branch);
            owner.context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
