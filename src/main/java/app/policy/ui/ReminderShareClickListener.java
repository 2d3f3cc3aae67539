/*
 * Lets the user share a premium due reminder for one row, either as an image of the row's card or
 * as text. The image option hands the holder's cardView to DataHelper.shareImage under a file name
 * built from the row's agentCode. The text option opens PremiumDueAdapter's database, builds the
 * reminder from the row and the Letterhead table, and sends it through the system share chooser.
 * Every step sits inside a try that ignores exceptions, so a failure simply produces no share.
 */
package app.policy.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import articulate.mitra.agentapp.R;

import app.data.DataHelper;
import app.policy.model.PolicySummary;

public class ReminderShareClickListener implements View.OnClickListener {
    public final PremiumDueAdapter parent;
    public final PolicySummary row;
    /**
     * Kept so that the Image choice can capture the card as it is rendered on screen.
     */
    public final PremiumDueAdapter.DueViewHolder holder;

    public ReminderShareClickListener(PremiumDueAdapter parent, PolicySummary row, PremiumDueAdapter.DueViewHolder holder) {
        this.parent = parent;
        this.row = row;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(parent.context);
            builder.setIcon(R.drawable.ic_512x512_icon);
            builder.setTitle("Policy Assistant");
            builder.setIcon(R.drawable.ic_512x512_icon);
            builder.setMessage("Choose Share Type");
            builder.setPositiveButton("Image", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // For example, agentCode 12345 gives the file name 12345_status.jpeg.
                    DataHelper.shareImage(parent.context, row.agentCode + "_status.jpeg", holder.cardView);
                }
            });
            builder.setNegativeButton("Text", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Must run before the queries below, which read parent.database.
                        PremiumDueAdapter.openDatabase(parent);
                        String name = row.name;
                        // In the message, agentCode fills the policy number and status fills the
                        // due date. The last two lines are the Name and MobileNumber from
                        // Letterhead, as returned by queryString.
                        String Message = "*Premium Reminder*\n\n" + "Respected " + name +
                                ", your LIC Policy No " + row.agentCode + " is due on " + row.status + " for \u20b9 " + row.premium +
                                ".\n\n" + "Please contact for more details" + "\n" + parent.dbHelper.queryString(parent.database, "select Name from Letterhead") + "\n" + parent.dbHelper.queryString(parent.database, "select MobileNumber from Letterhead");
                        new Intent("android.intent.action.MAIN").setAction("android.intent.action.VIEW");
                        PhoneNumberUtils.stripSeparators("91" + parent.dbHelper.queryString(parent.database, "Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno=" + DatabaseUtils.sqlEscapeString(String.valueOf(row.agentCode))));
                        // ACTION_SEND with plain text lets any app that accepts shared text
                        // receive the message, and the chooser makes the user pick one each time.
                        Intent sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra("android.intent.extra.SUBJECT", "Share");
                        sendIntent.putExtra("android.intent.extra.TEXT", Message);
                        parent.context.startActivity(Intent.createChooser(sendIntent, "Share"));
                    } catch (Exception ignored) {
                    }
                }
            });
            builder.setCancelable(true);
            builder.create().show();
        } catch (Exception ignored) {
        }
    }
}
