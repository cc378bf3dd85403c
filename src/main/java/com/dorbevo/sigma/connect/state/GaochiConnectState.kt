/*
 * Keeps immutable Mavericks state that is replaced through copy. The disconnect, sync status and
 * app status requests each report through their own Async, imported here as DataResult and
 * starting Uninitialized.
 */
package com.dorbevo.sigma.connect.state

import com.airbnb.mvrx.MavericksState
import com.dorbevo.sigma.connect.repo.bean.dto.AppStatusDto
import com.dorbevo.sigma.connect.repo.bean.dto.SyncStatusDto
import app.response.BaseResponse
import com.airbnb.mvrx.Async as DataResult
import com.airbnb.mvrx.Uninitialized

/**
 * type and syncNumber start at -1, rvHeight at 700, and the Boolean flags at false.
 */
data class GaochiConnectState(
    val type: Int = -1,
    val isConnected: Boolean = false,

    val disConnectAsync: DataResult<BaseResponse<String>> = Uninitialized,

    val rvHeight: Int = 700,

    val syncStatusAsync: DataResult<BaseResponse<SyncStatusDto>> = Uninitialized,
    val syncNumber: Int = -1,
    val appStatusAsync: DataResult<BaseResponse<List<AppStatusDto>>> = Uninitialized,
    val initConnect: Boolean = false,
    val isLoading: Boolean = false,
) : MavericksState
