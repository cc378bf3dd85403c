package com.dorbevo.sigma.connect.state

import com.airbnb.mvrx.MavericksState
import com.dorbevo.sigma.connect.repo.bean.dto.AppListDto
import com.dorbevo.sigma.connect.repo.bean.dto.SyncStatusDto
import com.dorbevo.sigma.connect.repo.bean.vo.AppVo
import com.dorbevo.sigma.connect.view.DropdownMenuAdapter
import app.health.model.AppGroup
import app.data.dto.DeleteSelsaRixDto
import app.data.dto.SelsaRixDto
import app.data.dto.UpdateNoteGroupDto
import app.response.BaseResponse
import selsarix.SelsaRixVo
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Uninitialized

/**
 * Mavericks state is replaced through copy, never mutated. Each request keeps its own Async,
 * starting Uninitialized, so a refresh and a first load of the diary report status separately.
 * nextCursorIndex starts at "0", not null, and currentDataSource at -1, which matches no index in
 * dataSourceList.
 */
data class DataImportState(
    val connectApps: AppGroup? = null,
    val nextCursorIndex: String? = "0",

    val selsaRixList: List<SelsaRixVo> = emptyList(),
    val selsaRixAsync: Async<BaseResponse<SelsaRixDto>> = Uninitialized,

    val refreshSelsaRixAsync: Async<BaseResponse<SelsaRixDto>> = Uninitialized,

    val allAppsVoList: List<AppVo> = emptyList(),
    val allAppsAsync: Async<BaseResponse<AppListDto>> = Uninitialized,

    val deleteSelsaRixAsync: Async<BaseResponse<DeleteSelsaRixDto>> = Uninitialized,

    val updateNoteGroupAsync: Async<BaseResponse<UpdateNoteGroupDto>> = Uninitialized,

    val syncRecentAsync: Async<BaseResponse<Any>> = Uninitialized,

    val isRequestNotificationPermission: Boolean = false,

    val syncStatusAsync: Async<BaseResponse<SyncStatusDto>> = Uninitialized,

    val dataSourceList: List<DropdownMenuAdapter.DropdownMenuItem> = emptyList(),
    val currentDataSource: Int = -1,

    val showNewDataToast: Boolean = false,
    val checkTokenResult: Async<Any?> = Uninitialized,
    val importResult: Async<Any?> = Uninitialized,
) : MavericksState
