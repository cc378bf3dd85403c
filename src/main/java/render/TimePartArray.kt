/*
 * Pairs a format string with its ordered TimePart pieces and gives value equality over both.
 */
package render

class TimePartArray(val formatStr: String, val parts: List<TimePart>) {

    override fun toString(): String {
        return "TimePartArray(formatStr=" + this.formatStr + ", parts=" + this.parts + ')'
    }

    override fun hashCode(): Int {
        val formatHash = this.formatStr.hashCode()
        val scaled = (31 * formatHash)
        // List hashing is order-sensitive, so the same parts in another order usually hash
        // differently.
        val partsHash = this.parts.hashCode()
        val result = (scaled + partsHash)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TimePartArray) {
            return false
        }
        val that = other
        val otherFormat = that.formatStr
        if (this.formatStr !== otherFormat) {
            if (this.formatStr != otherFormat) {
                return false
            }
        }
        val otherParts = that.parts
        // List equality compares element by element in order using TimePart.equals, which ignores
        // each part's value, so arrays whose parts differ only in value compare equal.
        if (this.parts !== otherParts) {
            if (this.parts != otherParts) {
                return false
            }
        }
        return true
    }
}
