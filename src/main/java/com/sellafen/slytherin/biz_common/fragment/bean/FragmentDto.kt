/*
 * Holds one fragment as the server returns it, and Gson maps each JSON key to the property of the
 * same name. @Parcelize makes it Parcelable, which depends on NoteSimpleInfo also being
 * Parcelable.
 */
package com.sellafen.slytherin.biz_common.fragment.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable and has no default, so Kotlin callers must pass all thirteen values,
 * while a missing JSON key leaves its property null.
 */
@Parcelize
data class FragmentDto(
    @SerializedName("fragmentId")
    val fragmentId : Long?,
    @SerializedName("obtainedAt")
    val obtainedAt : Long?,
    @SerializedName("zoneId")
    val zoneId : String?,
    @SerializedName("name")
    val name : String?,
    @SerializedName("obtainedSourceTitle")
    val obtainedSourceTitle : String?,
    @SerializedName("content")
    val content : String?,
    @SerializedName("mediaUrl")
    val mediaUrl : String?,
    @SerializedName("mediaType")
    val mediaType : Int?,
    @SerializedName("redirectUrl")
    val redirectUrl : String?,
    @SerializedName("mediaAnimationUrl")
    val mediaAnimationUrl : String?,
    @SerializedName("shareUrl")
    val shareUrl : String?,
    @SerializedName("templateNo")
    val templateNo : String?,
    @SerializedName("noteSimpleInfo")
    val noteSimpleInfo: NoteSimpleInfo?
) : Parcelable
