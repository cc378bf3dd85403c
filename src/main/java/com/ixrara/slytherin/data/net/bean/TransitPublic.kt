package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 公共交通导航数据：一段段换乘步骤
data class TransitPublic(
    @SerializedName("steps") val steps: List<Step> = emptyList(),
) : Serializable
