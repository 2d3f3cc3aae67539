/*
 * Click handler that opens Policy_online_status_new for the current policy, passing its
 * maturityDate and branch with the type "Policy Online Status".
 */
package app.policy.listener;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_Surrender;
import articulate.mitra.agentapp.policystatus.Policy_online_status_new;

/**
 * Opens the Policy Online Status screen for this policy.
 */
public class OnlineStatusClickListener implements View.OnClickListener {

    public final Policy_Surrender surrender;

    public OnlineStatusClickListener(Policy_Surrender surrender) {
        this.surrender = surrender;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(surrender.context, Policy_online_status_new.class);
            intent.putExtra("Policies", surrender.policy.maturityDate);
            intent.putExtra("agentcode", surrender.policy.branch);
            // This text is what the OTP verify handler looks for in policyType to choose
            // PolicyDataTask; any other type leads it to ClaimHistoryTask.
            intent.putExtra("type", "Policy Online Status");
            surrender.context.startActivity(intent);
        } catch (Exception e) {}
    }
}
