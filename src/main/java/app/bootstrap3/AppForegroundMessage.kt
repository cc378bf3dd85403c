/*
 * Works as a no-argument function that returns the same fixed message text on every call.
 */
package app.bootstrap3

object AppForegroundMessage :
    Function0<Any?> {
    override fun invoke(): Any {
        return "--app 进入前台--"
    }
}
