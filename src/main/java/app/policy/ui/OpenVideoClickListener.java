/*
 * Plays the tapped video by sending an ACTION_VIEW intent for a YouTube watch address, with the
 * record's date field used as the v parameter. The system picks the app that opens it.
 */
package app.policy.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.policy.model.ReceiptDetail;

public class OpenVideoClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;
    public final ReceiptDetail video;

    public OpenVideoClickListener(VideoAdapter videoAdapter, ReceiptDetail video) {
        adapter = videoAdapter;
        this.video = video;
    }
    @Override public void onClick(View v) {
        String url = "https://www.youtube.com/watch?v=" + video.date;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        adapter.context.startActivity(intent);
    }
}
