package app.sellavel.bridge

/**
 * Lazily builds a log message with the removed size.
 */
class RemoveSizeMessage(private val size: Int) : () -> Any? {
    override fun invoke(): Any? = "remove size $size,success"
}
