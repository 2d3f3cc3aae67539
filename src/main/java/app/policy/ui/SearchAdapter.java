/*
 * Shows receipt records as image cards with two text lines and filters them by typed text. Each
 * row's image comes from a local cache folder when a file with the matching name exists; otherwise
 * Picasso loads it from the item's amount URL. filter rebuilds items from originalItems, the copy
 * made at construction, so it can be called repeatedly with narrower or wider text.
 */
package app.policy.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import articulate.mitra.agentapp.R;

import app.policy.model.ReceiptDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
    public Context context;
    public ArrayList<ReceiptDetail> items;
    public ArrayList<ReceiptDetail> originalItems;

    @Override
    public void onBindViewHolder(SearchViewHolder SearchViewHolder, int i) {
        File sdcard;
        ReceiptDetail item = items.get(i);
        try {
            // The cache folder lives in app-private storage and is created on the first bind if it
            // is missing.
            sdcard = new File(context.getFilesDir(), "Downloadeddata_images");
            if (!sdcard.exists()) {
                sdcard.mkdirs();
            }
            // Use the cached copy of the image when it was downloaded before
            File image = new File(sdcard, item.amount.replace(context.getApplicationContext().getSharedPreferences("data", 0).getString("born", null) + "content/img/", ""));
            // The cached name is the URL with the configured base plus content/img/ removed. For
            // base B and amount Bcontent/img/r1.jpg, the file looked up is r1.jpg.
            if (image.exists()) {
                SearchViewHolder.imageView.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
            } else {
                RequestCreator load = Picasso.get().load(item.amount);
                load.placeholder(R.mipmap.ic_launcher);
                load.into(SearchViewHolder.imageView, null);
            }
        } catch (Exception e) {
            // If the cache lookup throws, the same Picasso load is used, so the row still gets the
            // placeholder and the remote image.
            RequestCreator load2 = Picasso.get().load(item.amount);
            load2.placeholder(R.mipmap.ic_launcher);
            load2.into(SearchViewHolder.imageView, null);
        }
        // A null field shows a dashed placeholder, so a recycled row never keeps another receipt's
        // text.
        if (item.receiptNo != null) {
            SearchViewHolder.nameEng.setText(item.receiptNo);
        } else {
            SearchViewHolder.nameEng.setText(" ---- ");
        }
        if (item.policyNo != null) {
            SearchViewHolder.nameHin.setText(item.policyNo);
        } else {
            SearchViewHolder.nameHin.setText(" ---- ");
        }
        SearchViewHolder.cardView.setOnClickListener(new SearchItemClickListener(this, item));
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the adapter's stored context rather than the parent's.
        return new SearchViewHolder(LayoutInflater.from(context).inflate(R.layout.trainigvideo_list_items, viewGroup, false));
    }

    /**
     * items is the list the caller passed in, so filtering changes that list in place and then
     * refills it only from originalItems.
     */
    public void filter(String filterString) {
        String strCharText = filterString.toLowerCase(Locale.getDefault());
        items.clear();
        // An empty string restores every original item.
        if (strCharText.length() == 0) {
            items.addAll(originalItems);
        } else {
            Iterator it = originalItems.iterator();
            while (it.hasNext()) {
                ReceiptDetail item = (ReceiptDetail) it.next();
                // Both sides are lowercased, so the text "ab" matches a receipt "XAB1". A null
                // receiptNo throws before policyNo is checked, and the catch skips that item.
                try {
                    if (item.receiptNo.toLowerCase(Locale.getDefault()).contains(strCharText) || item.policyNo.toLowerCase(Locale.getDefault()).contains(strCharText)) {
                        items.add(item);
                    }
                } catch (Exception e) {
                }
            }
        }
        // A full refresh is used because the set of matches can change anywhere in the list.
        notifyDataSetChanged();
    }

    public SearchAdapter(Context c, ArrayList<ReceiptDetail> d) {
        context = c;
        items = d;
        originalItems = new ArrayList<>();
        originalItems.addAll(d);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameEng;
        public TextView nameHin;
        public CardView cardView;

        public SearchViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.imageview);
            this.nameEng = (TextView) view.findViewById(R.id.txtNameEng);
            this.nameHin = (TextView) view.findViewById(R.id.txtNameHin);
            this.cardView = (CardView) view.findViewById(R.id.card_view_main);
        }
    }
}
