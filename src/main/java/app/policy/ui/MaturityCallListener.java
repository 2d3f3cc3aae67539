/*
 * Dial handler for a MaturityAdapter row. It opens the adapter's database and looks up MobileNo by
 * joining FamilyMemberMaster to Policies on the life-assured prime key for this policy number. It
 * then starts the dialer with that number, spaces removed. Any failure, such as a missing dialer,
 * is swallowed and the tap does nothing.
 */
package app.policy.ui;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;

import app.policy.model.MaturityItem;

/**
 * Opens the dialer with the mobile number of the policy holder, looked up by policy number.
 */
public class MaturityCallListener implements View.OnClickListener {
    public final MaturityAdapter adapter;
    public final MaturityItem item;

    public MaturityCallListener(MaturityAdapter adapter, MaturityItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            MaturityAdapter.openDatabase(adapter);
            // sqlEscapeString quotes the policy number as a SQL string literal. String.valueOf
            // turns a null policyNo into the text "null".
            String mobile = adapter.helper.queryString(adapter.database, "Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno=" + DatabaseUtils.sqlEscapeString(String.valueOf(item.policyNo)));
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + mobile.replace(" ", "")));
            adapter.context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
