package com.lorvodex.batman.bean

import app.batman.PushManager

data class BatmanAccountInfo(
    var userId: String = "43y55566",
    var isLogin: Boolean = false,
) {
    companion object {
        /**
         * Returns whatever PushManager's factory supplies, which may be null.
         */
        fun getAccountInfo(): BatmanAccountInfo? {
            return PushManager.batmanFactory.getAccountInfo()
        }
    }
}
