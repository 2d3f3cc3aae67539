/*
 * Backs a list or grid of CategoryItem rows whose images are fetched by URL with Picasso. allItems
 * holds the full list and displayedItems the rows currently shown; both start as the same list
 * object, and the filter replaces displayedItems with a new list or with allItems itself. getView,
 * getCount and getItem read only displayedItems, so they stay consistent after each published
 * filter result. Rows are reused through a holder stored in the view's tag.
 */
package app.policy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.policy.model.CategoryItem;
import articulate.mitra.agentapp.R;

import java.util.ArrayList;

public class GreetingAdapter extends BaseAdapter implements Filterable {

    public LayoutInflater inflater;
    public ArrayList<CategoryItem> allItems;      // Original full list
    public ArrayList<CategoryItem> displayedItems; // Filtered list
    public class GreetingViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView idView;
    }
    public GreetingAdapter(Context context, ArrayList<CategoryItem> allItems) {
        this.allItems = allItems;
        // Shares the caller's list rather than copying it, so changes to that list show up until a
        // filter result replaces displayedItems.
        this.displayedItems = allItems;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
        return displayedItems.size();
    }
    public Object getItem(int position) {
        return displayedItems.get(position);
    }
    /**
     * The position doubles as the id, so ids change whenever filtering removes or reorders rows.
     */
    public long getItemId(int position) {
        return position;
    }
    public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
        GreetingViewHolder viewHolder;
        if (convertView == null) {
            // Only new rows are inflated; the holder set as the tag lets later calls skip the
            // findViewById lookups.
            convertView = inflater.inflate(R.layout.greeting_new_item_row, null);
            viewHolder = new GreetingViewHolder();

            CardView cardView = convertView.findViewById(R.id.card_view);

            viewHolder.imageView = convertView.findViewById(R.id.topic_image);
            viewHolder.nameView = convertView.findViewById(R.id.categoryname);
            viewHolder.idView = convertView.findViewById(R.id.categoryid);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GreetingViewHolder) convertView.getTag();
        }
        try {
            // The placeholder shows until the image at the item's URL loads; an exception anywhere
            // in this block leaves the name and id texts from the row's earlier use.
            com.squareup.picasso.RequestCreator pic = com.squareup.picasso.Picasso.get().load(((CategoryItem) this.displayedItems.get(position)).urls);
            pic.placeholder(R.drawable.ic_400x400_icon);
            pic.into(viewHolder.imageView, null);
            viewHolder.nameView.setText(((CategoryItem) this.displayedItems.get(position)).category);
            viewHolder.idView.setText(((CategoryItem) this.displayedItems.get(position)).categoryId);
        } catch (Exception e) {

        }
        return convertView;
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String query = constraint.toString();
                // Stays the displayed list when allItems is empty, because the filtered list is
                // only assigned inside the loop.
                ArrayList<CategoryItem> resultItems = displayedItems;
                if(query.isEmpty()) {
                    resultItems = allItems;
                } else {
                    ArrayList<CategoryItem> filteredList = new ArrayList<>();
                    for (CategoryItem item : allItems) {
                        // Case-insensitive substring match on category; constraint must be
                        // non-null for toString above. Example: "wish" keeps "Birthday Wishes".
                        if (item.category.toLowerCase().contains(query.toLowerCase())) {
                            filteredList.add(item);
                        }
                        resultItems = filteredList;
                    }
                }
                FilterResults results = new FilterResults();
                results.values = resultItems;
                return results;
            }
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering, so the displayed list is swapped
                // and redrawn there.
                displayedItems = (ArrayList<CategoryItem>)results.values;
                notifyDataSetChanged();
            }
        };
    }
}
