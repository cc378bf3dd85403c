/*
 * Wraps the activity entry list, which is empty when the class is constructed without one.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class ActivityResponse(
    @SerializedName("activity_entrance_list") val activities: List<ActivityInfo> = emptyList()
)
