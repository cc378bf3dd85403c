/*
 * Logs a preInit call, then requests recommend data with the arguments null, true and null.
 */
package com.dorbevo.sigma.home

import app.log.AppLog
import app.evnorex.RecommendManager

class PreInitRecommendTask {

    suspend fun run() {
        AppLog.logInfo("Sig-Util-Recommend", "preInit called")
        RecommendManager.getRecommendData(null, true, null)
    }
}
