/*
 * Handles a prospect row's share tap by joining five labelled lines from the row's PolicyDetail
 * and handing the text to the system chooser. Both dates pass through
 * PolicyActivity.convertDateToDisplay first.
 */
package app.policy.ui;

import android.content.Intent;
import android.view.View;

import app.data.PolicyActivity;
import app.policy.model.PolicyDetail;

/**
 * Shares the prospect's details as text through the system chooser: name, mobile, birth date,
 * next follow-up and description (PolicyDetail agentCode, name, address, premium, dueDate).
 * A date stored as "-" (not set) is shared as "-".
 */
public class ShareClickListener implements View.OnClickListener {
    public final ProspectAdapter adapter;
    public final PolicyDetail contact;

    public ShareClickListener(ProspectAdapter adapter, PolicyDetail contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // Lines are separated by \n with no trailing newline, and a null field appears as the word
        // "null".
        String text = "Name : " + contact.agentCode
                + "\nMobile : " + contact.name
                + "\nBirth Date : " + PolicyActivity.convertDateToDisplay(contact.address)
                + "\nNext Follow-up : " + PolicyActivity.convertDateToDisplay(contact.premium)
                + "\nDescription : " + contact.dueDate;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // This call is not wrapped in try, so an exception from starting the chooser reaches the
        // caller of onClick.
        adapter.context.startActivity(Intent.createChooser(sendIntent, "Share"));
    }
}
