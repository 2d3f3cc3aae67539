/*
 * Click handler that dismisses whatever dialog the activity's colorDialog field holds at the
 * moment of the click.
 */
package agentapp.greeting.listeners;

import android.view.View;

import articulate.mitra.agentapp.posts.Select_frame_Image;

public class DismissDialogOnClick implements View.OnClickListener {
    private final Select_frame_Image activity;

    public DismissDialogOnClick(Select_frame_Image activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The field is read on every click, so colorDialog must already be assigned before this
        // view can be tapped.
        activity.colorDialog.dismiss();
    }
}
