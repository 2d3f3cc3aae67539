/*
 * Click handler that opens the online-status screen for one policy, passing the policy's address
 * field as the policy number extra, its remarks field as the agent code and a fixed type label.
 */
package app.policy.ui;

import android.content.Intent;
import android.view.View;

import app.policy.model.PolicyDetailFull;
import articulate.mitra.agentapp.policystatus.Policy_online_status_new;

public class PolicyOnlineStatusListener implements View.OnClickListener {

    public final PolicyListActivity activity;
    public final PolicyDetailFull policy;

    public PolicyOnlineStatusListener(PolicyListActivity activity, PolicyDetailFull policy) {
        this.activity = activity;
        this.policy = policy;
    }

    @Override
    public void onClick(android.view.View v) {
        try {
            Intent i = new Intent(activity.context, Policy_online_status_new.class);
            i.putExtra("Policies", policy.address);
            i.putExtra("agentcode", policy.remarks);
            i.putExtra("type", "Policy Online Status");
            // Any exception from building or starting the intent is ignored and nothing opens.
            activity.context.startActivity(i);
        } catch (Exception e) {
        }
    }
}
