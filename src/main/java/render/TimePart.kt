/*
 * Holds one piece of a time pattern: its unit type, its pattern text and a mutable value.
 */
package render

class TimePart(val type: TimePartUnit, val name: String) {
    /**
     * value is left out of equals and hashCode, so setting it never changes how a part compares or
     * hashes, even while it sits in a set or map.
     */
    var value: Int = 0

    override fun toString(): String {
        return "TimePart(type=$type, name=$name)"
    }

    /**
     * Combines as 31 * type hash + name hash, matching equals on type and name.
     */
    override fun hashCode(): Int {
        val typeHash = type.hashCode()
        val scaled = 31 * typeHash
        val nameHash = this.name.hashCode()
        val result = scaled + nameHash
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TimePart) {
            return false
        }
        val that = other
        val otherType = that.type
        // The identity test is a shortcut; != then falls back to equals.
        if (this.type !== otherType) {
            if (this.type != otherType) {
                return false
            }
        }
        val otherName = that.name
        if (this.name !== otherName) {
            if (this.name != otherName) {
                return false
            }
        }
        return true
    }
}
