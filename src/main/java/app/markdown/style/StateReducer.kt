/*
 * Acts as a one-argument function chosen by kind: 0 checks a regex match against the stored
 * matches, 1 returns the AppInfoState with appList replaced, and any other kind returns the
 * EquipmentState with equipments replaced.
 */
package app.markdown.style

import app.vo.EquipmentVo
import com.dorbevo.sigma.connect.repo.bean.vo.AppVo
import com.dorbevo.sigma.connect.state.AppInfoState
import com.dorbevo.sigma.run.state.EquipmentState

class StateReducer(
    val values: List<Any?>,
    val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any {
        return when (kind) {
            // True when the candidate's start lies inside none of the existing spans
            0 -> {
                val candidate = input as MatchResult
                values.all { value ->
                    val existingRange = (value as MatchResult).range
                    // Example: start 5 against a stored match at 3..6 gives false; an empty stored
                    // list gives true.
                    candidate.range.first !in existingRange.first..existingRange.last
                }
            }

            1 -> (input as AppInfoState).copy(
                appList = values as List<AppVo>,
            )

            else -> (input as EquipmentState).copy(
                equipments = values as List<EquipmentVo>,
            )
        }
    }
}
