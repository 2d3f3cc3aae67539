/*
 * RecyclerView adapter for a searchable list of video records held as ReceiptDetail objects. It
 * keeps two lists: originalVideos, a snapshot taken in the constructor, and videos, the visible
 * list, which is the caller's own list object. filter rebuilds videos from the snapshot and
 * refreshes the view. onBindViewHolder loads a thumbnail through Picasso, fills two text fields,
 * and sets each card to open its video through OpenVideoClickListener.
 */
package app.policy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import java.util.ArrayList;
import java.util.Locale;

import app.policy.model.ReceiptDetail;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class VideoAdapter extends RecyclerView.Adapter {

    /**
     * Unfiltered copy made once in the constructor; filter reads it and never changes it, so items
     * added to the caller's list after construction are lost on the next filter call.
     */
    public ArrayList<ReceiptDetail> originalVideos;
    public Context context;
    /**
     * Same object that was passed to the constructor, so filter clears and refills the caller's
     * list as well.
     */
    public ArrayList<ReceiptDetail> videos;

    /**
     * Matches by case-insensitive substring on receiptNo or policyNo; for example query "Ab"
     * becomes "ab" and keeps a video whose policyNo is "XABY". An empty query restores every
     * original video.
     */
    public void filter(String query) {
        query = query.toLowerCase(Locale.getDefault());
        videos.clear();
        if (query.length() == 0) {
            videos.addAll(originalVideos);
        }
        else
        {
            for (ReceiptDetail video : originalVideos) {
                // A record whose receiptNo is null throws inside the test and is skipped by the
                // catch, even if its policyNo would match; policyNo is only read when receiptNo
                // did not match.
                try {
                    if (video.receiptNo.toLowerCase(Locale.getDefault()).contains(query) || video.policyNo.toLowerCase(Locale.getDefault()).contains(query)) {
                        videos.add(video);
                    }
                } catch (Exception e) {
                }
            }
        }
        // A full refresh is used because the visible list was rebuilt wholesale.
        notifyDataSetChanged();
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView nameEngView;
        public TextView nameHinView;
        public ImageView thumbnail;
        public CardView cardView;

        public VideoViewHolder(View view) {
            super(view);
            thumbnail =(ImageView) view.findViewById(R.id.imageview);
            nameEngView = (TextView) view.findViewById(R.id.txtNameEng);
            nameHinView = (TextView) view.findViewById(R.id.txtNameHin);
            cardView = (CardView)view.findViewById(R.id.card_view_main);
        }
    }


    public VideoAdapter(Context paramContext, ArrayList<ReceiptDetail> paramArrayList) {
        context = paramContext;
        videos = paramArrayList;
        // The snapshot is a separate list, so clearing videos in filter does not empty it.
        originalVideos = new ArrayList<>();
        originalVideos.addAll(paramArrayList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.trainigvideo_list_items,
                parent, false);

        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder vh = (VideoViewHolder)holder;
        ReceiptDetail video = videos.get(position);

        // The thumbnail address uses the same date field that OpenVideoClickListener uses as the
        // video id.
        String url = "https://img.youtube.com/vi/" + video.date + "/0.jpg";
        RequestCreator picassoImageSetter = Picasso.get().load(url);

        // If the image cannot be loaded, the launcher icon is shown instead.
        picassoImageSetter.error(R.mipmap.ic_launcher);
        // A null callback means no success or error notification is received.
        picassoImageSetter.into(vh.thumbnail, null);

        // Set item views based on your views and data model
        if (video.receiptNo != null) {
            vh.nameEngView.setText(video.receiptNo);
        } else {
            vh.nameEngView.setText(" ---- ");
        }
        // Null text fields get a placeholder so a recycled view never keeps the previous row's
        // text.
        if (video.policyNo != null) {
            vh.nameHinView.setText(video.policyNo);
        } else {
            vh.nameHinView.setText(" ---- ");
        }
        vh.cardView.setOnClickListener(new OpenVideoClickListener(this, video));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
