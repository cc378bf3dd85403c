package com.dorbevo.sigma.connect.viewmodel

import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import result.ResultStatusAction

internal suspend fun GarminConnectViewModel.messageReceivedSuspend(serverMsgBody: ConnectResultStatus) {
    // Only the status field of the server body is passed on.
    val status = serverMsgBody.status

    dispatch(ResultStatusAction(status))
}
