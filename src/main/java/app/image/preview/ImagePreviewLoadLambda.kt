/*
 * Bundles seven captured values into a one-argument function and dispatches on `kind`. Kind 0 is
 * an image-load callback for a preview holder. If the ImageView's tag still equals the item path,
 * it either builds a Fresco request with resize and sRGB decode options, or binds the content
 * directly. Any other kind starts a drag in a Compose list: it maps a touch offset to a hovered
 * row and enables dragging only on a pending training day. The width and height arrive as Ref
 * cells, like the ones ImageSizeCallback fills, and are read only when the callback runs.
 */
package app.image.preview

import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder
import com.facebook.imagepipeline.common.ResizeOptions
import android.net.Uri
import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.dorbevo.sigma.album.api.data.FileCompat
import com.dorbevo.sigma.album.preview.view.MaterialPreviewAdapterV2
import com.dorbevo.sigma.album.preview.view.PhotoDraweeView
import com.dorbevo.sigma.album.preview.view.PreviewImageListener
import app.log.AppLog
import app.plan.TrainingDay
import app.drag.DragState
import app.drag.DropState
import app.drag.findHoveredIndex
import app.task3.ColorSpaceType
import app.task3.ColorSpaceUtils
import app.task3.MediaItem
import image.ImageRoundingShape
import kotlin.jvm.internal.Ref

class ImagePreviewLoadLambda(
  val first: Any?,
  val second: Any?,
  val third: Any?,
  val fourth: Any?,
  val fifth: Any?,
  val sixth: Any?,
  val seventh: Any?,
  val kind: Int,
) : Function1<Any?, Any?> {

  /**
   * Generic types are erased, so these casts check only the raw classes. A wrong element type
   * inside `HashMap` or `State` surfaces later, at its point of use.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? {
    return when (kind) {
        // `p1` is the load-complete flag for kind 0 and the touch Offset otherwise. Both handlers
        // return Unit.
        0 -> invoke(first as Ref.ObjectRef<ImageView>, second as MediaItem, third as Uri?, fourth as MaterialPreviewAdapterV2.ImagePreviewHolder, fifth as FrameLayout, sixth as Ref.IntRef, seventh as Ref.IntRef, p1 as Boolean)
        else -> invoke(first as DragState, second as LazyListState, third as HashMap<Int, Pair<Float, Float>>, fourth as View, fifth as MutableFloatState, sixth as State<List<TrainingDay>>, seventh as State<String>, p1 as Offset)
    }
  }

  /**
   * The tag check guards recycled holders. If the ImageView now carries another item's path, this
   * late callback changes nothing.
   */
  private operator fun invoke(
    imageView: Ref.ObjectRef<ImageView>,
    imageItem: MediaItem,
    useful: Uri?,
    holder: MaterialPreviewAdapterV2.ImagePreviewHolder,
    container: FrameLayout,
    width: Ref.IntRef,
    height: Ref.IntRef,
    loadComplete: Boolean
  ) {
    // 检查回调是否应该继续执行
    if (imageView.element.tag == imageItem.path) {
      // 如果加载完成，应用缩放和设置ColorSpace
      if (loadComplete) {
        val imageType = ImageRoundingShape.DEFAULT
        ArrayList<Any?>()
        // `useful` falls back to Uri.EMPTY, and `getUsefulUri` supplies the URI passed on for
        // loading.
        val fileCompat = FileCompat(imageItem.path, useful ?: Uri.EMPTY)
        // The safe cast means a plain ImageView gets neither a request nor a bind.
        val draweeView = imageView.element as? PhotoDraweeView
        if (draweeView != null) {
          // The current values of the Ref cells are read here, so sizes written before the
          // callback fires are the ones used.
          setImageWithColorSpace(draweeView, fileCompat.getUsefulUri(), width.element, height.element, holder)
        }
      } else {
        // 加载未完成时直接绑定图片
        holder.bindContent(container, imageItem)
      }
    }
  }

  /**
   * 设置图片的ColorSpace
   * @param draweeView 图片视图
   * @param uri 图片URI
   * @param width 图片宽度
   * @param height 图片高度
   * @param holder 图片所在的ViewHolder
   */
  private fun setImageWithColorSpace(
    draweeView: PhotoDraweeView,
    uri: Uri?,
    width: Int,
    height: Int,
    holder: MaterialPreviewAdapterV2.ImagePreviewHolder
  ) {

    // Log the call
    AppLog.logDebug("MaterialPreviewAdapterV2", "setImageWithColorSpace() called with: preview = $draweeView, uri = $uri, width = $width, height = $height")
    // Check URI validity
    if (uri == null) {
      // With a null URI, no new controller is set and the view keeps whatever it was showing.
      return
    }

    // Create the request builder
    val builder = ImageRequestBuilder.newBuilderWithSource(uri)

    // Process dimensions
    val processedDimensions = Pair(width, height)
    // Apply dimensions to request if valid
    if (processedDimensions.first > 0 && processedDimensions.second > 0) {
        // Sizing applies only when both sides are positive. isOverPixelLimit then picks either
        // bitmapSizeLimit's scaled pair or the given size.
        if (holder.isOverPixelLimit(processedDimensions.first, processedDimensions.second)) {
          AppLog.logInfo("MaterialPreviewAdapterV2", "resetBitmapSize called")
          val scaledDimensions = MaterialPreviewAdapterV2.bitmapSizeLimit(processedDimensions.first, processedDimensions.second)
          builder.setResizeOptions(ResizeOptions(scaledDimensions.first, scaledDimensions.second))
        } else {
          // The size is passed unchanged, so 1080×1440 becomes ResizeOptions(1080, 1440). If
          // either side is 0, neither branch runs and no resize options are set.
          builder.setResizeOptions(ResizeOptions(processedDimensions.first, processedDimensions.second))
        }
    }
    // Decode color space can only be set from API 26. Below that, Fresco's default decoding is
    // used.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // 设置ColorSpace为SRGB
      val imageType = ColorSpaceType.SRGB
      val decodeOptionsBuilder = ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>()
      decodeOptionsBuilder.setColorSpace(ColorSpaceUtils.toColorSpace(imageType))
      builder.setImageDecodeOptions(ImageDecodeOptions(decodeOptionsBuilder))
    }

    // Build the request
    val request = builder.build()
    // Configure the controller
    val controllerBuilder = Fresco.newDraweeControllerBuilder()
    // Passing the old controller lets Fresco reuse it rather than build a fresh one for each bind.
    controllerBuilder.setOldController(draweeView.controller)
    // The listener is tied to the holder's adapter, so load events reach the adapter.
    controllerBuilder.setControllerListener(PreviewImageListener(holder.adapter))
    controllerBuilder.setImageRequest(request)
    // Apply controller to the drawee view
    draweeView.controller = controllerBuilder.build()
  }

  private operator fun invoke(
    dragState: DragState,
    listState: LazyListState,
    itemOffsets: HashMap<Int, Pair<Float, Float>>,
    view: View,
    floatState: MutableFloatState,
    stateSnapshot: State<List<TrainingDay>>,
    uistate: State<String>,
    offset: Offset
  ) {
      // This is set before any check, so even a touch that starts no drag suppresses the following
      // click.
      dragState.suppressClick.value = true
      // 1. 根据坐标计算hoveredIndex
      // 当前可见项的索引
      val absoluteY = offset.y + floatState.floatValue
      val visibleIndices = listState.layoutInfo.visibleItemsInfo.map { it.index }.toSet()

      // Adds `floatState`'s value to the touch Y before the lookup. For example, y 120 with value
      // 300 searches `itemOffsets` at 420, restricted to the visible indices.
      val start = findHoveredIndex(absoluteY, itemOffsets, visibleIndices)
      val item = stateSnapshot.value

      // 2. 只在 hoveredIndex 上才允许拖拽
      if (start in 0 until item.size && item[start].isPendingOn(uistate.value)) {
        // The range check rejects negative or out-of-range results before indexing, and
        // `isPendingOn(uistate.value)` limits dragging to pending days.
        dragState.draggedIndexState.intValue = start
        dragState.targetIndex.intValue = start
        dragState.dropState.value = DropState.NONE
        dragState.dragOffsetYState.floatValue = offset.y
        dragState.dragOffsetX.floatValue = offset.x
        // Enabling comes last, after the dragged and target indices start equal, the drop state is
        // reset to NONE and the touch X and Y are recorded.
        dragState.isEnabledState.value = true
        // 触发触觉反馈
        view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
      }
  }
}
