/*
 * Only logs; the state stays unchanged, so the screen shows no error.
 */
package app.trainingplan.reducer

import app.log.AppLog

/** queryActivePlan 错误处理 */
internal fun handleQueryActivePlanError(e: Throwable) {
    AppLog.logError("TrainingPlanViewModel", "queryActivePlan 失败", e)
}
