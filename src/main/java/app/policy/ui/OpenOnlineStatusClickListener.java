/*
 * Opens the online policy status screen for a money-back list entry, passing its policy number and
 * agent code as extras together with the fixed type "Policy Online Status". Any failure to start
 * the screen is swallowed, so the tap then has no visible effect.
 */
package app.policy.ui;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_online_status_new;
import app.policy.model.MoneyBackItem;

public class OpenOnlineStatusClickListener implements View.OnClickListener {

    public final MoneyBackAdapter adapter;
    public final MoneyBackItem policy;

    public OpenOnlineStatusClickListener(MoneyBackAdapter adapter, MoneyBackItem policy) {
        this.adapter = adapter;
        this.policy = policy;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(adapter.context, Policy_online_status_new.class);
            intent.putExtra("Policies", policy.policyNo);
            intent.putExtra("agentcode", policy.agentCode);
            intent.putExtra("type", "Policy Online Status");
            adapter.context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
