/*
 * Lazily builds the engine-state callback error log text, ending with the throwable's message.
 */
package dsl.runtime


class EngineStateErrorMessage(
    private val error: Throwable
) : Function0<Any?> {
    override fun invoke(): Any {
        return StringBuilder("JS引擎状态回调异常: ").append(error.message).toString()
    }
}
