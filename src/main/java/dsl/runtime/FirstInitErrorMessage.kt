/*
 * Builds the log text for the first init error report of an app session, quoting the given
 * message.
 */
package dsl.runtime

internal class FirstInitErrorMessage(val errMsg: String) : () -> Any {
    override fun invoke(): Any {
        return "First DSL_JS_INIT_ERROR report in this app session: $errMsg"
    }
}
