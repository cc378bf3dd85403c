package viewstate

/**
 * Per-holder state of a bubble row's show/expand animation. GroupBubbleAdapter resets it on every
 * bind, so a recycled holder starts from a still, unexpanded bubble.
 */
class BubbleViewState {
    var animating: Boolean = false
    var expanded: Boolean = false

    fun reset() {
        animating = false
        expanded = false
    }
}
