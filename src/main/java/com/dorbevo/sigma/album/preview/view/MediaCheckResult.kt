/*
 * Lists the outcomes of checking a preview medium. Enum constants are singletons, so a toastMsg
 * set on a constant is seen by every later use of it.
 */
package com.dorbevo.sigma.album.preview.view

import toast.ToastUtils

enum class MediaCheckResult(var toastMsg: String? = null) {
    IMAGE_MEDIA_NORMAL(),
    VIDEO_MEDIA_NORMAL(),
    VIDEO_MEDIA_TOO_LESS(),
    VIDEO_MEDIA_TOO_MORE(),
    MEDIA_NOT_VALID();

    fun isNormalMedia(): Boolean {
        return this == IMAGE_MEDIA_NORMAL || this == VIDEO_MEDIA_NORMAL
    }

    fun showToast() {
        if (toastMsg?.isNotEmpty() == true) {
            ToastUtils.showText(toastMsg)
        }
    }

    companion object
}
