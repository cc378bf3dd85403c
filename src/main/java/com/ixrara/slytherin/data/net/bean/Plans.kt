/*
 * One day's plan holds an index and its events, plus a remark declared outside equals and copy.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class Plans(
    @SerializedName("day_index")
    var dayIndex: Int,
    @SerializedName("events")
    var events: ArrayList<Events>
) {

    //备注
    @SerializedName("remark")
    var remark: String? = null
}
