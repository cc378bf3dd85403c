/*
 * Builds the text "msg=…, details=…" from both fields each time it is invoked.
 */
package render

class MsgDetailsMessage(private val msg: String, private val details: String) : () -> Any? {
    override fun invoke() = buildString {
        append("msg=")
        append(msg)
        append(", details=")
        append(details)
    }
}
