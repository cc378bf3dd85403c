package app.task3

import com.dorbevo.sigma.album.api.data.Item

/**
 * Posted on app.registry.ObjectRegistry when the preview checks or unchecks an item: the item,
 * whether it is now selected, and whether the selection is full.
 */
class SelectionEvent(val item: Item, val selected: Boolean, val isFull: Boolean)
