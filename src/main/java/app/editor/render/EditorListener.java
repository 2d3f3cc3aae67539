/*
 * Receives a chosen EditorItem and the cancel or confirm outcome of an edit.
 */
package app.editor.render;

public interface EditorListener {
    void onSelect(EditorItem editorItem);

    void onCancel();

    void onConfirm();
}
