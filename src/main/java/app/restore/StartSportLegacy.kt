/*
 * Sends the legacy sport-start request and wires its lifecycle to the helper classes. run() picks
 * a shoe id from the cached shoe list, then passes it, the route id and the start view model's
 * session fields to startSport2. The resulting flow shows the loading dialog on start and routes
 * exceptions to StartErrorHandler. It hides the dialog on completion and hands each emitted
 * response to StartResultCollector.
 */
package app.restore

import app.run2.RunRequestSnapshot
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.trail.TrailFragment
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import app.cache2.ShoesListCache

class StartSportLegacy(
    private val fragment: TrailFragment,
    private val routeId: String,
    private val activity: StartRunActivity?,
    private val pageInfo: RunRequestSnapshot?,
) {
    suspend fun run() {
        val viewModel = fragment.viewModel
        // decideShoe may return null, in which case the request carries a null shoe id.
        val shoeId = ShoesListCache.decideShoe()?.shoesId?.toString()

        viewModel.startSport2(
            shoeId,
            routeId,
            fragment.startRunViewModel.sessionSource,
            fragment.startRunViewModel.sessionStartKey,
            fragment.startRunViewModel.sessionPlanId,
            fragment.startRunViewModel.sessionStage,
            fragment.startRunViewModel.sessionTargetDuration,
            fragment.startRunViewModel.sessionTargetLength,
            fragment.startRunViewModel.bizScene,
            fragment.startRunViewModel.assessmentId,
            fragment.startRunViewModel.generationVersion,
            fragment.startRunViewModel.source,
        )
            .onStart { ShowLoadingAction(fragment).run() }
            .catch { e -> StartErrorHandler(activity, pageInfo, fragment).handle(e) }
            .onCompletion { DismissLoadingAction(fragment).run() }
            .collect(StartResultCollector(activity, pageInfo, fragment, routeId))
    }
}
