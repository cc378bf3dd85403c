/*
 * Polls the cutout result endpoint for one upload record, at most 60 times at one-second
 * intervals, and hands the outcome back to the owning fragment. Each attempt checks that the
 * fragment is still added, waits, requests the result flow and collects its responses. A
 * per-attempt shouldStop flag carries the collect lambda's decision back out to the loop. Success
 * stores a ShoeCutoutResult in fragment.pendingResult and clicks the confirm button; failures,
 * missing files and timeout go to onRecognitionFailed. Cancellation ends polling quietly, while
 * any other exception only costs one attempt.
 */
package shoe.edit

import com.dorbevo.sigma.run.service.ShoesCutoutApi
import com.dorbevo.sigma.run.shoes.ShoeCutoutFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import app.log.AppLog
import app.request.UploadRecordRequest

/**
 * Uses the fragment's log tag, so polling entries appear alongside the fragment's own logs.
 */
private const val TAG = "ShoeCutoutFragment"

/**
 * 轮询 cutout/result 接口，由 [ShoeCutoutFragment.startPolling] 在协程作用域中调用。
 *
 * 每秒轮询一次，最多 60 次（约 60 秒超时）。
 * - processStatus=1（处理中）→ 继续轮询
 * - processStatus=2（成功）→ 停止轮询，触发跳转
 * - processStatus=3（失败）→ 停止轮询，走失败态
 */
internal class CutoutPollingCoroutine(
    private val fragment: ShoeCutoutFragment,
    private val recordId: Long,
) {

    /**
     * Must run inside a coroutine; the plain return statements inside the inline repeat block
     * leave poll itself, not just the current attempt.
     */
    suspend fun poll() {
        // attempt counts from 0, so logs show attempt + 1, giving 1 through 60.
        repeat(60) { attempt ->
            // Fragment 已销毁时立即停止
            if (!fragment.isAdded) {
                AppLog.logDebug(TAG, "Fragment 已销毁，停止轮询")
                return
            }

            // The wait comes after the isAdded check and before the request, so the first request
            // goes out only after one second.
            delay(1000)

            AppLog.logDebug(TAG, "轮询第 ${attempt + 1} 次，recordId=$recordId")

            // Reset for every attempt and set inside collect, because return@collect only ends
            // handling of the current emission.
            var shouldStop = false
            // The flow's catch only handles upstream errors: a failed request is logged, the
            // attempt ends with shouldStop still false, and polling goes on. Exceptions thrown
            // inside collect reach the catch blocks below.
            try {
                (fragment.apiProvider.value as ShoesCutoutApi).getCutoutResult(UploadRecordRequest(recordId))
                    .catch { e ->
                        AppLog.logError(
                            TAG,
                            "result 接口异常（第${attempt + 1}次）", e
                        )
                    }
                    .collect { response ->
                        // collect 期间若 Fragment 已销毁，直接忽略结果
                        if (!fragment.isAdded) return@collect

                        val data = response.data
                        val result = data?.cutoutResult
                        // retireMileage is logged in metres and kilometres, so 42000 prints as
                        // "42000m (42.0km)".
                        AppLog.logDebug(
                            TAG,
                            """
                            |── cutout/result 响应（第${attempt + 1}次）──────────────────────
                            |  success        : ${response.success}
                            |  msg            : ${response.msg}
                            |  processStatus  : ${result?.processStatus}  (1=处理中 2=成功 3=失败)
                            |  uploadRecordId : ${result?.uploadRecordId}
                            |  originFileKey  : ${result?.originFileKey}
                            |  finalFileKey   : ${result?.finalFileKey}
                            |  finalPicUrl    : ${result?.finalPicUrl}
                            |  brandName      : ${result?.brandName}
                            |  title          : ${result?.title}
                            |  retireMileage  : ${result?.retireMileage?.let { "${it}m (${it/1000.0}km)" }}
                            |  applyDesc      : ${result?.applyDesc}
                            |  scenario       : ${result?.scenario}
                            |  terrain        : ${result?.terrain}
                            |  failReason     : ${result?.failReason}
                            |────────────────────────────────────────────────────────
                        """.trimMargin()
                        )

                        // An unsuccessful response or a missing cutoutResult ends polling as a
                        // failure, whatever processStatus the server might have sent.
                        if (!response.success || result == null) {
                            AppLog.logError(
                                TAG,
                                "result 请求失败，code=${response.code}, msg=${response.msg}"
                            )
                            fragment.onRecognitionFailed(fragment, response.code, response.msg ?: "")
                            shouldStop = true // 停止轮询
                            return@collect
                        }

                        // Status 1, a null status or any other unlisted value falls into the else
                        // branch and keeps polling.
                        when (result.processStatus) {
                            2 -> {
                                val finalFileKey = result.finalFileKey
                                val finalPicUrl  = result.finalPicUrl
                                // A success status only counts when both values are non-empty; if
                                // either is missing, the attempt is reported as a failure.
                                if (!finalFileKey.isNullOrEmpty() && !finalPicUrl.isNullOrEmpty()) {
                                    // If the fragment was removed meanwhile, nothing is delivered,
                                    // but polling still stops.
                                    if (fragment.isAdded) {
                                        AppLog.logDebug(
                                            TAG,
                                            "抠图成功！finalFileKey=$finalFileKey, " +
                                                    "brandName=${result.brandName}, title=${result.title}"
                                        )
                                        ShoeCutoutFragment.trackRecognizeResult("true")
                                        // The result is stored before the simulated click, so it
                                        // is already set when the button's click handler runs.
                                        fragment.pendingResult = ShoeCutoutResult(
                                            uploadRecordId = result.uploadRecordId,
                                            finalFileKey   = finalFileKey,
                                            finalPicUrl    = finalPicUrl,
                                            brandName      = result.brandName,
                                            shoeTitle      = result.title,
                                            retireMileageM = result.retireMileage,
                                            scenario       = result.scenario,
                                        )
                                        // 模拟点击以触发后续跳转
                                        fragment.binding.btnConfirm.performClick()
                                    }
                                } else {
                                    AppLog.logError(
                                        TAG,
                                        "success 但 finalFileKey/finalPicUrl 为空"
                                    )
                                    fragment.onRecognitionFailed(fragment, response.code, response.msg ?: "")
                                }
                                shouldStop = true // 停止轮询
                            }
                            3 -> {
                                AppLog.logError(
                                    TAG,
                                    "processStatus=3，失败原因=${result.failReason}"
                                )
                                fragment.onRecognitionFailed(fragment, response.code, response.msg ?: "")
                                shouldStop = true // 停止轮询
                            }
                            else -> {
                                AppLog.logDebug(TAG, "processStatus=1，继续轮询")
                            }
                        }
                    }
            } catch (e: CancellationException) {
                // This block must come before the generic Exception block, because
                // CancellationException is a subclass of Exception and would otherwise be logged
                // and the loop would continue.
                AppLog.logDebug(TAG, "轮询被取消")
                return // 取消时直接退出
            } catch (e: Exception) {
                // Any other error, including one thrown from the collect body, is logged, and
                // polling moves on to the next attempt.
                AppLog.logError(TAG, "轮询异常（第${attempt + 1}次）", e)
            }

            // A single exit point covers every stop decision made inside collect.
            if (shouldStop) return
        }

        // 60 次轮询后仍未得到结果，走超时失败态
        if (fragment.isAdded) {
            // Reached only when all 60 attempts finish without a stop, which takes at least 60
            // seconds of delays plus the request time.
            AppLog.logError(TAG, "轮询超时（60 次），视为失败")
            // Timeout reports code 0 and an empty message.
            fragment.onRecognitionFailed(fragment, 0, "")
        }
    }
}
