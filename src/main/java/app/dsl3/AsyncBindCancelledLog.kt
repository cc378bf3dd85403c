/*
 * Supplies log text for an async bind cancelled after its references were reclaimed.
 */
package app.dsl3

object AsyncBindCancelledLog : Function0<String> {
  override fun invoke(): String = "Async bind cancelled: callback/jsCard/dslContext已被回收"
}
