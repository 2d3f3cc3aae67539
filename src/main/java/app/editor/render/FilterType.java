/*
 * Enumerates filter kinds by name, NONE first; the constants carry no data or behaviour of their
 * own.
 */
package app.editor.render;

public enum FilterType {


    NONE,

    AUTO_FIX,

    BLACK_WHITE,

    BRIGHTNESS,

    CONTRAST,

    CROSS_PROCESS,

    DOCUMENTARY,

    DUE_TONE,

    FILL_LIGHT,

    FISH_EYE,

    FLIP_VERTICAL,

    FLIP_HORIZONTAL,

    GRAIN,

    GRAY_SCALE,

    LOMISH,

    NEGATIVE,

    POSTERIZE,

    ROTATE,

    SATURATE,

    SEPIA,

    SHARPEN,

    TEMPERATURE,

    TINT,

    VIGNETTE

}
