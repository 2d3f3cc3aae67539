/*
 * SMS handler for a MaturityAdapter row. After opening the adapter's database it builds the
 * reminder from the item's name, policy number and display-format maturity date, plus the sender's
 * name and number from Letterhead. It then looks up the holder's mobile number and starts an SMSTO
 * intent with the text as sms_body. All steps share one try, so any failure aborts quietly and
 * nothing is sent.
 */
package app.policy.ui;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;

import app.data.PolicyActivity;
import app.policy.model.MaturityItem;

/**
 * Opens the SMS app with a maturity reminder (the wording of ReportMaturity's bulk message) to the
 * policy holder's mobile number.
 */
public class MaturitySmsListener implements View.OnClickListener {
    public final MaturityAdapter adapter;
    public final MaturityItem item;

    public MaturitySmsListener(MaturityAdapter adapter, MaturityItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            MaturityAdapter.openDatabase(adapter);
            // The text is built before the recipient lookup, so a failing Letterhead query or date
            // conversion ends the tap even when a mobile number exists.
            String message = "*Maturity Reminder*\n\n" +
                    "Respected " + item.name + ",\n" +
                    "your LIC Policy No " + item.policyNo + " will due for Maturity Benefit on " + PolicyActivity.convertDateToDisplay(item.maturityDate) + ".\n\n" +
                    "Please contact for more details\n\n" +
                    "Regards\n" + adapter.helper.queryString(adapter.database, "select Name from Letterhead") + "\n" + adapter.helper.queryString(adapter.database, "select MobileNumber from Letterhead");
            // Same join and quoting as MaturityCallListener.
            String mobile = adapter.helper.queryString(adapter.database, "Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno=" + DatabaseUtils.sqlEscapeString(String.valueOf(item.policyNo)));
            // Spaces are stripped so the smsto: URI holds only the number.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile.replace(" ", "")));
            intent.putExtra("sms_body", message);
            adapter.context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
