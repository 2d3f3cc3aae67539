/*
 * Mutable record of one text layer: its view, text, style and colour. ColorConfirmListener swaps
 * in a new instance to change the colour.
 */
package app.editor.render;

import android.view.View;

public final class LayerItem {
    public View view;
    public String text;
    public int style;
    public int color;

    public LayerItem() {}

    public LayerItem(View view, String text, int style, int color) {
        this.view = view;
        this.text = text;
        this.style = style;
        this.color = color;
    }
}
