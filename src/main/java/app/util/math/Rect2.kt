/*
 * Holds a float rectangle's position and size, with value equality and matching hashing.
 */
package app.util.math

class Rect2(val x: Float, val y: Float, val width: Float, val height: Float) {
    override fun hashCode(): Int {
        // Adding 0.0f turns -0.0f into 0.0f. Rectangles that equals treats as equal (because -0.0f
        // == 0.0f) therefore also get the same hash.
        var result = (x + 0.0f).hashCode()
        result = 31 * result + (y + 0.0f).hashCode()
        result = 31 * result + (width + 0.0f).hashCode()
        result = 31 * result + (height + 0.0f).hashCode()
        return result
    }


    override fun toString(): String {
        return "Rect(x=$x, y=$y, width=$width, height=$height)"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Rect2) return false

        // These are primitive float compares, so NaN never equals NaN. A rectangle holding NaN
        // equals only itself.
        if (x != other.x) return false
        if (y != other.y) return false
        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }
}
