package com.lorvodex.batman.bean

import app.batman.PushManager

data class BatmanAccountInfo(
    var userId: String = "43y55566",
    var isLogin: Boolean = false,
) {
    companion object {
        /**
         * Returns the account info that PushManager's service factory supplies.
         */
        fun getAccountInfo(): BatmanAccountInfo {
            return PushManager.serviceFactory.getAccountInfo()
        }
    }
}
