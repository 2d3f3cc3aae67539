/*
 * Stacks the editor picture and a GLES 2 filter view in one RelativeLayout. The GL view is pinned
 * to the picture's top and bottom so the filtered frame lines up with it. The picture's
 * bitmap-load callback is bound to this view, and the renderer is built on the GL view before it
 * is attached. The GL view starts hidden.
 */
package articulate.mitra.agentapp.posts.utility;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.editor.render.FilterBitmapCallback;
import app.editor.render.FilterRenderer;
import app.editor.render.ImageSource;

/**
 * The editor's canvas: a RelativeLayout holding the source picture, a GL view that shows the
 * picture filtered (hidden while the filter is NONE), and the text layers PhotoEditor adds on top.
 */
public class PhotoEditorView extends RelativeLayout {

    /**
     * Id of the source picture inside this layout.
     */
    public static int viewId = 1;
    public final ImageSource source;
    public final GLSurfaceView filterView;
    public FilterRenderer filterRenderer;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        source = new ImageSource(context);
        // The filter view's ALIGN_TOP and ALIGN_BOTTOM rules look up viewId, so the picture must
        // carry exactly this id or the alignment is lost.
        source.setId(viewId);
        source.setAdjustViewBounds(true);
        // The callback gets this whole view, so it can reach both the renderer and the filter view
        // once a bitmap loads.
        source.bitmapLoadCallback = new FilterBitmapCallback(this);

        filterView = new GLSurfaceView(context);
        // The client version is set before setRenderer, which GLSurfaceView requires.
        filterView.setEGLContextClientVersion(2);
        filterRenderer = new FilterRenderer(filterView);
        filterView.setRenderer(filterRenderer);
        // The renderer draws only when a redraw is requested, not continuously.
        filterView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        filterView.setVisibility(GONE);

        // WRAP_CONTENT height together with adjustViewBounds lets the picture's aspect ratio set
        // the height, and the filter view copies that height through its alignment rules.
        LayoutParams sourceParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        sourceParams.addRule(CENTER_IN_PARENT);
        addView(source, sourceParams);
        // The filtered picture covers the source exactly.
        LayoutParams filterParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        filterParams.addRule(ALIGN_TOP, viewId);
        filterParams.addRule(ALIGN_BOTTOM, viewId);
        addView(filterView, filterParams);
    }
}
