/*
 * Copies a row checkbox's state into that row's report record, storing 1 in its version field when
 * the box is checked and 0 when it is not, so the record carries the selection after the click.
 */
package app.policy.ui;

import android.view.View;

import app.policy.model.ReportRecord;

public class SelectionCheckClickListener implements View.OnClickListener {
    public final FamilyInsuranceAdapter.FamilyViewHolder holder;
    public final ReportRecord item;

    public SelectionCheckClickListener(FamilyInsuranceAdapter adapter, FamilyInsuranceAdapter.FamilyViewHolder holder, ReportRecord item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if(holder.checkBox.isChecked()) {
            item.version = 1;
        } else {
            item.version = 0;
        }
    }
}
