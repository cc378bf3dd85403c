/*
 * Immutable Mavericks screen state tracking which app is shown, whether it is connected, the
 * disconnect, sync-status and app-status requests, and the warning, button and title texts.
 */
package com.dorbevo.sigma.connect.state

import com.airbnb.mvrx.MavericksState
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.repo.bean.dto.AppStatusDto
import com.dorbevo.sigma.connect.repo.bean.dto.SyncStatusDto
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Uninitialized
import app.resources.LanguageManager
import app.response.BaseResponse

/**
 * Each Async field stays Uninitialized until its request runs; the two text defaults are resolved
 * through LanguageManager whenever a state is built without them, so they follow the language at
 * that moment.
 */
data class GarminConnectState(
    val type: Int = -1, //App类型
    val isConnected: Boolean = false, //是否已连接
    val disConnectAsync: Async<BaseResponse<String?>> = Uninitialized,
    val rvHeight: Int = 700,
    val syncStatusAsync: Async<BaseResponse<SyncStatusDto>> = Uninitialized,
    val syncNumber: Int = -1,// 最近同步条数
    val appStatusAsync: Async<BaseResponse<List<AppStatusDto>>> = Uninitialized,//第三方App是否断开
    val initConnect: Boolean = false, //应用列表初始化成功
    val warnType: String? = "",
    val warnMsg: String? = "",
    val buttonText: String = LanguageManager.getLocalizedString(R.string.dataSync_goLink),
    val titleText: String = LanguageManager.getLocalizedString(R.string.dataSync_enableHealthSync)
) : MavericksState
