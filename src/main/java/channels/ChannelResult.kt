package channels

@JvmInline
value class ChannelResult<out T> (private val value: Any?) {
    /**
     * Returns the encapsulated value, or `null` if this instance represents a [Failed] operation.
     */
    @Suppress("UNCHECKED_CAST")
    fun getOrNull(): T? = if(value is Failed) null else value as T

    /**
     * Returns normally if this instance represents a successful operation.
     * Otherwise throws the [Closed.cause] if there is one, or an [IllegalStateException].
     */
    fun getOrThrow() {
        if(value is Failed) {
            // A Closed with no cause falls through to the generic error, just like a plain Failed.
            if(value is Closed && value.cause != null) throw value.cause
            error("Trying to call 'getOrThrow' on a failed channel result: $value")
        }
    }

    /**
     * Returns the string representation of a [Closed] value,
     * or a string of form `"Value(value)"` for any other value.
     */
    override fun toString(): String =
        if(value is Closed) value.toString() else "Value($value)"

    open class Failed {
        override fun toString(): String = "Failed"
    }

    companion object {
        /**
         * This is a shared instance for failures without a cause. Failed does not override equals,
         * so it compares by identity.
         */
        val FAILED = Failed()
    }


    class Closed (
        /**
         * The [Throwable] corresponding to this failure, if any.
         */
        val cause: Throwable?
    ) : Failed() {
        /**
         * Two Closed values are equal when their causes are equal, and two null causes also count
         * as equal.
         */
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        /**
         * A null cause hashes to 0 through Kotlin's nullable hashCode.
         */
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }
}
