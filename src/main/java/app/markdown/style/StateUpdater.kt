/*
 * Acts as a one-argument function chosen by kind, like StateReducer: kind 0 checks a regex match
 * against the stored matches, and every other kind returns a copy of its state with one list field
 * set to the stored values. List casts skip element checks, so wrong elements surface only when
 * read.
 */
package app.markdown.style

import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.route.state.LordeVioState
import com.dorbevo.sigma.run.state.RunningNoteState
import app.health.model.AppGroup
import com.airbnb.mvrx.Success
import app.jalvenor.RouteFilterData
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo
import com.dorbevo.sigma.connect.repo.bean.vo.AppVo

class StateUpdater(
    val values: List<Any?>,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any {
        return when (kind) {
            // True when the candidate's start lies inside none of the existing spans
            0 -> {
                val candidate = input as MatchResult
                values.all { value ->
                    val existingRange = (value as MatchResult).range
                    candidate.range.first !in existingRange.first..existingRange.last
                }
            }

            1 -> {
                val state = input as DataImportState
                // A null connectApps stays null; otherwise the group keeps its title and takes the
                // values as healthApps.
                state.copy(
                    connectApps = state.connectApps?.let { group ->
                        AppGroup(
                            title = group.title,
                            healthApps = values as List<AppVo>,
                        )
                    },
                )
            }

            // The list is wrapped in Success before it becomes filterGroups.
            2 -> (input as LordeVioState).copy(
                filterGroups = Success(values as List<RouteFilterData>),
            )

            else -> (input as RunningNoteState).copy(
                noteMedias = values as List<NoteMediaVo>,
            )
        }
    }
}
