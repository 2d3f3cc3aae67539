/*
 * Click handler that opens MobileUpdation_request with five fields of the current policy and the
 * type "Mobile Add Online" as extras.
 */
package app.policy.listener;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.policystatus.MobileUpdation_request;
import articulate.mitra.agentapp.policystatus.Policy_Surrender;

/**
 * Opens the Mobile Update screen for this policy/holder.
 */
public class MobileUpdateClickListener implements View.OnClickListener {

    public final Policy_Surrender surrender;

    public MobileUpdateClickListener(Policy_Surrender surrender) {
        this.surrender = surrender;
    }

    @Override
    public void onClick(View view) {
        try {
            // The extras map maturityDate to Policies, policyNo to PoliciesName, branch to
            // agentcode, contact to dob and gender to mobile; these keys must match what the
            // target screen reads.
            Intent intent = new Intent(surrender.context, MobileUpdation_request.class);
            intent.putExtra("Policies", surrender.policy.maturityDate);
            intent.putExtra("PoliciesName", surrender.policy.policyNo);
            intent.putExtra("agentcode", surrender.policy.branch);
            intent.putExtra("dob", surrender.policy.contact);
            intent.putExtra("mobile", surrender.policy.gender);
            intent.putExtra("type", "Mobile Add Online");
            // Any exception, such as a null context, ends the click without opening the screen.
            surrender.context.startActivity(intent);
        } catch (Exception e) {}
    }
}
