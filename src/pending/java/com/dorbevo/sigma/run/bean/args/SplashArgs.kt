/*
 * Parcelable carrier for a single optional nickName, null by default.
 */
package com.dorbevo.sigma.run.bean.args

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SplashArgs(
    val nickName: String? = null,
) : Parcelable
