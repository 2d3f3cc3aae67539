/*
 * Opens Select_frame_Image for the clicked image, passing its URL, extra1 detail, category and
 * description as intent extras.
 */
package app.policy.ui;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.model.UploadFirebaseImageListItem;
import articulate.mitra.agentapp.posts.Select_frame_Image;

public class ImageItemClickListener implements View.OnClickListener {
    public final FirebaseImageAdapter adapter;
    public final UploadFirebaseImageListItem item;

    public ImageItemClickListener(FirebaseImageAdapter adapter, UploadFirebaseImageListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, Select_frame_Image.class);
        intent.putExtra("path", item.getmImageUrl());
        // getExtra1 is sent as "detail", the same value FirebaseImageAdapter.filter searches.
        intent.putExtra("detail", item.getExtra1());
        intent.putExtra("category", item.getmCategory());
        intent.putExtra("description", item.getmDescription());
        adapter.context.startActivity(intent);
    }
}
