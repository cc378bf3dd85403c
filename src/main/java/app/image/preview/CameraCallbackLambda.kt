/*
 * Dispatches a two-argument call by `kind` to one of four handlers on the `target`. Kind 0 shows,
 * hides or toggles a preview activity's top and bottom bars. Kind 1 appends a listener to a map
 * delegate's `districtPolygons`. Kind 2 caches a captured photo URI and updates the thumbnails and
 * preview. Any other kind starts tap-to-focus on the shoe camera. `target`, `p1` and `p2` are cast
 * without checks, so a `kind` that does not match the target's class throws ClassCastException
 * when the function is invoked.
 */
package app.image.preview

import android.net.Uri
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.MeteringPointFactory
import com.dorbevo.sigma.album.preview.view.MaterialPreviewActivity
import com.dorbevo.sigma.run.fragment.RunCameraFragment
import com.dorbevo.sigma.run.shoes.ShoeCameraFragment
import app.log.AppLog
import app.map.polygon.MapDelegate
import devicecompat.ViewAnimUtils
import map.model.XYMapStateListener

class CameraCallbackLambda(
  val target: Any?,
  val kind: Int
) : Function2<Any?, Any?, Any?> {
  override fun invoke(
    p1: Any?,
    p2: Any?
  ): Any? = when(kind) {
      // Only this branch returns a meaningful value, the Boolean from the toggle handler. The
      // other branches yield Unit.
      0 -> invoke(target as MaterialPreviewActivity, p1 as Boolean, p2 as Boolean)
      1 -> invoke(target as MapDelegate, p1 as XYMapStateListener, p2 as Int)
      2 -> invoke(target as RunCameraFragment, p1 as Uri, p2 as Int)
      else -> invoke(target as ShoeCameraFragment, p1 as Float, p2 as Float)
  }

  /**
   * 切换顶部和底部栏的显示/隐藏状态
   */
  internal operator fun invoke(activity: MaterialPreviewActivity,explicit: Boolean,visible: Boolean): Boolean { 
    // 状态检查：视图可见且完全不透明
    val isHeaderShown: Boolean = activity.titleLayout?.let { it.isShown && it.alpha == 1.0f } ?: false

    // A fading header with alpha below 1.0 counts as not shown, so toggling it shows it. When
    // `explicit` is true, `visible` alone decides and the current state is ignored.
    if (explicit) {
      // 按visible直接显示或隐藏
      if (visible) {
        activity.titleLayout?.let { ViewAnimUtils.show(it) }
        // The bottom bar is shown only when `optPreview` is set, but it is hidden unconditionally.
        if (activity.optPreview) {
          activity.bottomGoNextView?.let { ViewAnimUtils.show(it) }
        }
      } else {
        activity.titleLayout?.let { ViewAnimUtils.hide(it) }
        activity.bottomGoNextView?.let { ViewAnimUtils.hide(it) }
      }
    } else {
      // 切换显示状态
      if (isHeaderShown) {
        activity.titleLayout?.let { ViewAnimUtils.hide(it) }
        activity.bottomGoNextView?.let { ViewAnimUtils.hide(it) }
      } else {
        activity.titleLayout?.let { ViewAnimUtils.show(it) }
        if (activity.optPreview) {
          activity.bottomGoNextView?.let { ViewAnimUtils.show(it) }
        }
      }
    }

    // The result is the negation of the state read before any animation, so it does not depend on
    // `visible`. For example, with the header fully shown, both toggle mode and explicit show
    // return false.
    return !isHeaderShown
  }

  private operator fun invoke(m: MapDelegate,listener: XYMapStateListener,i: Int) {
    // `i` is not used by this handler.
    m.districtPolygons.add(listener)
  }

  private operator fun invoke(runCameraFragment:
      RunCameraFragment,uriColor: Uri,i: Int) {
    // Any exception from the cache or UI calls is logged and swallowed, and the steps after the
    // failing call are skipped.
    try {
      AppLog.logDebug("RunCameraFragment", "拍照成功: $uriColor, 当前照片数量: $i")

      // 将URI添加到缓存
      runCameraFragment.thumbnailCache.addUri(uriColor)

      // 记录缓存状态
      val cacheSize = runCameraFragment.thumbnailCache.size()
      AppLog.logDebug("RunCameraFragment", "URI已添加到缓存: $uriColor, 当前缓存数量: $cacheSize")

      // UI更新操作
      runCameraFragment.bottomControls.setControlsEnabled(true)

      // 添加缩略图
      runCameraFragment.bottomControls.addThumbnail(uriColor)

      // 更新预览图片
      runCameraFragment.previewContainer.setPreviewImageUri(uriColor)

      // 记录缩略图缓存更新日志
      val uris = runCameraFragment.thumbnailCache.getAllUris()
      val cacheCount = uris.size
      // Takes the last three entries and reverses them. For example, [a,b,c,d] logs [d,c,b].
      val last3Uris = uris.takeLast(3).asReversed().map { it.toString() }
      AppLog.logDebug("RunCameraFragment", "缩略图缓存更新: 总数=$cacheCount, 最新3张=$last3Uris")
    } catch (e: Exception) {
      AppLog.logError("RunCameraFragment", "处理拍照结果失败", e)
    }
  }

  /**
   * Returning early when the fragment is not added or is detached keeps `previewContainer` and
   * `cameraXManager` from being touched outside the fragment's lifecycle.
   */
  private operator fun invoke(dragState: ShoeCameraFragment,f: Float,f2: Float) {
    // 处理对焦
    // 检查Fragment是否已添加且未分离
    if (!dragState.isAdded || dragState.isDetached) {
      return
    }

    try {
      // 获取预览视图
      val previewView = dragState.previewContainer.getPreviewView()

      // Before a camera is bound this is null, and the tap is silently ignored.
      val camera = dragState.cameraXManager.camera
      if (camera != null) {
        // 创建对焦点
        val factory: MeteringPointFactory = previewView.getMeteringPointFactory()
        // The preview's MeteringPointFactory converts the view coordinates (`f`, `f2`) into a
        // metering point. The action is then built with the library's default metering modes.
        val focusPoint = factory.createPoint(f, f2)

        // 设置对焦和测光参数
        val action = FocusMeteringAction.Builder(focusPoint)
            .build()

        // 启动对焦和测光
        camera.cameraControl.startFocusAndMetering(action)
      }
    } catch (e: Exception) {
      // Only exceptions thrown synchronously reach this catch. The future returned by
      // `startFocusAndMetering` is not observed.
      AppLog.logError("ShoeCameraFragment", "对焦失败", e)
    }
  }
}
