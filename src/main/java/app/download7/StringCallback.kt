/*
 * Delivers a fixed string to an optional callback when invoked.
 */
package app.download7

class StringCallback(private val string: String, private val call: ((String) -> Unit)?) : () -> Unit {
    override fun invoke() {
        call?.invoke(string)
    }
}
