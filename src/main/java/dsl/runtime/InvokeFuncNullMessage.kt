/*
 * Supplies the fixed text for a missing QuickJS invoke function.
 */
package dsl.runtime

object InvokeFuncNullMessage : () -> String {
    override fun invoke(): String = "QuickJS: invokeJsFunc is null"
}
