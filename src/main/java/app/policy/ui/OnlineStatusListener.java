/*
 * Opens the policy online status screen for a birthday row, passing item.code as "Policies",
 * item.phone as "agentcode" and a fixed type label; any exception is ignored, so a failed launch
 * does nothing.
 */
package app.policy.ui;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_online_status_new;

import app.policy.model.AgentRecord;

public class OnlineStatusListener implements View.OnClickListener {
    public final BirthdayAdapter host;
    public final AgentRecord item;

    public OnlineStatusListener(BirthdayAdapter host, AgentRecord item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(host.context, Policy_online_status_new.class);
            intent.putExtra("Policies", item.code);
            intent.putExtra("agentcode", item.phone);
            intent.putExtra("type", "Policy Online Status");
            host.context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
