/*
 * Message supplier that returns its stored string value unchanged whenever it is called.
 */
package dsl.runtime

class PassThroughStringMessage(private val value: String) : () -> Any? {
    override fun invoke(): Any {
        return value
    }
}
