/*
 * Starts the Policy_Entry screen in edit mode for the clicked policy row.
 */
package app.policy.ui;

import android.content.Intent;
import android.view.View;

import app.policy.model.PolicyFullRecord;
import articulate.mitra.agentapp.policystatus.Policy_Entry;

public class EditPolicyClickListener
        implements View.OnClickListener {
    public final PolicyAdapter adapter;
    public final PolicyFullRecord item;

    public EditPolicyClickListener(PolicyAdapter paramPolicyAdapter, PolicyFullRecord paramPolicyFullRecord) {
        adapter = paramPolicyAdapter;
        item = paramPolicyFullRecord;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent localIntent = new Intent(adapter.context, Policy_Entry.class);
            // Policy_Entry receives item.plan under the "Primekey" extra and "edit" under "type".
            // The adapter's context launches it, and any exception, such as a missing activity, is
            // ignored.
            localIntent.putExtra("Primekey", item.plan);
            localIntent.putExtra("type", "edit");
            adapter.context.startActivity(localIntent);
        } catch (Exception localException) {
        }
    }
}
