/*
 * Click handler that opens Policy_online_status_new for the current policy with type "Policy Claim
 * Status"; it sends the same screen and extras as the online status handler, apart from the type.
 */
package app.policy.listener;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_Surrender;
import articulate.mitra.agentapp.policystatus.Policy_online_status_new;

/**
 * Opens the Policy / Claim Status screen for this policy.
 */
public class PolicyClaimStatusClickListener implements View.OnClickListener {

    public final Policy_Surrender surrender;

    public PolicyClaimStatusClickListener(Policy_Surrender surrender) {
        this.surrender = surrender;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(surrender.context, Policy_online_status_new.class);
            intent.putExtra("Policies", surrender.policy.maturityDate);
            intent.putExtra("agentcode", surrender.policy.branch);
            // This type does not contain "Policy Online Status", so after OTP login the verify
            // handler runs ClaimHistoryTask instead of PolicyDataTask.
            intent.putExtra("type", "Policy Claim Status");
            surrender.context.startActivity(intent);
        } catch (Exception e) {}
    }
}
