package rnperf

import app.log.AppLog
import app.log.LogBusiness
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

/**
 * The load record of one RN bundle type: the page that asked for it, the local and remote
 * versions, the stage reached (2: downloading) and its status (1: ok, 0: failed), the stage and
 * download times and the error. One record per bundle type lives in [records]; [report] writes it
 * to the RN log.
 */
class BundleLoadRecord {
    var sessionId: String = ""
    var localVersion: String = ""
    var sourcePage: String = ""
    var pageUrl: String = ""
    var instanceId: String = ""
    var bundleVersion: String = ""
    var remoteVersion: String? = null
    var stage: Int = 0
    var status: Int = 0
    var stageStartTime: Long = 0
    var downloadStartTime: Long = 0
    var downloadEndTime: Long = 0
    var errorCode: Int = 0
    var errorMessage: String? = null

    fun setError(code: Int, message: String) {
        status = 0
        errorCode = code
        errorMessage = message
    }

    fun report() {
        AppLog.logInfo(LogBusiness.RN_LOG, "BundleLoadRecord", Gson().toJson(this))
    }

    companion object {
        /** Keyed by bundle type: a newer load of a type replaces the older record. */
        @JvmField
        val records = ConcurrentHashMap<String, BundleLoadRecord>()

        /** The record of this bundle type, made and kept when there is none yet. */
        @JvmStatic
        fun get(bundleType: String): BundleLoadRecord = records.getOrPut(bundleType) { BundleLoadRecord() }
    }
}
