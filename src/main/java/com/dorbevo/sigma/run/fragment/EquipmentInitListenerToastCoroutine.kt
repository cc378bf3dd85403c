/*
 * Chooses a single toast from the response and args, where a failed response shows the server's
 * own message and returns early.
 */
package com.dorbevo.sigma.run.fragment

import app.resources.LanguageManager
import app.response.BaseResponse
import com.hjq.toast.Toaster
import com.dorbevo.sigma.run.R

/** Handles the bind/switch shoes response and shows the matching toast. */
suspend fun EquipmentFragment.handleInitResponse(response: BaseResponse<*>) {
    if (!response.success) {
        Toaster.show(response.msg)
        return
    }
    // Only an explicit true shows the switch message; false and null both show the bind message.
    if (args.hasShoes == true) {
        Toaster.show(LanguageManager.getLocalizedString(R.string.equip_switchSuccess))
    } else {
        Toaster.show(LanguageManager.getLocalizedString(R.string.equip_bindSuccess))
    }
}
