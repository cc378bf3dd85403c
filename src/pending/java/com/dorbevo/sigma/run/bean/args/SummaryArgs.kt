/*
 * Parcelable set of optional strings plus an isDialog flag, false by default.
 */
package com.dorbevo.sigma.run.bean.args

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Gson maps picUrl to the JSON key pic_url.
 */
@Parcelize
data class SummaryArgs(
    val noteId: String? = null,
    val source: String? = null,
    @SerializedName("pic_url")
    private val picUrl: String? = null,
    val isDialog: Boolean = false,
) : Parcelable
