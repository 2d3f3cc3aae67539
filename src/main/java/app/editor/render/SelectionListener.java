/*
 * Empty interface; FrameAdapter stores an instance but has no methods to call.
 */
package app.editor.render;

public interface SelectionListener {

}
