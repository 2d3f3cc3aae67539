/*
 * Binds a list of claim records to rows of the claim status layout in a RecyclerView.
 * onCreateViewHolder inflates each row, and its holder looks up thirteen text views once.
 * onBindViewHolder then copies the matching claim fields into those views by position. The
 * constructor keeps the caller's list itself, not a copy, so changes the caller makes to it appear
 * once the adapter is notified.
 */
package app.policy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.ClaimItem;

import java.util.ArrayList;

public class ClaimStatusAdapter extends RecyclerView.Adapter<ClaimStatusAdapter.ClaimViewHolder> {
    public ArrayList<ClaimItem> items;
    public Context context;

    @Override
    public void onBindViewHolder(ClaimViewHolder claimViewHolder, int i) {
        ClaimItem item = items.get(i);
        try {
            // Colours the type view from the claim type first. A failure here is swallowed, so the
            // text fields below are still filled.
            PolicyActivity.setStatusColor(claimViewHolder.type, item.type, context);
        } catch (Exception ignored) {
        }
        // All text assignments share one try block, so an exception on any one of them leaves the
        // remaining fields of that row unset.
        try {
            claimViewHolder.updateDate.setText(item.updateDate);
            claimViewHolder.nft.setText(item.nft);
            claimViewHolder.netPayable.setText(item.netPayable);
            claimViewHolder.deduction.setText(item.deduction);
            claimViewHolder.payable.setText(item.payable);
            claimViewHolder.chequeDate.setText(item.chequeDate);
            claimViewHolder.cheque.setText(item.cheque);
            claimViewHolder.branch.setText(item.branch);
            claimViewHolder.dueDate.setText(item.dueDate);
            claimViewHolder.paymentDate.setText(item.paymentDate);
            claimViewHolder.type.setText(item.type);
            claimViewHolder.amount.setText(item.amount);
            claimViewHolder.policyNo.setText(item.policyNo);
        } catch (Exception ignored) {
        }
    }

    @Override
    public ClaimViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false, so RecyclerView adds the row to the parent itself. The parent is
        // still passed so that layout params from the XML apply.
        return new ClaimViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.policy_claim_status_item, viewGroup, false));
    }

    /**
     * The list must not be null, because getItemCount reads its size on every layout pass.
     */
    public ClaimStatusAdapter(ArrayList<ClaimItem> dataList, Context c) {
        items = dataList;
        context = c;
        new DataHelper(c);
        new ArrayList<>().addAll(dataList);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the views of one row so that binding does not repeat findViewById.
     */
    public class ClaimViewHolder extends RecyclerView.ViewHolder {
        public TextView policyNo;
        public TextView amount;
        public TextView type;
        public TextView paymentDate;
        public TextView dueDate;
        public TextView branch;
        public TextView cheque;
        public TextView chequeDate;
        public TextView payable;
        public TextView deduction;
        public TextView netPayable;
        public TextView nft;
        public TextView updateDate;

        public ClaimViewHolder(View root) {
            super(root);
            this.policyNo = root.findViewById(R.id.txtPolicyNo_claim);
            this.amount = root.findViewById(R.id.txtamount_claim);
            this.type = root.findViewById(R.id.type_claim);
            this.paymentDate = root.findViewById(R.id.paymentdate_claim);
            this.dueDate = root.findViewById(R.id.duedate_claim);
            this.branch = root.findViewById(R.id.branch_claim);
            this.cheque = root.findViewById(R.id.cheque_claim);
            this.chequeDate = root.findViewById(R.id.chequedate_claim);
            this.payable = root.findViewById(R.id.payable_claim);
            this.deduction = root.findViewById(R.id.deduction_claim);
            this.netPayable = root.findViewById(R.id.netpayable_claim);
            this.nft = root.findViewById(R.id.nft_claim);
            this.updateDate = root.findViewById(R.id.updatedate_claim);
        }
    }
}
