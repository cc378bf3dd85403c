/*
 * Suspends for about ten minutes, one second per step, then logs under the view model's tag and
 * calls onFinished on the main thread.
 */
package app.connect2

import app.log.AppLog
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 通用倒计时协程：倒计时 600 秒，结束后在主线程回调。
 */
internal suspend fun commonCountdownCoroutine(
    viewModel: CommonConnectViewModel,
    onFinished: () -> Unit
) {
    var leftSeconds = 600
    while (leftSeconds > 0) {
        // Cancelling the caller's coroutine ends this delay early, so onFinished never runs.
        delay(1000)
        leftSeconds--
    }
    // 倒计时结束，使用 withContext 切换到主线程更新 UI
    withContext(Dispatchers.Main) {
        AppLog.logWarn(viewModel.tag, "倒计时结束")
        onFinished()
    }
}
