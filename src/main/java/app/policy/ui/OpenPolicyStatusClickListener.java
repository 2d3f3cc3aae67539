/*
 * Opens the online policy status screen for a policy row, passing the record's maturityDate as the
 * "Policies" extra and its branch as the "agentcode" extra, with the fixed type "Policy Online
 * Status". Any exception is swallowed, so a failed launch leaves the screen unchanged.
 */
package app.policy.ui;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_online_status_new;
import app.policy.model.PolicyFullRecord;

public class OpenPolicyStatusClickListener implements View.OnClickListener {

    public final PolicyAdapter activity;
    public final PolicyFullRecord policy;

    public OpenPolicyStatusClickListener(PolicyAdapter activity, PolicyFullRecord policy) {
        this.activity = activity;
        this.policy = policy;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(this.activity.context, Policy_online_status_new.class);
            intent.putExtra("Policies", policy.maturityDate);
            intent.putExtra("agentcode", policy.branch);
            intent.putExtra("type", "Policy Online Status");
            this.activity.context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
