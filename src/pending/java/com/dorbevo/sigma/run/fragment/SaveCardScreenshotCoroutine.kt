/*
 * Captures the fragment's card layout as a bitmap with a logo overlay and saves it to the device,
 * showing a toast whenever a step fails. The capture is queued with View.post and then runs in the
 * fragment's lifecycleScope on the main thread. Only the save moves to Dispatchers.IO, and a
 * failure there switches back to Main for its toast.
 */
package com.dorbevo.sigma.run.fragment

import android.content.res.Resources
import android.util.TypedValue
import androidx.lifecycle.lifecycleScope
import app.media2.ViewCaptureUtils
import com.dorbevo.sigma.run.R
import util.DisplayUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.AppLog
import app.media.ScreenshotSaver
import toast.ToastUtils

// 协程实现类 生成截图的协程
private class SaveCardScreenshotCoroutine(private val fragment: RunGameQuitFragment) {

    /**
     * invokeSuspend returns once the capture is queued; the outer catch covers only failures
     * before or while queuing, such as reading the binding, and errors in the capture itself go to
     * the inner catch.
     */
    suspend fun invokeSuspend() {
        try {
            val content = fragment.binding.cardLayout

            // 在View的消息队列中执行截图
            content.post {
                // lifecycleScope cancels this coroutine when the fragment's lifecycle is
                // destroyed, so the capture and save are dropped if that happens first.
                fragment.lifecycleScope.launch {
                    // Margins are converted from dp with the fragment's context, while the logo's
                    // 25 by 19 dp size uses the system display metrics.
                    try {
                        // 生成截图
                        val screenshotBitmap = ViewCaptureUtils.captureView(
                                fragment.binding.cardLayout,
                                DisplayUtils.dpToPx(fragment.requireContext(), 50.0f),
                                DisplayUtils.dpToPx(fragment.requireContext(), 20.0f),
                                DisplayUtils.dpToPx(fragment.requireContext(), 20.0f),
                                1.3333334f,
                                true,
                                fragment.resources,
                                R.drawable.icon_run_game_quit_logo,
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, Resources.getSystem().displayMetrics).toInt(),
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19f, Resources.getSystem().displayMetrics).toInt(),
                                null,
                                null
                        )

                        // 保存图片
                        withContext(Dispatchers.IO) {
                            try {
                                // The empty trailing lambda is the save callback, so no result is
                                // acted on after a save.
                                ScreenshotSaver.saveScreenshot(
                                        fragment.requireContext(),
                                        screenshotBitmap
                                ) {
                                }
                            } catch (e: Exception) {
                                AppLog.logWarn("RunGameQuitFragment", "保存位图到相册失败: " + e.message)
                                // This catch runs on the IO dispatcher, so the toast is moved to
                                // Main.
                                withContext(Dispatchers.Main) {
                                    ToastUtils.showText("保存图片失败，请重试")
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Capture failures arrive here on the main thread, so this toast needs no
                        // dispatcher switch.
                        AppLog.logError("RunGameQuitFragment", "截图失败: ${e.message}")
                        ToastUtils.showText("保存图片失败，请重试")
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.logError("RunGameQuitFragment", "截图失败: ${e.message}")
            ToastUtils.showText("保存图片失败，请重试")
        }
    }
}
