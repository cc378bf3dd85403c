/*
 * On every emitted value, whatever it is, logs and then recreates the HomeActivity.
 */
package com.dorbevo.sigma.home

import app.log.AppLog
import kotlinx.coroutines.flow.FlowCollector

class LanguageChangedCollector<T>(private val activity: HomeActivity) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        AppLog.logInfo(activity.logTag, "LanguageChangedEvent received, recreate HomeActivity")
        activity.recreate()
    }
}
