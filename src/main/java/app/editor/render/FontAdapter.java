/*
 * RecyclerView adapter over a list of FontTypeList entries. It inflates font_type_item rows, shows
 * the same sample text in each entry's font resource, and reports taps by casting the context to
 * ItemCallback. The adapter keeps the list it was given, so changes to that list need a notify
 * call before they show.
 */
package app.editor.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import java.util.ArrayList;

/**
 * Font list of the frame editor: each row shows the sample text in its font. Tapping a row hands
 * the font and its position to the context, which must be an ItemCallback.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    public final Context context;
    public final ArrayList<FontTypeList> items;
    public final String sampleText;

    public FontAdapter(Context context, ArrayList<FontTypeList> items, String sampleText) {
        this.context = context;
        this.items = items;
        this.sampleText = sampleText;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(LayoutInflater.from(context).inflate(R.layout.font_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        FontTypeList item = items.get(position);
        holder.sample.setText(sampleText);
        // item.name is used as a font resource id, and getFont loads it synchronously on every
        // bind.
        holder.sample.setTypeface(ResourcesCompat.getFont(context, item.name));
        // The position is read at tap time, not bind time, so it stays right after inserts or
        // moves. A context that is not an ItemCallback throws ClassCastException on the first tap.
        holder.itemView.setOnClickListener(v -> ((ItemCallback) context).onItemSelected(item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public final TextView sample;

        public FontViewHolder(View view) {
            super(view);
            sample = view.findViewById(R.id.tvFontSample);
        }
    }
}
