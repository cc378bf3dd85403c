/*
 * Lazy log message showing the bind data once the track request data is built.
 */
package app.tracking2

class BindDataAfterMessage (
    private val data: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        return "tracker bind data after is $data"
    }
}
