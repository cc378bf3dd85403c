package app.canvas.dsl

/**
 * Fixed text for deleting an invalid versioned path.
 */
object DualWriteDeleteLogger : () -> Any? {
    override fun invoke() = "dualWrite step2: pathWithVersion exists but invalid, deleting"
}
