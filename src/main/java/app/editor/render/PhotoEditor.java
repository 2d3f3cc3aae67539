/*
 * Creates text layers from editor_text_item, adds them centred to the editor layout and records
 * them in addedViews. Each layer gets a RemoveViewListener on its close icon and a
 * DragZoomTouchListener whose tap selects it. select walks addedViews so that exactly one layer
 * shows its border and close icon. The builder supplies the context, the target view and the pinch
 * setting, which is read once at construction.
 */
package app.editor.render;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.posts.utility.PhotoEditorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds text layers on top of a PhotoEditorView and keeps track of them. Each layer is a bordered
 * text with a close icon; it can be dragged and, when pinchTextScalable is set, pinched to scale.
 * Tapping a layer shows its border and close icon and hides those of the others.
 */
public class PhotoEditor {

    public final Context context;
    /**
     * The layout that holds the added layers: the PhotoEditorView itself.
     */
    public final RelativeLayout editorLayout;
    public final boolean pinchTextScalable;
    /**
     * Set by the screen; RemoveViewListener hands it the removals.
     */
    public ItemMarker onPhotoEditorListener;
    /**
     * Layers in the order they were added; select only touches views in this list, so a layer must
     * be in it to take part in selection.
     */
    public final List<View> addedViews = new ArrayList<>();
    public final List<View> removedViews = new ArrayList<>();

    /**
     * The second argument is not used.
     */
    public PhotoEditor(PhotoEditorBuilder builder, Object unused) {
        this.context = builder.context;
        this.editorLayout = builder.photoEditorView;
        this.pinchTextScalable = builder.pinchTextScalable;
    }

    /**
     * Adds a text layer in the middle of the editor and returns its root view. A null typeface
     * keeps the default one.
     */
    public View addTextView(Typeface typeface, String text, int color) {
        // Inflated with the editor as parent but not attached, so the layout params suit that
        // parent while addView below does the attaching.
        View root = LayoutInflater.from(context).inflate(R.layout.editor_text_item, editorLayout, false);
        // Text, colour and typeface are set before the layer is added, so it first appears with
        // its final look.
        updateTextView(root, typeface, text, color);
        root.findViewById(R.id.imgPhotoEditorClose).setOnClickListener(new RemoveViewListener(this, root, ViewType.TEXT));

        // When pinchTextScalable is set, the listener's own detector is left in place.
        DragZoomTouchListener touchListener = new DragZoomTouchListener();
        if (!pinchTextScalable) {
            // A detector whose pinch never begins: the layer can only be dragged.
            touchListener.scaleDetector = new MultiTouchDetector(new MultiTouchDetector.Listener() {
                @Override
                public boolean onScaleBegin(View view, MultiTouchDetector detector) {
                    return false;
                }
            });
        }
        // Only the tap is handled; long press and show press do nothing on text layers.
        touchListener.setCallback(new DragZoomTouchListener.TouchCallback() {
            @Override
            public void onClick() {
                select(root);
            }

            @Override
            public void onLongPress2() {
            }

            @Override
            public void onShowPress2() {
            }
        });
        root.setOnTouchListener(touchListener);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Every new layer starts centred, so layers added in a row sit on the same spot until they
        // are dragged.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        editorLayout.addView(root, params);
        // Added to the list before select, so the new layer is the one left selected and the
        // others are cleared.
        addedViews.add(root);
        select(root);
        return root;
    }

    /**
     * Sets the text and colour of a layer made by addTextView, and its typeface when one is given.
     */
    public void updateTextView(View root, Typeface typeface, String text, int color) {
        TextView textView = root.findViewById(R.id.tvPhotoEditorText);
        // A null typeface leaves the current one, so an update can change only the text and
        // colour.
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        textView.setText(text);
        textView.setTextColor(color);
    }

    private void select(View selected) {
        for (View view : addedViews) {
            boolean on = view == selected;
            // A background resource of 0 clears the border drawable.
            view.findViewById(R.id.frmBorder).setBackgroundResource(on ? R.drawable.rounded_border_tv_new : 0);
            // GONE rather than INVISIBLE, so a hidden close icon takes no space in the layer.
            view.findViewById(R.id.imgPhotoEditorClose).setVisibility(on ? View.VISIBLE : View.GONE);
        }
    }

    public static class PhotoEditorBuilder {
        public final Context context;
        public final PhotoEditorView photoEditorView;
        public boolean pinchTextScalable;

        public PhotoEditorBuilder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.photoEditorView = photoEditorView;
        }
    }
}
