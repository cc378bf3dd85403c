/*
 * An Item whose list type is "capture"; the adapter maps that string to the view holder factory
 * that reports the same type.
 */
package com.dorbevo.sigma.album.select.ui.item

import com.dorbevo.sigma.album.api.data.Item
import ui.listing.TypeProvider

class CaptureItem : Item(), TypeProvider {
    override fun getType(): String {
        return "capture"
    }
}
