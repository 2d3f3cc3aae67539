/*
 * Click handler that shares a branch row's shareView as an image named branchdetails.jpg through
 * DataHelper, using the owning adapter's context; any exception from sharing is ignored.
 */
package app.policy.ui;

import android.view.View;

import app.data.DataHelper;

public class BranchDetailsListener implements View.OnClickListener {

    public final BranchAdapter owner;
    public final BranchAdapter.BranchViewHolder holder;

    public BranchDetailsListener(BranchAdapter owner, BranchAdapter.BranchViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(android.view.View v) {
        try {
            DataHelper.shareImage(owner.context, "branchdetails.jpg", holder.shareView);
        } catch (Exception e) {
        }
    }
}
