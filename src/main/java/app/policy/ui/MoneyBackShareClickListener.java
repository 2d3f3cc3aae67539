/*
 * Handles the share tap on a money-back row by showing a two-button dialog, and the button picked
 * decides the share path. "Image" passes the row's card view to DataHelper.shareImage. "Text"
 * opens the adapter's database, reads a signature from Letterhead through adapter.helper, and
 * sends a composed reminder through the system chooser. The listener keeps the adapter, the row's
 * MoneyBackItem and its view holder, and reads them only when a button is tapped.
 */
package app.policy.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.R;
import app.data.DataHelper;
import app.policy.model.MoneyBackItem;

/**
 * Asks whether to share a money-back row as an image or as text.
 */
public class MoneyBackShareClickListener implements View.OnClickListener {
    /**
     * Supplies the context, helper and database that both buttons use.
     */
    public final MoneyBackAdapter adapter;
    public final MoneyBackItem policy;
    /**
     * The snapshot uses this holder's cardView as it stands at the moment of the tap.
     */
    public final MoneyBackAdapter.PolicyViewHolder holder;

    public MoneyBackShareClickListener(MoneyBackAdapter adapter, MoneyBackItem policy, MoneyBackAdapter.PolicyViewHolder holder) {
        this.adapter = adapter;
        this.policy = policy;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // An exception while building or showing the dialog is caught here, so the tap ends
        // without a dialog.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setIcon(R.drawable.ic_512x512_icon);
            builder.setTitle("Articulate Mitra");
            builder.setIcon(R.drawable.ic_512x512_icon);
            builder.setMessage("Choose Share Type");
            // "Image" shares a snapshot of this row's card. The file name is the policy number
            // plus "_status.jpeg".
            builder.setPositiveButton("Image", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DataHelper.shareImage(adapter.context, policy.policyNo + "_status.jpeg", holder.cardView);
                }
            });
            // "Text" builds a reminder message and lets the user pick the app that sends it.
            builder.setNegativeButton("Text", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Any failure while opening, querying or starting the chooser is caught, and
                    // no share happens.
                    try {
                        // The database is opened before reading, because the Letterhead queries
                        // below use adapter.database.
                        MoneyBackAdapter.openDatabase(adapter);
                        String clientName = policy.name;
                        String policyNumber = policy.policyNo;
                        // The due date is the SB date, converted to display form before it goes
                        // into the message.
                        String dueDate = adapter.helper.convertDateToDisplay(policy.date);
                        String amount = policy.amount;
                        // The agency name and mobile number are read from Letterhead and used as
                        // the message signature.
                        String agencyName = adapter.helper.queryString(adapter.database, "select Name from Letterhead");
                        String mobileNumber = adapter.helper.queryString(adapter.database, "select MobileNumber from Letterhead");
                        // The heading is wrapped in asterisks and followed by the reminder
                        // sentence, then a two-line signature, joined with blank lines. For
                        // example: "Respected A, your LIC Policy No 123 will due for money back
                        // benefit on <display date> for ₹ 5000."
                        String message = "*Money Back Reminder*\n\n"
                                + "Respected " + clientName + ", your LIC Policy No " + policyNumber + " will due for money back benefit on " + dueDate + " for ₹ " + amount + ".\n\n"
                                + "Please contact for more details\n" + agencyName + "\n" + mobileNumber;
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        share.putExtra(Intent.EXTRA_TEXT, message);
                        // The chooser is always shown, even if only one app can take plain text.
                        adapter.context.startActivity(Intent.createChooser(share, "Share"));
                    } catch (Exception e) {
                    }
                }
            });
            // Tapping outside the dialog or pressing Back closes it without sharing.
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
        }
    }
}
