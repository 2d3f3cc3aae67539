/*
 * Deletes one added view from the photo editor when its control is clicked. The view leaves
 * editorLayout and moves from addedViews to removedViews. The frame editor's text item list,
 * counter and selected index are then adjusted to match. The frame editor is reached by casting
 * the editor's ItemMarker listener to SelectFrameCallback.
 */
package app.editor.render;

import android.view.View;
import android.widget.RelativeLayout;

import agentapp.greeting.listeners.SelectFrameCallback;

import articulate.mitra.agentapp.posts.Select_frame_Image;

public final class RemoveViewListener implements View.OnClickListener {

    public final PhotoEditor viewStack;
    public final View rootView;
    public final ViewType viewType;

    public RemoveViewListener(PhotoEditor viewStack, View rootView, ViewType viewType) {
        this.viewStack = viewStack;
        this.rootView = rootView;
        this.viewType = viewType;
    }

    @Override
    public final void onClick(View view) {
        PhotoEditor photoEditor = viewStack;
        View finalRootView = rootView;

        if (photoEditor.addedViews.size() > 0) {
            // A view that was already removed is no longer in addedViews, so a repeated click does
            // nothing.
            if (photoEditor.addedViews.contains(finalRootView)) {
                RelativeLayout relativeLayout = photoEditor.editorLayout;
                relativeLayout.removeView(finalRootView);
                photoEditor.addedViews.remove(finalRootView);
                photoEditor.removedViews.add(finalRootView);

                if (photoEditor.onPhotoEditorListener != null) {
                    ItemMarker callback = photoEditor.onPhotoEditorListener;
                    // The size is read after the removal, so 0 means the removed view was the last
                    // one.
                    int size = photoEditor.addedViews.size();
                    // Keeps the frame screen's text item bookkeeping in step with the removed view
                    Select_frame_Image frameEditor = ((SelectFrameCallback) callback).frameEditor;

                    // Removing the last view resets the counter, empties the list and puts the
                    // index back to 0.
                    if (size == 0) {
                        frameEditor.colorCounter = 0;
                        frameEditor.colorTextItems.clear();
                        frameEditor.selectedViewIndex = 0;
                    } else {
                        // Otherwise the removed view's entry is dropped and the index moves to
                        // the new last item, e.g. counter 3 becomes 2 and the index 1.
                        frameEditor.colorCounter--;
                        frameEditor.colorTextItems.removeIf(item -> item.view == finalRootView);
                        frameEditor.selectedViewIndex = frameEditor.colorCounter - 1;
                    }
                }
            }
        }
    }
}
