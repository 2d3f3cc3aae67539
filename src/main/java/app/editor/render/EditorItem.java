package app.editor.render;

/**
 * The item EditorListener.onSelect reports. Nothing in the app creates one or implements
 * EditorListener, so it carries no members.
 */
public class EditorItem {
}
