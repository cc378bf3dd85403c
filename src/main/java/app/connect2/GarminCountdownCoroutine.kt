package app.connect2

import app.log.AppLog
import com.dorbevo.sigma.connect.viewmodel.GarminConnectViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Garmin 倒计时协程
 * 倒计时10分钟，结束后在主线程回调
 *
 * @param viewModel Garmin 连接 ViewModel
 * @param onFinished 倒计时结束的回调
 */
internal suspend fun garminCountdownCoroutine(
    viewModel: GarminConnectViewModel,
    onFinished: () -> Unit
) {
    // The countdown is 600 ticks of 1 s, about ten minutes. Cancelling the caller ends it at a
    // delay, and onFinished never runs.
    var leftSeconds = 600
    while (leftSeconds > 0) {
        delay(1000)
        leftSeconds--
    }
    // 倒计时结束，使用 withContext 切换到主线程更新 UI
    withContext(Dispatchers.Main) {
        AppLog.logWarn(viewModel.tag, "倒计时结束")
        onFinished()
    }
}
