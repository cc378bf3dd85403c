/*
 * Supplies log text for an async unbind cancelled after its callback was reclaimed.
 */
package app.dsl3

object AsyncUnbindCancelledLog : Function0<String> {
  override fun invoke(): String = "Async unbind cancelled: callback已被回收"
}
