package app.canvas.dsl

/**
 * Fixed marker text that closes a local-template record listing.
 */
object EndRecordLogger : () -> String {
    override fun invoke(): String {
        return  "==> end record local templates  "
    }
}
