package com.lorvodex.uploader.api

/** Tells the uploader whether a user is logged in. */
interface AccountDelegate {
    fun isLogin(): Boolean
}
