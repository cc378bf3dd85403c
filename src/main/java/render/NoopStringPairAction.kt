/*
 * A two-string callback that ignores both arguments and does nothing.
 */
package render

object NoopStringPairAction : Function2<String, String, Unit> {
    override fun invoke(p1: String, p2: String) = Unit
}
