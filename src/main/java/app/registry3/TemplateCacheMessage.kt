/*
 * Wraps an already-built message as a function that returns it unchanged.
 */
package app.registry3

class TemplateCacheMessage(private val message: String) : Function0<String> {
    override fun invoke(): String {
        return message
    }
}
