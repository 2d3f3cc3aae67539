/*
 * Handles a tap by starting an ACTION_SENDTO smsto: intent for the prospect's number, so the SMS
 * app opens a message addressed to it.
 */
package app.policy.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.policy.model.PolicyDetail;

/**
 * Opens the SMS app addressed to the prospect's mobile number (PolicyDetail.name holds
 * BUSINESSNUMBER).
 */
public class SmsClickListener implements View.OnClickListener {
    public final ProspectAdapter adapter;
    public final PolicyDetail contact;

    public SmsClickListener(ProspectAdapter adapter, PolicyDetail contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        try {
            // Spaces are removed, so "98765 43210" becomes "smsto:9876543210". A null number, or
            // no app to take the intent, is caught and the tap does nothing.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.name.replace(" ", "")));
            adapter.context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
