/*
 * Lazily builds the runtime-init failure log text from the throwable's message.
 */
package dsl.runtime


class JsInitErrorMessage(
    private val error: Throwable
) : Function0<Any?> {
    override fun invoke(): Any? {
        return StringBuilder("初始化QuickJS Runtime失败：").append(error.message).toString()
    }
}
