/*
 * Builds, on each call, a JS engine state callback error prefix followed by the throwable's
 * toString.
 */
package dsl.runtime

class EngineStateErrorMessage2(private val error: Throwable) : () -> String {
    override fun invoke(): String {
        val sb = StringBuilder()
        sb.append("JS引擎状态回调异常: ")
        return sb.append(error).toString()
    }
}
