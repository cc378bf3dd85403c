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
import result.DataResult
import result.Uninitialized

/**
 * Mavericks state is replaced through copy, never mutated. Each request keeps its own DataResult,
 * starting Uninitialized, so a refresh and a first load of the diary report status separately.
 * nextCursorIndex starts at "0", not null, and currentDataSource at -1, which matches no index in
 * dataSourceList.
 */
data class DataImportState(
    val connectApps: AppGroup? = null,
    val nextCursorIndex: String? = "0",

    val selsaRixList: List<SelsaRixVo> = emptyList(),
    val selsaRixAsync: DataResult<BaseResponse<SelsaRixDto>> = Uninitialized,

    val refreshSelsaRixAsync: DataResult<BaseResponse<SelsaRixDto>> = Uninitialized,

    val allAppsVoList: List<AppVo> = emptyList(),
    val allAppsAsync: DataResult<BaseResponse<AppListDto>> = Uninitialized,

    val deleteSelsaRixAsync: DataResult<BaseResponse<DeleteSelsaRixDto>> = Uninitialized,

    val updateNoteGroupAsync: DataResult<BaseResponse<UpdateNoteGroupDto>> = Uninitialized,

    val syncRecentAsync: DataResult<BaseResponse<Any>> = Uninitialized,

    val isRequestNotificationPermission: Boolean = false,

    val syncStatusAsync: DataResult<BaseResponse<SyncStatusDto>> = Uninitialized,

    val dataSourceList: List<DropdownMenuAdapter.DropdownMenuItem> = emptyList(),
    val currentDataSource: Int = -1,

    val showNewDataToast: Boolean = false,
) : MavericksState
