/*
 * Function object that builds the comp-tree preload count error text from the throwable's message
 * when invoked.
 */
package app.config2

class CompTreePreloadCountErrorMessage(val t: Throwable) : () -> Any {
    override fun invoke(): Any {
        return "getCompTreePreloadCount：" + t.message
    }
}
