/*
 * One shared message object for the "V8 already running" log.
 */
package dsl.runtime

object V8RunningMessage : Function0<Any> {
    override fun invoke(): Any {
        return "V8 already running"
    }
}
