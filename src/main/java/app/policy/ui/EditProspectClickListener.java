/*
 * Edit handler for a ProspectAdapter row. It starts ProspectEntry from the adapter's context and
 * passes the row's policyNo.
 */
package app.policy.ui;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.ProspectEntry;
import app.policy.model.PolicyDetail;

/**
 * Opens ProspectEntry on the tapped prospect, which edits the row whose SRNO (PolicyDetail.policyNo)
 * it is given instead of adding a new one.
 */
public class EditProspectClickListener implements View.OnClickListener {
    public final ProspectAdapter adapter;
    public final PolicyDetail contact;

    public EditProspectClickListener(ProspectAdapter adapter, PolicyDetail contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ProspectEntry.class);
        // The key must match the one ProspectEntry reads. The value is passed as is, including
        // null.
        intent.putExtra("SRNO", contact.policyNo);
        adapter.context.startActivity(intent);
    }
}
