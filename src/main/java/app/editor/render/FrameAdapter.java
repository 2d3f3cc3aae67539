/*
 * Shows frame images in a RecyclerView and lets the list be narrowed by a text query. Each item's
 * label, minus ".png", is looked up as a drawable resource name in the app package. A check icon
 * marks the row whose position equals the static selectedPosition. Each image gets a
 * PresetClickListener built from the adapter and its position. The Filter swaps filteredItems,
 * which getItemCount and onBindViewHolder read, and then rebinds every row.
 */
package app.editor.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import java.util.ArrayList;

import app.util.AppUtils;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> implements Filterable {

    /**
     * Static, so it is shared by all instances of this adapter; nothing in this class changes it.
     */
    public static int selectedPosition = 0;
    public SelectionListener listener;
    public Context context;
    public ArrayList<FrameItem> items;
    public ArrayList<FrameItem> filteredItems;

    public FrameAdapter(Context context, ArrayList<FrameItem> items, SelectionListener listener) {
        this.context = context;
        this.items = items;
        // Both fields start as the same list, so every item is shown until a filter result is
        // published.
        this.filteredItems = items;
        this.listener = listener;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.custom_frame_dynamic, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder viewHolder, final int i) {
        try {
            String l = filteredItems.get(i).label;
            // Strips the extension so the label names a drawable, for example "frame_01.png"
            // becomes "frame_01"; replaceAll takes a regular expression.
            l = l.replaceAll(".png", "");
            int resId = context.getResources().getIdentifier(l, "drawable", context.getPackageName());
            // Any exception from a bad item or lookup is caught, leaving that row's image as it
            // was.
            viewHolder.frameImage.setImageResource(resId);

        } catch (Exception ignored) {
        }


        try {
            viewHolder.frameImage.setTag(i);

            if (selectedPosition == i) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedIcon.setVisibility(View.GONE);
            }
            viewHolder.frameImage.setTag(i);
            // The listener receives the adapter and this position; the tag set above also holds
            // the position.
            viewHolder.frameImage.setOnClickListener(new PresetClickListener(this, i));
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        // Android's Filter runs performFiltering off the main thread and publishResults on it.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<FrameItem> result = items;
                // An empty query yields the full list; otherwise labels are matched as
                // case-insensitive substrings, so "Gold" matches "frame_gold.png".
                if (charString.isEmpty()) {
                    result = items;
                } else {
                    ArrayList<FrameItem> filteredList = new ArrayList<>();
                    for (FrameItem androidVersion : items) {

                        if (androidVersion.label.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(androidVersion);
                        }

                        result = filteredList;
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and rebinds all rows, which also refreshes the selection
                // icons.
                filteredItems = (ArrayList<FrameItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectedIcon;
        public ImageView frameImage;

        public FrameViewHolder(View view) {
            super(view);
            selectedIcon = view.findViewById(R.id.ivselected);
            frameImage = view.findViewById(R.id.ivFrameDynamic);
            FrameLayout frameLayout = view.findViewById(R.id.frameLayout);
        }
    }
}
