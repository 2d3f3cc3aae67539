/*
 * Opens FamilyInsuranceChartPolicy for the tapped family member, passing the member's jan2 value
 * as the Policy extra; any exception while building or starting the intent is caught and ignored.
 */
package app.policy.ui;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.reports.FamilyInsuranceChartPolicy;

import app.policy.model.LoginRecord;

public class FamilyChartClickListener implements View.OnClickListener {

    public final FamilyAdapter adapter;
    public final LoginRecord member;

    public FamilyChartClickListener(FamilyAdapter adapter, LoginRecord member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override public void onClick(View v) {
        try {
            Intent intent = new Intent(adapter.context, FamilyInsuranceChartPolicy.class);
            // Concatenating with "" turns jan2 into a String, and a null value becomes the text
            // "null".
            intent.putExtra("Policy","" + member.jan2);
            adapter.context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
