package album.thumbnail

import app.log.AppLog
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions

/**
 * The error end of a system-thumbnail load: the error is logged and the thumbnail is loaded from
 * the original file instead, unless the activity is finishing or destroyed (as for a result).
 */
class ThumbLoadErrorCallback(
    private val view: SimpleDraweeView,
    private val options: ResizeOptions,
    private val item: ItemSource,
    private val loader: MediaThumbnailLoader,
    private val type: String,
    private val successCallback: Function0<Unit>,
    private val blur: Boolean,
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        AppLog.logError("MediaThumbnailLoader", "load thumbnail failed, path = ${item.path}", error)
        if (loader.activity.isDestroyed || loader.activity.isFinishing) {
            return
        }
        MediaThumbnailLoader.loadThumbByOriginFile2(item.path, type, view, options, blur, successCallback)
    }
}
