/*
 * Value holder for a chip's three colors, each a packed Color long. Equality, hashing and text
 * output all use all three colors.
 */
package app.calendar.ui;

import androidx.compose.ui.graphics.Color;

import androidx.camera.core.StringConcatOutlines;

import util.LogFormatter;

public final class ChipStyle {
    public final long bgStart;
    public final long borderColor;
    public final long textColor;

    /**
     * Parameters run bgStart, textColor, borderColor, which differs from the field order above.
     */
    public ChipStyle(long bgStart, long textColor, long borderColor) {
        this.bgStart = bgStart;
        this.textColor = textColor;
        this.borderColor = borderColor;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ChipStyle)) {
            return false;
        } else {
            ChipStyle style = (ChipStyle)other;
            // Colors are compared with Color.equals_impl0 in order, and the method returns false
            // at the first mismatch.
            if (!Color.equals_impl0(this.bgStart, style.bgStart)) {
                return false;
            } else if (!Color.equals_impl0(this.textColor, style.textColor)) {
                return false;
            } else {
                return Color.equals_impl0(this.borderColor, style.borderColor);
            }
        }
    }

    public String toString() {
        String bgStartText = Color.toString_impl(this.bgStart);
        String textColorText = Color.toString_impl(this.textColor);
        String borderColorText = Color.toString_impl(this.borderColor);
        // Produces text such as ChipStyle(bgStart=..., textColor=..., borderColor=...), with each
        // color in Color's own string form.
        StringBuilder builder = LogFormatter.builderOf("ChipStyle(bgStart=", bgStartText, ", textColor=", textColorText, ", borderColor=");
        return StringConcatOutlines.concat(builder, borderColorText, ")");
    }

    public int hashCode() {
        // Combines the three color hashes as (bg * 31 + text) * 31 + border, using the same fields
        // that equals checks.
        return ((Color.hashCode_impl(this.bgStart)) * 31 + Color.hashCode_impl(this.textColor)) * 31 + Color.hashCode_impl(this.borderColor);
    }
}
