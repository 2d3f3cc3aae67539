package app.editor.render;

import android.view.View;

import articulate.mitra.agentapp.posts.Select_frame_Image;

public class PresetClickListener implements View.OnClickListener {
    public final FrameAdapter adapter;
    public final int position;

    public PresetClickListener(FrameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer; null or another type throws here, before any selection is
        // made.
        int color = (int) view.getTag();
        FrameItem selectedItem = this.adapter.filteredItems.get(this.position);
        // Errors from selectFrame, including a failed cast, are swallowed so the position
        // update and refresh below still run.
        try {
            ((Select_frame_Image) this.adapter.listener).selectFrame(selectedItem, color);
        } catch (Exception ignored) {
        }
        FrameAdapter.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
    }
}
