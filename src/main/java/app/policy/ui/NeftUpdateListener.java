/*
 * Toggles a policy's NEFT flag when its button is clicked. The matching policies row is updated,
 * the record's reason field flips between "YES" and "NO", and the adapter rebinds. Only records
 * whose insuredName is "neft", in any case, are changed; clicks on other records do nothing. Any
 * failure, including a null database, is shown through AppUtils.showError.
 */
package app.policy.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import articulate.mitra.agentapp.R;

import app.policy.model.PolicyFullRecord;

import app.util.AppUtils;

public class NeftUpdateListener implements View.OnClickListener {
    public final PolicyNeftAdapter adapter;
    public final PolicyFullRecord policy;
    public final PolicyNeftAdapter.PolicyNeftViewHolder holder;

    public NeftUpdateListener(PolicyNeftAdapter adapter, PolicyFullRecord policy, PolicyNeftAdapter.PolicyNeftViewHolder holder) {
        this.adapter = adapter;
        this.policy = policy;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            if ((policy.insuredName.equalsIgnoreCase("neft"))) {
                if (policy.reason.equalsIgnoreCase("yes")) {
                    String q = "update policies set NEFT = 'N' where PolicyNo=?";
                    // maturityDate holds the policy number used as the key, the same value the
                    // adapter shows in its policy number view.
                    adapter.database.execSQL(q, new Object[]{policy.maturityDate});
                    holder.statusText.setTextColor(adapter.context.getResources().getColor(R.color.color1));
                    holder.neftButton.setText("Manually Add NEFT Status");
                    policy.reason = "NO";

                } else {
                    String qr = "update policies set NEFT = 'Y' where PolicyNo=?";
                    adapter.database.execSQL(qr, new Object[]{policy.maturityDate});
                    holder.statusText.setTextColor(adapter.context.getResources().getColor(R.color.color2));
                    holder.neftButton.setText("Remove NEFT Status");
                    policy.reason = "YES";
                }
                // Rebinding replaces the button text set above with onBindViewHolder's text for
                // the new reason, for example "Manually Update NEFT Status" after removal.
                adapter.notifyDataSetChanged();
                Toast.makeText(adapter.context, "Data Updated Successfully!!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Context context = adapter.context;
            AppUtils.showError(e, AppUtils.newBuilder(""), context, 0);
        }

    }
}
