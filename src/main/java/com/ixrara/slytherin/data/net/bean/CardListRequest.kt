/*
 * Carries a Long tag id, which is zero when the class is constructed without one.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class CardListRequest(
    @SerializedName("tag_id") val tagID: Long = 0
)
