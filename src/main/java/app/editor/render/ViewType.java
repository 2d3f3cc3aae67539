/*
 * Kinds of item the editor adds; RemoveViewListener is given one with each view.
 */
package app.editor.render;

public enum ViewType {
  BRUSH_DRAWING,
  TEXT,
  IMAGE,
  EMOJI;

}
