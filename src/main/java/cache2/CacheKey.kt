/*
 * Cache key built from a class plus the non-null tags appended into one string; two keys match
 * when both type and tag are equal.
 */
package cache2

class CacheKey<T>(val type: Class<T>, vararg tags: Any?) {

    var tag: String? = null

    init {
        for (i in tags) {
            if (i != null) {
                tag += (i)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is CacheKey<*>) {
            return this.type == other.type && this.tag == other.tag
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return (type.hashCode().toString() + "" + (tag ?: "").hashCode()).hashCode()
    }


}
