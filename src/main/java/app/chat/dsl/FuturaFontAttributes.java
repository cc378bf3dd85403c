/*
 * Immutable value that holds one integer font weight, which is 500 when built with no argument.
 * Equality and hash code depend only on the weight, so instances with equal weights can be used
 * interchangeably as keys.
 */
package app.chat.dsl;

public final class FuturaFontAttributes {
    public final int weight;

    public FuturaFontAttributes() {
        this(500);
    }

    public final String toString() {
        return "FuturaFontAttributes(weight=" + this.weight + ')';
    }

    public FuturaFontAttributes(int weight) {
        this.weight = weight;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FuturaFontAttributes)) {
            return false;
        }
        FuturaFontAttributes futuraFontAttributes = (FuturaFontAttributes) obj;
        return this.weight == futuraFontAttributes.weight;
    }

    public final int hashCode() {
        // The weight itself serves as the hash, which matches equals comparing weight alone.
        return this.weight;
    }
}
