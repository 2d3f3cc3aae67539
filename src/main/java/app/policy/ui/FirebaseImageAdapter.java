/*
 * Lists uploaded images with their category in a RecyclerView and lets the user narrow the list by
 * text. items is the list on screen and allItems is a copy taken at construction. filter rebuilds
 * items from that copy and notifies the adapter, and each bound image gets a click listener that
 * opens the frame screen for that item. Images load through Picasso, with a placeholder shown
 * until the download finishes.
 */
package app.policy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.model.UploadFirebaseImageListItem;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Locale;

public class FirebaseImageAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * This is the caller's own list, not a copy: filter clears and refills it in place, so the
     * caller sees the filtered contents too.
     */
    public ArrayList<UploadFirebaseImageListItem> items;
    /**
     * Snapshot taken in the constructor; items added to the caller's list later are not in it and
     * are dropped on the next filter.
     */
    public ArrayList<UploadFirebaseImageListItem> allItems;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView categoryText;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imageView5);
            categoryText = (TextView) itemView.findViewById(R.id.textView15);
        }
    }

    public FirebaseImageAdapter(Context context, ArrayList<UploadFirebaseImageListItem> imagesList) {
        this.context = context;
        this.items = imagesList;
        ArrayList<UploadFirebaseImageListItem> arrayList = new ArrayList<>();
        this.allItems = arrayList;
        arrayList.addAll(imagesList);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.firebase_images_items, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        UploadFirebaseImageListItem item = items.get(position);
        // A new listener is attached on every bind, so a recycled holder opens the item now at
        // this position.
        holder.image.setOnClickListener(new ImageItemClickListener( this, item));
        holder.categoryText.setText(item.getmCategory());
        // Loads the image URL into the holder; the placeholder covers the view while loading,
        // replacing the previous row's image.
        RequestCreator request = Picasso.get().load(item.getmImageUrl());
        request.placeholder(R.drawable.ic_400x400_icon);
        request.into(holder.image, null);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Matches a lowercase substring of getExtra1 only, using the default locale. Empty text
     * restores all items. A null text throws.
     */
    public void filter(String text) {
        String charText = text.toLowerCase(Locale.getDefault());
        items.clear();
        if (charText.length() == 0) {
            items.addAll(allItems);
        } else {
            for (UploadFirebaseImageListItem item : allItems) {
                // An item whose getExtra1 throws, for example when it is null, is left out rather
                // than stopping the filter.
                try {
                    if (item.getExtra1().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(item);
                    }
                } catch (Exception e) {
                }
            }
        }
        notifyDataSetChanged();
    }
}
