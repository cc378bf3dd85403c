/*
 * Fixed message text used when registering an action handler fails.
 */
package app.canvas.dsl

object RegisterHandlerErrorLog : Function0<String> {
    override fun invoke(): String = "register action handler error"
}
