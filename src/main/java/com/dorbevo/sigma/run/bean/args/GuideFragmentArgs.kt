/*
 * Parcelable holder of three optional strings, each null unless given, generated by Parcelize.
 */
package com.dorbevo.sigma.run.bean.args

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class GuideFragmentArgs(
    val title: String? = null,
    val content: String? = null,
    val lottieUrl: String? = null,
) : Parcelable
