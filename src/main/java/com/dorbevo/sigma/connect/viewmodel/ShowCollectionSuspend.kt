/*
 * Suspending extension that passes a StateCopyFunction built with 19 to the
 * GarminConnectViewModel's dispatch.
 */
package com.dorbevo.sigma.connect.viewmodel

import com.sellafen.slytherin.biz_common.fragment.collection.StateCopyFunction

internal suspend fun GarminConnectViewModel.showCollectionSuspend() {
    dispatch(StateCopyFunction(19))
}
