/*
 * Opens Policy_online_status_new for one premium-due row.
 */
package app.policy.ui;

import android.content.Intent;
import android.view.View;

import app.policy.model.PolicySummary;
import articulate.mitra.agentapp.policystatus.Policy_online_status_new;

public class OnlineStatusClickListener implements View.OnClickListener {
    public final PremiumDueAdapter adapter;
    public final PolicySummary item;

    public OnlineStatusClickListener(PremiumDueAdapter adapter, PolicySummary item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(this.adapter.context, Policy_online_status_new.class);
            // agentCode is sent as "Policies" and plan as "agentcode", along with a fixed "type"
            // label. The activity is started from the adapter's context, and any exception is
            // ignored.
            intent.putExtra("Policies", this.item.agentCode);
            intent.putExtra("agentcode", this.item.plan);
            intent.putExtra("type", "Policy Online Status");
            this.adapter.context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
