/*
 * Reports a selected item together with its list position.
 */
package app.editor.render;

public interface ItemCallback {
    void onItemSelected(Object selectedItem, int position);
}
