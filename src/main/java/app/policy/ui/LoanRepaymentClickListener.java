/*
 * Opens the PolicyStatusNew screen in loan repayment mode for one policy, passing the policy's
 * contact, maturityDate and occupation values as the "dob", "Policies" and "premium" extras.
 */
package app.policy.ui;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.policystatus.PolicyStatusNew;
import app.policy.model.PolicyFullRecord;

public class LoanRepaymentClickListener implements View.OnClickListener {
    public final PolicyAdapter activity;
    public final PolicyFullRecord policy;

    public LoanRepaymentClickListener(PolicyAdapter activity, PolicyFullRecord policy) {
        this.activity = activity;
        this.policy = policy;
    }

    @Override
    public void onClick(View view) {
        try {
            // Swaps every dash for a slash, so "12-05-1980" is sent as "12/05/1980".
            String dob = policy.contact.replaceAll("-", "/");
            Intent intent = new Intent(this.activity.context, PolicyStatusNew.class);
            intent.putExtra("option", "LoanRepayment");
            intent.putExtra("Policies", policy.maturityDate);
            intent.putExtra("dob", dob);
            intent.putExtra("premium", policy.occupation);
            // Any failure building or starting the intent is swallowed and the tap does nothing.
            this.activity.context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
