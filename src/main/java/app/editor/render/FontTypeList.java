/*
 * Value wrapper around a nullable Integer whose equality, hash and text form depend only on that
 * value. The no-argument constructor stores 0.
 */
package app.editor.render;

import java.util.Objects;

public final class FontTypeList {

    public final Integer name;

    public FontTypeList() {
        Integer integer = 0;
        this.name = integer;
    }

    public FontTypeList(Integer name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FontTypeList)) {
            return false;
        }
        FontTypeList fontTypeList = (FontTypeList) other;
        // Objects.equals counts two null values as equal, which matches hashCode mapping null to
        // 0.
        if (!Objects.equals(this.name, fontTypeList.name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Integer integer = this.name;
        return integer == null ? 0 : integer.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("FontTypeList(name=").append(this.name).append(')').toString();
    }
}
