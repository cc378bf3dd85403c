/*
 * Suspend block that ignores the scope it receives and only runs checkSigTips on the given home
 * fragment.
 */
package com.dorbevo.sigma.home

import app.home.checkSigTips
import kotlinx.coroutines.CoroutineScope

class CrossPlatformEventRefresh(private val fragment: HomeFragment) : suspend (CoroutineScope) -> kotlin.Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.checkSigTips()
    }
}
