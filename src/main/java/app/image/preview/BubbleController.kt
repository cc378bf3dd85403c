package app.image.preview

import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.preview.view.MaterialPreviewActivity

/**
 * Posted on the preview's pager when a pick in the bottom strip is tapped: the pager jumps to
 * that item's page ([index] in the preview list). kind only tells the call sites apart.
 */
class BubbleController(
    private val index: Int,
    private val activity: MaterialPreviewActivity,
    private val kind: Int,
    private val item: Item
) : Runnable {

    override fun run() {
        activity.itemRecyclerView?.scrollToPosition(index)
    }
}
