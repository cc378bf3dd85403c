/*
 * An immutable width and height pair checked by Glide's Util.isValidDimension, with value
 * equality, a matching hash and a Size(...) text form.
 */
package app.resource;

import com.bumptech.glide.util.Util;

public final class Size2 {

    public final int width;
    public final int height;

    public Size2(int width, int height) {
        // Glide accepts positive sizes and its original-size marker. Any other width or height
        // throws the same message.
        if (!Util.isValidDimension(width)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (!Util.isValidDimension(height)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        StringBuilder sb2 = new StringBuilder();
        sb2.append("Size(width=");
        sb2.append(this.width);
        sb2.append(", height=");
        // Example output: Size(width=2, height=3).
        return sb2.append(this.height).append(')').toString();
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Size2)) {
            return false;
        }
        Size2 size = (Size2) object;
        if (this.width != size.width) {
            return false;
        }
        return this.height == size.height;
    }

    public int hashCode() {
        // Equals 31 * width + height, so objects equal under equals hash alike. Width 2 and height
        // 3 give 65.
        return Integer.hashCode(this.height) + (Integer.hashCode(this.width) * 31);
    }

}
