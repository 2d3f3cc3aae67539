/*
 * Holds a one-element array containing an attribute resource ID.
 */
package app.ui;

public final class AttributeIds {
    public static final int[] attrIds = {2130969328};
}
