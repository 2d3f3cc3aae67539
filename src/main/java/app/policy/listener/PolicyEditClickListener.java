/*
 * Click handler that opens Policy_Entry in edit mode for the current policy.
 */
package app.policy.listener;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_Entry;
import articulate.mitra.agentapp.policystatus.Policy_Surrender;

/**
 * Opens the Edit Policy screen for this policy.
 */
public class PolicyEditClickListener implements View.OnClickListener {

    public final Policy_Surrender surrender;

    public PolicyEditClickListener(Policy_Surrender surrender) {
        this.surrender = surrender;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent2 = new Intent(surrender.context, Policy_Entry.class);
            // The Primekey extra comes from policy.plan, read when the click happens; a null
            // context throws, and the catch leaves the edit screen unopened.
            intent2.putExtra("Primekey", surrender.policy.plan);
            intent2.putExtra("type", "edit");
            surrender.context.startActivity(intent2);
        } catch (Exception e) {}
    }
}
