/*
 * Click handler that finishes the frame-selection activity given to its constructor, closing that
 * screen when the bound view is tapped.
 */
package agentapp.greeting.listeners;

import android.view.View;

import articulate.mitra.agentapp.posts.Select_frame_Image;

public class CloseActivityOnClick implements View.OnClickListener {
    private final Select_frame_Image activity;

    public CloseActivityOnClick(Select_frame_Image activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
