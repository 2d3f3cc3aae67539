package app.policy.ui;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_online_status_new;

import app.policy.model.MaturityItem;

/**
 * Opens the online status screen for one maturity row. The row's policy number is sent under the
 * "Policies" key.
 */
public class PolicyStatusClickListener implements View.OnClickListener {
    public final MaturityAdapter parent;
    public final MaturityItem item;

    public PolicyStatusClickListener(MaturityAdapter parent, MaturityItem item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Any failure to start the screen is swallowed, and the tap then does nothing.
        try {
            Intent intent = new Intent(parent.context, Policy_online_status_new.class);
            intent.putExtra("Policies", item.policyNo);
            intent.putExtra("agentcode", item.agentCode);
            intent.putExtra("type", "Policy Online Status");
            parent.context.startActivity(intent);
        } catch (Exception ignored) {}
    }
}
