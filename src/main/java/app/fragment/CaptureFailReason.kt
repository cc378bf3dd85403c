package app.fragment

/**
 * A no-argument action picked by [selector] that needs no target.
 */
class CaptureFailReason(@JvmField val selector: Int) : () -> Unit {

    override fun invoke() {
        when (selector) {
            // A video preview starts to grow from its thumbnail: its player view keeps its own
            // cover, so nothing more is shown.
            7 -> Unit
        }
    }
}
