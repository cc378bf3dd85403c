package com.dorbevo.sigma.connect.viewmodel

import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import account.bind.StateUpdater

internal suspend fun GarminConnectViewModel.messageReceivedSuspend(serverMsgBody: ConnectResultStatus) {
    // The message's sync count becomes the state's syncNumber (0 when absent).
    val synCount = serverMsgBody.synCount ?: 0

    dispatch(StateUpdater(synCount, 2))
}
