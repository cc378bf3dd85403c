/*
 * Gson-mapped settings for view-node checking. Snake_case JSON keys map onto four properties. The
 * defaults apply when the class is constructed in Kotlin without those arguments.
 */
package com.lorvodex.android.page.monitor

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class WhiteNodeCheckConfig(
    @SerializedName("node_check_enable")
    val nodeCheckEnable: Boolean = false,
    @SerializedName("node_check_interval")
    val nodeCheckInterval: Int = 200,
    @SerializedName("node_check_minimum_occurs_limit")
    val nodeCheckMinimumOccursLimit: Int = 3,
    @SerializedName("node_check_minimum_node_limit")
    val nodeCheckMinimumNodeLimit: Int = 10
)
