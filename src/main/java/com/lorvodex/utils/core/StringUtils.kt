package com.lorvodex.utils.core

import androidx.annotation.StringRes
import com.lorvodex.utils.XYUtilsCenter

/**
 * String helpers: the app's string resources, emptiness, and a user id masked for reporting.
 */
object StringUtils {
    @JvmStatic
    fun getString(@StringRes resId: Int): String = XYUtilsCenter.getApplication().getString(resId)

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /** The id with all but its first and last two characters replaced by '*'; ids of four or fewer characters are all masked. */
    @JvmStatic
    fun maskUserId(userId: String?): String {
        val id = userId.orEmpty()
        if (id.length <= 4) return "*".repeat(id.length)
        return id.take(2) + "*".repeat(id.length - 4) + id.takeLast(2)
    }
}
