/*
 * Holds the Mavericks view state for a connection screen: the link flag, one Async per network
 * call (disconnect, scope, status, auth URL, sync status and web-view connect result), warning
 * fields and localized labels. Instances are immutable, so a view model changes them through copy.
 */
package com.dorbevo.sigma.connect.state

import app.data.dto.CommonUrlRespDto
import app.response.BaseResponse
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.repo.bean.dto.AppStatusDto
import com.dorbevo.sigma.connect.repo.bean.dto.SyncStatusDto
import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyAuthRespDto
import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyWarnInfo
import app.resources.LanguageManager

data class CommonConnectState(
    val type: Int = -1,
    val isConnected: Boolean = false, //是否绑定
    val initConnect: Boolean = false,
    val disConnectAsync: Async<BaseResponse<String>> = Uninitialized,
    val scopeAsync: Async<BaseResponse<List<String>>> = Uninitialized,
    val appStatusAsync: Async<BaseResponse<List<AppStatusDto>>> = Uninitialized,
    val rvHeight: Int = 700,
    val warnType: String? = "",
    val warnMsg: String? = "",
    val authFailureWarn: Boolean = false,
    val syncNumber: Int = -1,
    val authURLAsync: Async<BaseResponse<CommonUrlRespDto>> = Uninitialized,
    val syncStatusAsync: Async<BaseResponse<SyncStatusDto>> = Uninitialized,
    val commonWebViwConnectResultAsync: Async<BaseResponse<ThirdPartyAuthRespDto>> = Uninitialized,
    val isLoading: Boolean = false,
    val accountInfo: Async<Any?> = Uninitialized,

    val buttonText: String = LanguageManager.getLocalizedString(R.string.dataSync_goLink),
    val titleText:String=LanguageManager.getLocalizedString(R.string.dataSync_enableHealthSync),
    val friendlyWarnInfo: ThirdPartyWarnInfo? = null, // warnType "2": kept in view state, no dialog

) : MavericksState
