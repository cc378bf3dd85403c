/*
 * Combines a process-wide flag, set by setTurboListSwitch, with the CatalystInstance's own
 * enableTurboList check.
 */
package com.facebook.react.uimanager.turbolist

import android.content.Context
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.enableTurboList

object TurboListSwitcher {
    private var turboListSwitch = false

    @JvmStatic
    fun setTurboListSwitch(turboListSwitch: Boolean) {
        TurboListSwitcher.turboListSwitch = turboListSwitch
    }

    @JvmStatic
    fun enableTurboList(context: Context): Boolean {
        if (context !is ReactContext) {
            return false
        }

        // True only for a ReactContext whose flag is on and whose catalystInstance exists and
        // reports the list enabled.
        return if (turboListSwitch) {
            context.catalystInstance?.enableTurboList() ?: false
        } else {
            false
        }
    }

    /**
     * Reports failure only when the flag is on and the instance says disabled; with the flag off
     * it gives false.
     */
    @JvmStatic
    fun turboListSwitchCheckFail(catalystInstance: CatalystInstance): Boolean =
        if (turboListSwitch) {
            !catalystInstance.enableTurboList()
        } else {
            false
        }
}
