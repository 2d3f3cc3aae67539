/*
 * Backs a list or grid of CategoryItem rows whose images come from drawable resource ids, with a
 * slide-in animation on newly created rows. allItems keeps the full list and displayedItems the
 * rows shown; both start as the same list object, and the filter swaps displayedItems for a new
 * list or for allItems. Rows are recycled through a holder stored in each view's tag, and the
 * animation is chosen only when a row is first inflated. Every bind makes the card visible again.
 */
package app.policy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.policy.model.CategoryItem;
import articulate.mitra.agentapp.R;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter implements Filterable {

    public class HomeViewHolder {
        public CardView cardView;
        public ImageView imageView;
        public TextView nameView;
        public TextView idView;
    }
    public Context context;
    public ArrayList<CategoryItem> allItems;      // Original full list
    public ArrayList<CategoryItem> displayedItems; // Filtered list

    // Slide-in animations for the row images, alternating by position
    public Animation leftAnimation, rightAnimation;

    public HomeAdapter(Context context, ArrayList<CategoryItem> allItems) {
        this.context = context;
        this.allItems = allItems;
        // Aliases the caller's list, so edits to it are visible until a filter result is
        // published.
        this.displayedItems = allItems;
    }
    public int getCount() {
        return displayedItems.size();
    }
    public Object getItem(int position) {
        return displayedItems.get(position);
    }
    public long getItemId(int position) {
        // Ids are positions, so they shift when a filter changes the displayed rows.
        return position;
    }
    public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
        HomeViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.home_new_item_row, null);
            viewHolder = new HomeViewHolder();
            viewHolder.cardView = convertView.findViewById(R.id.card_view);
            viewHolder.imageView = convertView.findViewById(R.id.topic_image);
            viewHolder.nameView = convertView.findViewById(R.id.categoryname);
            viewHolder.idView = convertView.findViewById(R.id.categoryid);
            // Loaded anew for each inflated row and stored in the shared fields, so each new row
            // gets its own Animation instances.
            leftAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
            rightAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_righ);
            AnimationUtils.loadAnimation(context, R.anim.zoom_out);
            AnimationUtils.loadAnimation(context, R.anim.zoom_in);
            try {
                HomeViewHolder homeViewHolder = viewHolder;
                // Even positions slide in from the left and odd ones from the right; for example,
                // position 4 gets leftAnimation and position 7 rightAnimation. A reused row keeps
                // the animation picked for the position it was created at.
                Animation animation = (position % 2 == 0) ? leftAnimation : rightAnimation;
                homeViewHolder.imageView.setAnimation(animation);
            } catch (Exception e) {
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HomeViewHolder) convertView.getTag();
        }
        try {
            CategoryItem item = displayedItems.get(position);
            // A null item leaves the recycled row's earlier image and texts in place.
            if (item != null) {
                viewHolder.imageView.setImageResource(item.imageFlag);
                viewHolder.nameView.setText(item.category);
                viewHolder.idView.setText(item.categoryId);
            }
        } catch (Exception ignored) {}
        // Outside the try, so the card is shown even when binding the item failed.
        viewHolder.cardView.setVisibility(android.view.View.VISIBLE);
        return convertView;
    }
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String query = constraint.toString();
                ArrayList<CategoryItem> resultItems = displayedItems;
                if(query.isEmpty()) {
                    resultItems = allItems;
                } else {
                    ArrayList<CategoryItem> filteredList = new ArrayList<>();
                    for (CategoryItem item : allItems) {
                        // Case-insensitive substring match on category; a null constraint would
                        // already fail at toString. Example: "car" keeps "Car Insurance".
                        if (item.category.toLowerCase().contains(query.toLowerCase())) {
                            filteredList.add(item);
                        }
                        // This is assigned inside the loop, so with an empty allItems,
                        // the result keeps the currently displayed list.
                        resultItems = filteredList;
                    }
                }
                FilterResults results = new FilterResults();
                results.values = resultItems;
                return results;
            }
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Called on the UI thread with the list from performFiltering, which may be
                // allItems itself.
                displayedItems = (ArrayList<CategoryItem>)results.values;
                notifyDataSetChanged();
            }
        };
    }
}
