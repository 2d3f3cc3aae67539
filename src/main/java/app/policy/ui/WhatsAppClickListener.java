/*
 * Handles a tap by opening a wa.me link to the prospect's number with the 91 country code in
 * front.
 */
package app.policy.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.policy.model.PolicyDetail;

/**
 * Opens a WhatsApp chat with the prospect. Spaces and "+91" are removed from the number
 * (PolicyDetail.name holds BUSINESSNUMBER) because 91 is already in the prefix.
 */
public class WhatsAppClickListener implements View.OnClickListener {
    public final ProspectAdapter adapter;
    public final PolicyDetail contact;

    public WhatsAppClickListener(ProspectAdapter adapter, PolicyDetail contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        try {
            String mobile = contact.name.replace(" ", "").replace("+91", "");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/91" + mobile));
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            // Every exception, including one from a null number, shows this same toast.
            Toast.makeText(adapter.context, "WhatsApp not installed!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
