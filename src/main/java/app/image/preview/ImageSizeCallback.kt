/*
 * On subscribe, reads the media item's rotated size and writes a display size into the shared
 * `width` and `height` Ref cells. Width is capped at screen width and height keeps the aspect
 * ratio. It then emits a single Boolean that is true when the original size is not over the
 * holder's pixel limit, and completes.
 */
package app.image.preview

import android.net.Uri
import android.widget.FrameLayout
import kotlin.jvm.internal.Ref
import kotlin.math.min
import app.log.AppLog
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import app.task3.MediaItem
import com.dorbevo.sigma.album.preview.view.MaterialPreviewAdapterV2
import com.lorvodex.utils.core.ScreenUtils

/**
 * 图片尺寸回调类
 * 用于获取图片尺寸信息并处理加载完成事件
 */
class ImageSizeCallback(
  val imageSize: MediaItem,
  val uri: Uri?,
  val width: Ref.IntRef,
  val container: FrameLayout,
  val height: Ref.IntRef,
  val binding: MaterialPreviewAdapterV2.ImagePreviewHolder
) : ObservableOnSubscribe<Boolean> {
  override fun subscribe(item: ObservableEmitter<Boolean>) {
      val bitmapSize = ImageSizeUtils.getImageSize(imageSize.path, uri ?: Uri.EMPTY)
      val oriWidth = bitmapSize.rotatedWidth
      val oriHeight = bitmapSize.rotatedHeight
      AppLog.logInfo("MaterialPreviewAdapterV2", "ori imageSize w:$oriWidth h:$oriHeight")
      width.element = min(ScreenUtils.getScreenWidth(container.context), oriWidth)
      // Integer arithmetic truncates. For example, screen 1080 and image 4000×3000 give 1080 and
      // 1080*3000/4000 = 810.
      height.element = width.element * oriHeight / oriWidth
      // Set resizable flag
    item.onNext(!binding.isOverPixelLimit(oriWidth, oriHeight))
      item.onComplete()
  }
}
