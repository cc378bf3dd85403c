/*
 * Loads a banner, copies whether it is active into the "home_config" store under
 * "summer_calorie_tab_map_key", and drives the view model's state. fetch pushes one state update
 * first, then collects fetchBanner. A thrown error, a business failure and a success each write
 * the flag and apply their own reducer. The flag ends up true only when the response succeeds and
 * its data reports isActive.
 */
package app.galdario.banner

import app.log.AppLog
import app.school4.ResultStateUpdater
import app.school4.SchoolCalendarStateUpdater
import app.storage.KeyValueStore
import app.trainingplan.reducer.TrainingPlanErrorReducer
import com.sellafen.slytherin.biz_common.fragment.collection.StateCopyFunction
import com.dorbevo.sigma.run.galdario.viewmodel.GaldaRioBannerViewModel
import kotlinx.coroutines.flow.catch

class GaldaRioBannerFetcher(private val viewModel: GaldaRioBannerViewModel) {

    suspend fun fetch() {
        // This runs before the request starts, so it applies even when the flow fails at once.
        viewModel.updateState(StateCopyFunction(29))
        viewModel.tracker.apiLazy.value.fetchBanner()
            .catch { e ->
                KeyValueStore.create("home_config").putBoolean2("summer_calorie_tab_map_key", false)
                AppLog.logError("GaldaRio-BannerRepository", "获取夏日卡路里 Banner 失败 -> 清 SUMMER_CALORIE_TAB_MAP_KEY", e)
                // The error reducer receives the caught exception, so state can reflect the thrown
                // cause.
                viewModel.updateState(TrainingPlanErrorReducer(3, e))
            }
            .collect { response ->
                if (response.success) {
                    // Null data counts as inactive, so the flag is cleared rather than left from
                    // an earlier fetch.
                    val isActive = response.data?.isActive ?: false
                    KeyValueStore.create("home_config").putBoolean2("summer_calorie_tab_map_key", isActive)
                    viewModel.updateState(ResultStateUpdater(response, 3))
                } else {
                    // A business failure clears the flag just as the error path does.
                    KeyValueStore.create("home_config").putBoolean2("summer_calorie_tab_map_key", false)
                    AppLog.logDebug("GaldaRio-BannerRepository", "获取夏日卡路里 Banner 业务失败 msg=${response.msg} -> 清 SUMMER_CALORIE_TAB_MAP_KEY")
                    viewModel.updateState(SchoolCalendarStateUpdater(response, 2))
                }
            }
    }
}
