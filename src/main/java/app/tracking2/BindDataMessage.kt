/*
 * Lazy log message showing the bind data before a tracker entry is rendered.
 */
package app.tracking2

class BindDataMessage (
    private val data: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        return "tracker bind data is $data"
    }
}
