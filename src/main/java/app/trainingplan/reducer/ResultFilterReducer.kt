/*
 * A single invoke serves three kinds, casting its argument to the type each kind expects. A
 * mismatched argument throws ClassCastException, and the caller must cast the Any? result back to
 * a state, a Boolean or a snapshot.
 */
package app.trainingplan.reducer

import app.runhealth.RunCollectionHealthTerminalSnapshot
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import selsarix.SelsaRixVo

/**
 * 按 kind 处理：0 开始加载训练计划，1 判断 noteId 是否匹配，其余在 noteId 匹配时清除快照
 */
class ResultFilterReducer(
    val key: String,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        val keyCapture = key
        return when (kind) {
            0 -> (it as TrainingPlanState).copy(
                isLoading = true,
                errorMessage = null,
                searchQuery = keyCapture,
            )
            1 -> (it as SelsaRixVo.SelsaRixInfo).noteId == keyCapture
            else -> {
                // The nullable cast lets a null snapshot through: a null snapshot's noteId never
                // equals the non-null key, so null comes back unchanged.
                val s = it as RunCollectionHealthTerminalSnapshot?
                if (s?.noteId == keyCapture) null else s
            }
        }
    }
}
