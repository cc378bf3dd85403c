/*
 * Fetches the user's school information and decides whether the map tab should be shown, saving
 * that flag under tab_map_key in the home_config store. Each response first updates the shared
 * GlobalMatchInfo state, and the flag is then computed from that state, so the order of these
 * steps matters. Any failure stores false, whether it is thrown inside the flow or while obtaining
 * it.
 */
package app.home.viewmodel

import com.dorbevo.sigma.valleno.viewmodel.HomeBizViewModel
import invite.GlobalMatchInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import app.log.AppLog
import app.response.BaseResponse
import app.school.UserSchoolResponse
import app.storage.KeyValueStore
import com.dorbevo.sigma.run.service.RunGameApi

/**
 * 获取用户学校信息
 * 根据接口返回的信息，保存是否需要展示地图tab
 */
suspend fun UserSchoolInfoFetcher(viewModel: HomeBizViewModel) {
    try {
        // A failed cast, or a throw from getUserSchoolInfo itself, happens before the flow's catch
        // applies, so the outer try handles it.
        val baseService = (viewModel.gameRepository.lazyValue.value as RunGameApi)
        baseService.getUserSchoolInfo()
            .onEach { response: BaseResponse<UserSchoolResponse> ->
                response.data.let { matchInfo ->
                    GlobalMatchInfo.setUserSchoolResponse(matchInfo)
                    // When the response has no data, the activity stage is stored as -1.
                    GlobalMatchInfo.gameActivityState = matchInfo?.activityStage ?: -1

                    // 进行中或已结束，且有参赛资格时，保存地图展示
                    val saveTabMapLocation = (GlobalMatchInfo.isInGame() || GlobalMatchInfo.isGameEnded()) && GlobalMatchInfo.schoolVerified == true
                    // schoolVerified must be exactly true, so a null value counts as unverified
                    // and the flag is false.
                    KeyValueStore.create("home_config").putBoolean("tab_map_key", saveTabMapLocation)
                    val activityState = GlobalMatchInfo.gameActivityState
                    AppLog.logDebug(
                        "HomeBizViewModel",
                        "saveTabMapLocation=" + saveTabMapLocation + ", gameActivityState=" + activityState +
                            ", hasMatchEntryQualification=" + (GlobalMatchInfo.schoolVerified == true)
                    )
                }
            }
            .catch {
                // Exceptions from the response handling above also land here, because onEach runs
                // upstream of catch.
                KeyValueStore.create("home_config").putBoolean("tab_map_key", false)
                AppLog.logDebug("HomeBizViewModel", "getUserSchoolInfo学校信息获取失败 -> 清 TAB_MAP_KEY")
            }
            .flowOn(Dispatchers.IO)
            .collect { }
    } catch (e: Exception) {
        KeyValueStore.create("home_config").putBoolean("tab_map_key", false)
        AppLog.logError("HomeBizViewModel", "getUserSchoolInfo学校信息获取异常 -> 清 TAB_MAP_KEY", e)
    }
}
