/*
 * Message supplier that embeds a QuickJS invokeNative result string when called.
 */
package dsl.runtime

class InvokeNativeResultMessage(private val result: String) : () -> Any? {
    override fun invoke(): Any {
        return "quickjs invokeNativeFunc result is $result"
    }
}
