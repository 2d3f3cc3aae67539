/*
 * Shows branch search results in a RecyclerView. Each ReceiptDetail is bound into six text views
 * of branch_list_items. Each row's share button gets a BranchDetailsListener built from this
 * adapter and the row's holder.
 */
package app.policy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.policy.model.ReceiptDetail;
import articulate.mitra.agentapp.R;

import java.util.ArrayList;

/**
 * List of the insurer's branches found by the Branch_code search. The ReceiptDetail slots hold
 * BranchCode (date), Address (receiptNo), City (policyNo), State (mode), Pincode (amount) and
 * Type (status), as BranchCodeCallback fills them. Each row's share button shares its details
 * as an image.
 */
public class BranchAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Kept by reference, not copied, so the caller's list is the one shown and counted; changes
     * need a notify call to appear.
     */
    public ArrayList<ReceiptDetail> items;

    public BranchAdapter(Context context, ArrayList<ReceiptDetail> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * As a non-static inner class, each holder keeps a reference to its adapter.
     */
    public class BranchViewHolder extends RecyclerView.ViewHolder {
        public TextView branchCodeView, addressView, cityView, stateView, pincodeView, typeView;
        public TextView shareButton;
        public View shareView;

        public BranchViewHolder(View v) {
            super(v);
            branchCodeView = v.findViewById(R.id.txtbranchcode);
            addressView = v.findViewById(R.id.txtaddress);
            cityView = v.findViewById(R.id.txtcity);
            stateView = v.findViewById(R.id.txtstate);
            pincodeView = v.findViewById(R.id.txtpincode);
            typeView = v.findViewById(R.id.txttype);
            shareButton = v.findViewById(R.id.btnShare);
            shareView = v.findViewById(R.id.sharelayout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new BranchViewHolder(LayoutInflater.from(context).inflate(R.layout.branch_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        BranchViewHolder holder = (BranchViewHolder) vh;
        // position is valid only while items has not changed without a matching notify call.
        ReceiptDetail item = items.get(position);
        holder.branchCodeView.setText(item.date);
        holder.addressView.setText(item.receiptNo);
        holder.cityView.setText(item.policyNo);
        holder.stateView.setText(item.mode);
        holder.pincodeView.setText(item.amount);
        holder.typeView.setText(item.status);
        // A new listener on every bind keeps it tied to the row the recycled holder now shows.
        holder.shareButton.setOnClickListener(new BranchDetailsListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
