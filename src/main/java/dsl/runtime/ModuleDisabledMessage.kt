/*
 * Returns its pre-built disabled-method log text unchanged when invoked.
 */
package dsl.runtime

class ModuleDisabledMessage(
    private val message: String
) : Function0<Any?> {
    override fun invoke(): Any {
        return message
    }
}
