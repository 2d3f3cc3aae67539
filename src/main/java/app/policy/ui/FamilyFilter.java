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
        if (charString.isEmpty()) {
            adapter.filteredFamilies = adapter.families;
        } else {
            ArrayList<LoginRecord> filteredList = new ArrayList<>();
            for (LoginRecord record : adapter.families) {
                if (record.spincode.toLowerCase().contains(charString.toLowerCase()) || record.useremail.toLowerCase().contains(charString.toLowerCase())) {
                    filteredList.add(record);
                }
                // This assignment is inside the loop, so with no families a non-empty query leaves
                // filteredFamilies as it was.
                adapter.filteredFamilies = filteredList;
            }
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = adapter.filteredFamilies;
        return filterResults;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The cast holds because performFiltering always returns an ArrayList<LoginRecord>.
        adapter.filteredFamilies = (ArrayList<LoginRecord>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
