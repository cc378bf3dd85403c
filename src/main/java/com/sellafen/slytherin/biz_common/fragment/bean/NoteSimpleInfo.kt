/*
 * Summarises a note nested inside FragmentDto, and is Parcelable so it travels with a parcelled
 * FragmentDto.
 */
package com.sellafen.slytherin.biz_common.fragment.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * All properties default to null, so NoteSimpleInfo() builds an empty instance and absent keys
 * stay null.
 */
@Parcelize
data class NoteSimpleInfo(
    @SerializedName("trackImageUrl")
    val trackImageUrl : String? = null,
    @SerializedName("distance")
    val distance : Int? = null,
    @SerializedName("startTimeDateStr")
    val startTimeDateStr : String? = null,
    @SerializedName("endTimeDateStr")
    val endTimeDateStr : String? = null,
    @SerializedName("category")
    val category : Int? = null,
    @SerializedName("marathonDistance")
    val marathonDistance : String? = null
) : Parcelable
