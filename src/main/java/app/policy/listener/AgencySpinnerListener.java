/*
 * Reacts to the agency spinner on a Policy_NEFT screen. Choosing the first entry empties the
 * shared static policy list, shows an empty adapter and asks the user to pick an agency. Any other
 * entry stores the agency code at that position on the screen and calls Policy_NEFT.loadPolicies
 * to refill the list. All state read or written belongs to the Policy_NEFT passed to the
 * constructor.
 */
package app.policy.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import articulate.mitra.agentapp.policystatus.Policy_NEFT;

import app.policy.ui.PolicyNeftAdapter;

public class AgencySpinnerListener implements AdapterView.OnItemSelectedListener {
    public final Policy_NEFT neft;
    public AgencySpinnerListener(Policy_NEFT neft){
        this.neft = neft;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view,
                               int position, long arg3) {
                    // Position 0 acts as the prompt row, and agencyCodes is indexed by the same
                    // position as the spinner. For example, row 3 reads agencyCodes.get(3).
                    if (position == 0) {
                        try {
                            Policy_NEFT.policyList.clear();
                            // A new adapter is built over the emptied list, so the recycler view
                            // drops the rows of the previous agency.
                            neft.adapter = new PolicyNeftAdapter(Policy_NEFT.policyList, neft.context);
                            neft.policyRecyclerView
                                    .setAdapter(neft.adapter);
                        } catch (Exception e) {
                        }
                        try {
                            Toast.makeText(neft.context,
                                    "Select your agency first", Toast.LENGTH_SHORT).show();
                            return;
                        } catch (Exception e) {
                        }

                    } else {
                        try {

                            neft.agencyCode = neft.agencyCodes.get(position)
                                    .trim();
                            Policy_NEFT.loadPolicies(neft);
                        } catch (Exception e) {
                        }

                    }

    }
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {}
}
