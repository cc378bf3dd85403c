package app.action

/**
 * The action helpers a list's items carry.
 */
object ActionDispatcher {

    /**
     * A list item's cell: with enableDiff the list compares the item with its previous value
     * before redrawing it; without it the cell is redrawn whole on every update.
     */
    class ItemCell(val enableDiff: Boolean)
}
