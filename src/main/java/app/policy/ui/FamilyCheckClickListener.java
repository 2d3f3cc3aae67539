/*
 * Copies a row checkbox's state into the receipt record shown in that row, storing 1 in its count
 * field when the box is checked and 0 when it is not, so the record carries the selection after
 * the click.
 */
package app.policy.ui;

import android.view.View;

import app.policy.model.ReceiptRecord;

public class FamilyCheckClickListener implements View.OnClickListener{

    public final FamilyCheckAdapter.FamilyViewHolder holder;
    public final ReceiptRecord familyMember;

    public FamilyCheckClickListener(FamilyCheckAdapter adapter, FamilyCheckAdapter.FamilyViewHolder holder, ReceiptRecord familyMember) {
        this.holder = holder;
        this.familyMember = familyMember;
    }

    @Override
    public void onClick(View view) {
        if(holder.checkBox.isChecked()) {
            familyMember.count = 1;
        } else {
            familyMember.count = 0;
        }
    }
}
