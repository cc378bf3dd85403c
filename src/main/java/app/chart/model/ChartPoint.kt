/*
 * Holds one chart coordinate with an optional text label and gives it value equality over x, y and
 * description, so points can be compared and used as hash keys.
 */
package app.chart.model

class ChartPoint constructor(
    val x: Float = 0f,
    val y: Float = 0f,
    val description: String? = null,
) {
    override fun hashCode(): Int {
        var result = x.hashCode()
        result = 31 * result + y.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Point(x=$x, y=$y, description=$description)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChartPoint) return false
        // Float compareTo treats NaN as equal to NaN and 0f as different from -0f, which agrees
        // with the bit-based Float hashes in hashCode.
        if (x.compareTo(other.x) != 0) return false
        if (y.compareTo(other.y) != 0) return false
        if (description != other.description) return false
        return true
    }
}
