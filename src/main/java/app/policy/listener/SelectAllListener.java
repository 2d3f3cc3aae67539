/*
 * Handles the select-all checkbox for the shared policy list of a Policy_NEFT screen.
 */
package app.policy.listener;

import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_NEFT;

public class SelectAllListener implements View.OnClickListener {
    public final Policy_NEFT neft;
    public SelectAllListener(Policy_NEFT neft){
        this.neft = neft;
    }
    @Override
    public void onClick(View v) {
        try {
            // Checking sets each policy's firstName to "yes", which is the flag
            // StatusCheckListener reads to collect the chosen policies. The adapter is then told
            // to redraw.
            if (neft.selectAllCheckBox.isChecked() == true) {
                int i = 0;
                for (i = 0; i < Policy_NEFT.policyList.size(); i++) {
                    Policy_NEFT.policyList.get(i).firstName = "yes";
                }
              neft.adapter.notifyDataSetChanged();

            } else {
                // Unchecking does not reset each flag. It reloads policies for the agency chosen
                // in the spinner, and does nothing while the prompt row 0 is selected.
                if (neft.agencySpinner.getSelectedItemPosition() == 0) {
                    return;
                }
                neft.agencyCode = neft.agencyCodes.get(neft.agencySpinner.getSelectedItemPosition())
                        .trim();
                Policy_NEFT.loadPolicies(neft);
            }
        } catch (Exception e) {
        }
    }
}
