/*
 * Opens Policy_online_status_new for one PolicyAdapter row with the policy's maturityDate as
 * Policies and its branch as agentcode. These are the same extras ViewCertificatesClickListener
 * sends, but here they come with a type extra. Failures are caught and ignored.
 */
package app.policy.ui;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_online_status_new;

import app.policy.model.PolicyFullRecord;

public class PolicyClaimStatusClickListener implements View.OnClickListener {

    public final PolicyFullRecord policy;
    public final PolicyAdapter owner;

    public PolicyClaimStatusClickListener(PolicyAdapter owner, PolicyFullRecord policy){
        this.owner = owner;
        this.policy = policy;
    }

    @Override public void onClick(View v) {
        try {
            Intent intent = new Intent(owner.context, Policy_online_status_new.class);
            // Field names differ from the extra keys: maturityDate fills Policies and branch fills
            // agentcode.
            intent.putExtra("Policies", policy.maturityDate);
            intent.putExtra("agentcode", policy.branch);
            intent.putExtra("type", "Policy Claim Status");
            owner.context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
