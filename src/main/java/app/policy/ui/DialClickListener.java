/*
 * Opens the phone dialer for a policy row, using a tel: URI built from the item.
 */
package app.policy.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.policy.model.PolicyFullRecord;

public class DialClickListener
        implements View.OnClickListener {
    public final PolicyAdapter adapter;
    public final PolicyFullRecord item;

    public DialClickListener(PolicyAdapter paramPolicyAdapter, PolicyFullRecord paramPolicyFullRecord) {
        adapter = paramPolicyAdapter;
        item = paramPolicyFullRecord;
    }

    @Override
    public void onClick(View paramView) {
        try {
            String str = item.gender;
            Intent localIntent1 = new Intent("android.intent.action.DIAL");
            // The number is "tel:0" followed by item.gender, so "9876543210" gives
            // "tel:09876543210". ACTION_DIAL only fills in the dialer, and any failure is ignored.
            localIntent1.setData(Uri.parse(new StringBuilder("tel:0").append(str).toString()));
            adapter.context.startActivity(localIntent1);
        } catch (Exception localException) {
        }
    }
}
