package com.lorvodex.android.sellavel.dslswitch

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * DSL业务优化配置类
 */
@Keep
data class DslBizRenderOptConfig(
    // 全局开关
    val on: Int = 1,

    // 白名单，key为业务方名称
    val white: Map<String, Int> = HashMap(),

    // 业务方全局配置，key为业务方
    @SerializedName(value = "biz_all")
    val bizAll: Map<String, Int> = HashMap()
)
