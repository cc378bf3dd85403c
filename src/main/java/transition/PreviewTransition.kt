package transition

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.ContentUris
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import app.task3.MediaItem
import com.dorbevo.sigma.album.preview.view.CoordinateInfo
import host.AdapterHost

/**
 * The preview's scale-to-open: a pager item grows from its thumbnail in the album grid to its
 * place on screen. The item's content is shown at [startScale] centred on the thumbnail and is
 * animated to full size in the 250 ms the preview's background takes to turn black.
 */
object PreviewTransition {
    const val DURATION_MS = 250L

    /**
     * [onStart] runs as the item starts to grow. [showThumbnail] gets the grid's decoded thumbnail
     * of [item] when [host] holds one, so the item is not blank while its full picture loads.
     */
    @JvmStatic
    fun start(
        activity: Activity,
        container: ViewGroup,
        coordinateInfo: CoordinateInfo,
        host: AdapterHost?,
        startScale: Float,
        item: MediaItem,
        onStart: () -> Unit,
        showThumbnail: (Bitmap) -> Any?,
    ) {
        // The grid keys its thumbnails by the item's MediaStore uri (see ItemSource.getContentUri).
        val collection = if (item.getVideoFlag() == 1) {
            MediaStore.Video.Media.getContentUri("external")
        } else {
            MediaStore.Images.Media.getContentUri("external")
        }
        val key = ContentUris.withAppendedId(collection, item.getId()).toString()
        val thumbnail = host?.let { synchronized(it) { it.bitmaps[key] } }
        if (thumbnail != null && !thumbnail.isRecycled) {
            showThumbnail(thumbnail)
        }
        if (activity.isFinishing || startScale <= 0f) {
            onStart()
            return
        }
        // Centre of the thumbnail against the centre of the container, both on screen.
        val location = IntArray(2)
        container.getLocationOnScreen(location)
        val point = coordinateInfo.coordinate
        val fromX = point.x + coordinateInfo.materialWidth / 2f - (location[0] + container.width / 2f)
        val fromY = point.y + coordinateInfo.materialHeight / 2f - (location[1] + container.height / 2f)
        container.pivotX = container.width / 2f
        container.pivotY = container.height / 2f
        container.scaleX = startScale
        container.scaleY = startScale
        container.translationX = fromX
        container.translationY = fromY
        container.animate()
            .scaleX(1f)
            .scaleY(1f)
            .translationX(0f)
            .translationY(0f)
            .setDuration(DURATION_MS)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    onStart()
                }

                override fun onAnimationEnd(animation: Animator) {
                    container.animate().setListener(null)
                }
            })
            .start()
    }
}
