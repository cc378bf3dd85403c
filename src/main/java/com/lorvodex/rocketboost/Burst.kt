/*
 * Shared object that logs under one tag through PixBurseLog and lazily creates one
 * DynamicBuildConfig, which getBurst returns. report, ensureInitialized and checkSceneIds catch
 * any Throwable and log it, so no exception reaches their callers.
 */
package com.lorvodex.rocketboost

import analytics.CharsetHelper
import android.content.Context
import device2.DynamicBuildConfig
import logging.PixBurseLog

object Burst {

    private const val TAG = "Burst"

    /**
     * Built on first access only; lazy defaults to synchronized mode, so concurrent first callers
     * get the same instance.
     */
    private val instance by lazy {
        DynamicBuildConfig()
    }

    class Builder(context: Context) {

    }

    fun report(charsetHelper: CharsetHelper) {
        try {
            val json = getBurst().hardware
            getBurst()
        } catch (e: Throwable) {
            PixBurseLog.pixBurseLogE(TAG, "Failed to report!", e)
        }
    }

    fun ensureInitialized() {
        try {
            warnNotInitialized()
        } catch (e: Throwable) {
            PixBurseLog.pixBurseLogE(TAG, "getSocBurstName: ", e)
        }
    }

    fun warnNotInitialized() {
        PixBurseLog.pixBurseLog(TAG, "please call init method first !!!")
    }

    /**
     * A null argument makes requireNotNull throw IllegalArgumentException, which is caught and
     * logged right here.
     */
    fun checkSceneIds(supportSceneIds: String?) {
        try {
            requireNotNull(supportSceneIds)
        } catch (e: Throwable) {
            PixBurseLog.pixBurseLogE(TAG, "Failed to checkSceneIds!", e)
        }
    }

    /**
     * Writes the name of the thread that asked for a burst scene to the burst log.
     */
    fun record(threadName: String) {
        PixBurseLog.pixBurseLog(TAG, "burst requested by thread: $threadName")
    }

    fun unsupportedSceneMessage(sourceClsName: String, targetSceneId: String): String {
        return "$sourceClsName does not support the current sceneId: $targetSceneId, please contact the basic experience team!"
    }

    fun getBurst(): DynamicBuildConfig = instance

}
