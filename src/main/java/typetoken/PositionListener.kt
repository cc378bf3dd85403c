package typetoken

/**
 * Told which position of a media grid a pick just happened at, so the owner can bring that cell
 * into view.
 */
interface PositionListener {
    fun scrollToItem(position: Int)
}
