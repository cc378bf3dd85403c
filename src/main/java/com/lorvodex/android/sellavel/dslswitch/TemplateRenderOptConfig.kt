package com.lorvodex.android.sellavel.dslswitch

import androidx.annotation.Keep

/**
 *  render优化配置
 *  black:黑名单优化
 *  white:白名单优化
 *  all:全局优化
 */
@Keep
data class TemplateRenderOptConfig(
    val black: Map<String, Int> = mapOf(),
    val white: Map<String, Int> = mapOf(),
    val all: Int = -1,
)
