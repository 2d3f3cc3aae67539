/*
 * Backs the family insurance chart's RecyclerView with ReceiptRecord rows. onBindViewHolder shows
 * name and mobile number and sets the checkbox from the record's count. Taps are handled by a
 * FamilyCheckClickListener given this adapter, the holder and the record. getFilter rebuilds items
 * from allItems and writes the new row count into FamilyInsuranceChart's static total label, which
 * must already be set when a search runs.
 */
package app.policy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.reports.FamilyInsuranceChart;
import app.data.PolicyActivity;
import app.policy.model.ReceiptRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Family list whose rows can be checked. Checked rows stay visible whatever the search text.
 */
public class FamilyCheckAdapter extends RecyclerView.Adapter<FamilyCheckAdapter.FamilyViewHolder> {
    /**
     * The list on screen, which getFilter clears and refills.
     */
    public List<ReceiptRecord> items;
    /**
     * Holds the same record objects as items, so a count changed through one list is seen in the
     * other.
     */
    public ArrayList<ReceiptRecord> allItems;

    // Provide a suitable constructor (depends on the kind of dataset)
    public FamilyCheckAdapter(List<ReceiptRecord> items, Context context) {
        // Filtering rebuilds items in place, so the list passed in is changed too.
        new PolicyActivity();
        this.items = items;
        this.allItems = new ArrayList<>();
        // allItems is a snapshot taken here. Rows added to items later are not searched.
        this.allItems.addAll(this.items);
    }

    @NonNull
    @Override
    public FamilyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new FamilyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.family_insurance_chart_items, parent, false));
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(FamilyViewHolder viewHolder, final int listPosition) {
        ReceiptRecord receiptRecord = items.get(listPosition);
        viewHolder.nameView.setText(receiptRecord.name);
        viewHolder.mobileView.setText(receiptRecord.mobileNumber);
        // The checkbox is reset from count on every bind, because holders are recycled between
        // rows.
        viewHolder.checkedState = receiptRecord.count;
        // Any non-zero count shows as checked, and 0 shows as unchecked.
        if (viewHolder.checkedState == 0) {
            viewHolder.checkBox.setChecked(false);
        } else {
            viewHolder.checkBox.setChecked(true);
        }
        // The listener is replaced on each bind, so it always writes to the record now shown.
        viewHolder.checkBox.setOnClickListener(new FamilyCheckClickListener(this, viewHolder, receiptRecord));
    }

    public class FamilyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, mobileView;
        public CheckBox checkBox;
        /**
         * Copy of the bound record's count, refreshed on every bind.
         */
        public int checkedState = 0;
        public FamilyViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.txtNameEng);
            mobileView = view.findViewById(R.id.txtMobilenumber);
            checkBox = view.findViewById(R.id.checkBox);
        }
    }

    /**
     * Search is a lowercase substring match in the default locale.
     */
    public void getFilter(String charText) {
        try {
            // A null charText throws here, before items is cleared, and the catch leaves the list
            // as it was.
            charText = charText.toLowerCase(Locale.getDefault());
            items.clear();
            // An empty query restores every record, in allItems order.
            if (charText.length() == 0) {
                items.addAll(allItems);
            } else {
                // For query "ra", a record named "Ravi" is added on name. One named "Anil" whose
                // mobile lacks "ra" is kept if its count is 1 and dropped if it is 0.
                for (ReceiptRecord record : allItems) {
                    // Name is tried first, then mobile number. continue makes sure a record is
                    // added at most once.
                    String s;
                    s = record.name;
                    // A null name or mobile number is skipped, not matched.
                    if (s != null && s.toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(record);
                        continue;
                    }
                    s = record.mobileNumber;
                    if (s != null && s.toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(record);
                        continue;
                    }
                    // A checked row (count 1) is kept even when neither field matches.
                    if(record.count == 1) {
                        items.add(record);
                    }
                }
            }
            // The shared total label shows the number of rows left after filtering.
            FamilyInsuranceChart.totalView.setText("Total Policies : " + items.size());
            // A full redraw is used because the contents may have changed entirely.
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }
}
