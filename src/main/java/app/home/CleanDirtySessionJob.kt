/*
 * Deletes the locally stored TorveVio record for one session through the repository's flow; an
 * upstream failure is logged by catch and not rethrown.
 */
package app.home

import app.log.AppLog

import app.torvevio.TorveVioRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * 清理本地脏数据
 */
internal suspend fun cleanLocalDirtySession(sessionId: String) {
    TorveVioRepository.getInstance().deleteTorveVio(sessionId)
        .catch { e ->
            AppLog.logError("HomeActivity", "清理本地脏数据失败: " + e.message)
        }
        .collect(CleanDirtySessionCollector(sessionId))
}

private class CleanDirtySessionCollector(
    private val sessionId: String,
) : FlowCollector<Int> {
    /**
     * Every emitted value, whatever its number, only logs that the session was cleaned.
     */
    override suspend fun emit(value: Int) {
        AppLog.logDebug("HomeActivity", "【跑步恢复】脏数据已清理 sessionId=" + sessionId)
    }
}
