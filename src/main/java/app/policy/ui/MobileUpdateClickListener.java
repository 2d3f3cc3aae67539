/*
 * Opens the mobile update request screen for one policy record, passing its fields as extras under
 * keys that differ from the field names: maturityDate as "Policies", policyNo as "PoliciesName",
 * branch as "agentcode", contact as "dob" and gender as "mobile". A fixed type value goes along
 * with them. Any exception while starting the screen is ignored.
 */
package app.policy.ui;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.policystatus.MobileUpdation_request;

import app.policy.model.PolicyFullRecord;

public class MobileUpdateClickListener implements View.OnClickListener {
    public final PolicyAdapter parent;
    public final PolicyFullRecord policy;

    public MobileUpdateClickListener(PolicyAdapter parent, PolicyFullRecord policy) {
        this.parent = parent;
        this.policy = policy;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(parent.context, MobileUpdation_request.class);
            intent.putExtra("Policies", policy.maturityDate);
            intent.putExtra("PoliciesName", policy.policyNo);
            intent.putExtra("agentcode", policy.branch);
            intent.putExtra("dob", policy.contact);
            intent.putExtra("mobile", policy.gender);
            intent.putExtra("type", "Mobile Add Online");
            parent.context.startActivity(intent);
        } catch (Exception ignored) {}
    }
}
