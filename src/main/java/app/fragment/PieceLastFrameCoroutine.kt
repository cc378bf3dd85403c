/*
 * Shows the final frame of a side-by-side alpha video as a still image instead of playing it. On
 * the IO dispatcher it takes the frame nearest the clip's end. It merges that frame's left-half
 * colour with its right-half red channel, used as alpha, into a new bitmap. Back on the caller's
 * context it stops if the fragment is gone and falls back to playLocalVideo when no image was
 * produced. Otherwise it shows the image, calls onComplete and reveals the share buttons fully
 * opaque.
 */
package app.fragment

import android.view.View
import app.log.AppLog
import com.sellafen.slytherin.biz_common.databinding.FragmentPieceBinding
import com.sellafen.slytherin.biz_common.fragment.PieceFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showLastFrameAsImage(
    fragment: PieceFragment,
    binding: FragmentPieceBinding,
    videoPath: String,
    onComplete: () -> Unit
) {
    // 后台截取视频最后一帧
    val lastFrame = withContext(Dispatchers.IO) {
        val retriever = android.media.MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)

            // 获取视频总时长 (毫秒)
            val durationMs = retriever.extractMetadata(
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
            )?.toLongOrNull() ?: 0L

            // A missing or unparsable duration becomes 0, so such files yield null and end in the
            // video fallback.
            if (durationMs <= 0) {
                retriever.release()
                return@withContext null
            }

            // 直接取视频最后一帧 (微秒精度)
            val lastFrameUs = durationMs * 1000
            val bitmap = retriever.getFrameAtTime(
                lastFrameUs,
                android.media.MediaMetadataRetriever.OPTION_CLOSEST
            )

            retriever.release()

            bitmap?.let { fullFrame ->
                val viewWidth = fullFrame.width / 2
                val viewHeight = fullFrame.height

                // 左半部分为颜色，右半部分的红色通道作为透明度
                val rgbPixels = IntArray(viewWidth * viewHeight)
                val alphaPixels = IntArray(viewWidth * viewHeight)

                fullFrame.getPixels(rgbPixels, 0, viewWidth, 0, 0, viewWidth, viewHeight)
                // This reads a block of the same size starting at x = viewWidth, so index i in
                // both arrays is the same position within each half.
                fullFrame.getPixels(alphaPixels, 0, viewWidth, viewWidth, 0, viewWidth, viewHeight)

                for (i in rgbPixels.indices) {
                    val alphaValue = android.graphics.Color.red(alphaPixels[i])
                    // Keeps the colour pixel's RGB bits and puts the mask's red value (0-255) in
                    // the top byte. For example, red 0x80 over colour 0xFF3366 gives 0x80FF3366.
                    rgbPixels[i] = (alphaValue shl 24) or (rgbPixels[i] and 0x00FFFFFF)
                }

                val composed = android.graphics.Bitmap.createBitmap(
                    viewWidth, viewHeight, android.graphics.Bitmap.Config.ARGB_8888
                )
                composed.setPixels(rgbPixels, 0, viewWidth, 0, 0, viewWidth, viewHeight)
                // The source frame is released once its pixels are copied; only the composed
                // bitmap is returned.
                fullFrame.recycle()
                composed
            }
        } catch (e: Exception) {
            retriever.release()
            AppLog.logError("PieceFragment", "extractLastFrameComposited failed: " + e.message)
            null
        }
    }

    // 页面已销毁时不再处理
    if (!fragment.isAdded || fragment.binding == null) return

    // Null here covers zero duration, no frame returned, and any exception during extraction.
    if (lastFrame == null) {
        AppLog.logWarn("PieceFragment", "showLastFrameAsImage: extract failed, fallback to video")
        fragment.playLocalVideo(binding, videoPath, onComplete, {})
        return
    }

    // 设置图片并显示
    binding.ivSportScoreValue.setImageBitmap(lastFrame)
    binding.ivSportScoreValue.visibility = View.VISIBLE

    fragment.keepPlayingOnPause = true
    onComplete()

    // 显示分享按钮
    binding.revealActionContainer.alpha = 1f
    binding.revealActionContainer.visibility = View.VISIBLE
    PieceFragment.revealImmediately(fragment, binding)

    // 分享按钮直接设为不透明
    fragment.getShareItemLayouts(binding).forEach { it.alpha = 1f }
}
