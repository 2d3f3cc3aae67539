/*
 * Keeps a selection flag for one row of Policy_NEFT.policyList in step with the row's checkbox. On
 * click it writes "yes" or "no" into that entry's firstName field, then refreshes the adapter.
 */
package app.policy.ui;

import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_NEFT;

public class PolicyNeftListener implements View.OnClickListener {
    public final int position;
    public final PolicyNeftAdapter.PolicyNeftViewHolder holder;
    public final PolicyNeftAdapter adapter;

    public PolicyNeftListener(PolicyNeftAdapter adapter, PolicyNeftAdapter.PolicyNeftViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // position indexes the static Policy_NEFT.policyList; an index out of range or any
            // other exception is swallowed and nothing is refreshed.
            if (holder.selectCheck.isChecked()) {
                Policy_NEFT.policyList.get(position).firstName = "yes";
            } else {
                Policy_NEFT.policyList.get(position).firstName = "no";
            }
            adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }
}
