/*
 * Parcelable media item that also implements the OpenImageUrl interface, always reporting an image
 * type and using picUri for both the image and cover URLs.
 */
package com.dorbevo.sigma.run.bean.vo

import android.os.Parcelable

import com.flyjingfish.openimagelib.enums.MediaType

import kotlinx.parcelize.Parcelize

import com.flyjingfish.openimagelib.beans.OpenImageUrl


@Parcelize
data class NoteMediaVo(
    val picUri: String? = null,
    val mediaType: Int = 1,
    val remoteFileKey: String? = null,
) : Parcelable, OpenImageUrl {

    // Not written to the parcel; set anew on each construction.
    var timestamp: Long = System.currentTimeMillis()

    override fun getType(): MediaType = MediaType.IMAGE

    /**
     * No video URL is given, since every item is reported as an image.
     */
    override fun getVideoUrl(): String? = null

    override fun getImageUrl(): String? = picUri

    override fun getCoverImageUrl(): String? = picUri
}
