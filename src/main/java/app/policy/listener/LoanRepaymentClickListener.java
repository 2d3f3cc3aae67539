/*
 * Click handler that starts PolicyStatusNew in its LoanRepayment option, passing
 * surrender.policy's maturityDate, contact and occupation as the Policies, dob and premium extras.
 */
package app.policy.listener;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.policystatus.PolicyStatusNew;
import articulate.mitra.agentapp.policystatus.Policy_Surrender;

/**
 * Opens the Online Status (Loan Repayment) screen for this policy.
 */
public class LoanRepaymentClickListener implements View.OnClickListener {

    public final Policy_Surrender surrender;

    public LoanRepaymentClickListener(Policy_Surrender surrender) {
        this.surrender = surrender;
    }

    @Override
    public void onClick(View view) {
        try {
            String dob = surrender.policy.contact;
            // Dashes become slashes, e.g. "01-02-1990" becomes "01/02/1990"; a null contact throws
            // here, and the catch ends the click with no screen opened.
            String lic_date = dob.replaceAll("-", "/");
            Intent intent = new Intent(surrender.context, PolicyStatusNew.class);
            intent.putExtra("option", "LoanRepayment");
            intent.putExtra("Policies", surrender.policy.maturityDate);
            intent.putExtra("dob", lic_date);
            intent.putExtra("premium", surrender.policy.occupation);
            surrender.context.startActivity(intent);
        } catch (Exception e) {}
    }
}
