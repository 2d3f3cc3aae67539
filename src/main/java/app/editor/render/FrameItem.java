/*
 * Serializable pairing of a frame layout resource id with its label. The constructor always
 * replaces the custom_frame_1 default.
 */
package app.editor.render;

import articulate.mitra.agentapp.R;

import java.io.Serializable;

public final class FrameItem implements Serializable {
    public String label;
    public int layoutId = R.layout.custom_frame_1;

    public FrameItem(int viewId, String label) {
        this.layoutId = viewId;
        this.label = label;
    }

    public final int getLayoutId() {
        return layoutId;
    }
}
