/*
 * Empty interface with no methods, usable only as a type tag.
 */
package app.editor.render;

public interface ItemMarker {}
