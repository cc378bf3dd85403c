/*
 * One shared message object logged when the engine's environment lacks the module.
 */
package dsl.runtime

object ModuleNullMessage : Function0<Any?> {
    override fun invoke(): Any {
        return "module == null"
    }
}
