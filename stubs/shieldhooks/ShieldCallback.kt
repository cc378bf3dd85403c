// Stands in for the security SDK's callback (not served; a plain stand-in), a multi-case class built
// with an int (kind 1 for the HTTP interceptor): it only keeps its kind and does nothing when called.
package shieldhooks

class ShieldCallback(val kind: Int) : () -> Unit {
    override fun invoke() {}
}
