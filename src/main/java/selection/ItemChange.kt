package selection

import com.dorbevo.sigma.album.api.data.Item

/**
 * Posted when the album selection changes: [material] was picked ([selected] true) or dropped;
 * with [refreshAll] the pickers redraw every item instead of only [material].
 */
class ItemChange(
    @JvmField val material: Item?,
    @JvmField val selected: Boolean,
    @JvmField val refreshAll: Boolean
)
