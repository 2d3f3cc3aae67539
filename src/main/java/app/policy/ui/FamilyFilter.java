/*
 * Narrows the list shown by FamilyAdapter. Android's Filter calls performFiltering on a worker
 * thread and publishResults on the main thread; performFiltering only reads adapter.families, and
 * only publishResults writes adapter.filteredFamilies.
 */
package app.policy.ui;

import android.widget.Filter;

import app.policy.model.LoginRecord;

import java.util.ArrayList;

public class FamilyFilter extends Filter {
    public final FamilyAdapter adapter;

    public FamilyFilter(FamilyAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        String charString = charSequence.toString();
        Object filtered;
        if (charString.isEmpty()) {
            filtered = adapter.families;
        } else {
            ArrayList<LoginRecord> filteredList = new ArrayList<>();
            for (LoginRecord record : adapter.families) {
                if (record.spincode.toLowerCase().contains(charString.toLowerCase()) || record.useremail.toLowerCase().contains(charString.toLowerCase())) {
                    filteredList.add(record);
                }
            }
            // The result stays local here and reaches the adapter in publishResults.
            filtered = filteredList;
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = filtered;
        return filterResults;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The cast holds for both branches, which each store an ArrayList of LoginRecord.
        adapter.filteredFamilies = (ArrayList<LoginRecord>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
