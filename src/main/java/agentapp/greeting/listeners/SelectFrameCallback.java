/*
 * Wraps the frame editor in an ItemMarker. RemoveViewListener casts the photo editor's marker back
 * to this class to reach frameEditor.
 */
package agentapp.greeting.listeners;

import app.editor.render.ItemMarker;

import articulate.mitra.agentapp.posts.Select_frame_Image;

public class SelectFrameCallback implements ItemMarker {
    public final Select_frame_Image frameEditor;

    public SelectFrameCallback(Select_frame_Image frameEditor) {
        this.frameEditor = frameEditor;
    }
}
