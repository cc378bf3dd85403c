/*
 * Cover image record: string fields default to null, index and type to 0.
 */
package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep

@Keep
data class CoverPic(
    val fileKey: String? = null, // 封面key
    val picUrl: String? = null, // 封面
    val index: Int = 0,// 展示顺序
    val type: Int = 0, // 图片类型
    val bottomColorHex: String? = null, // 底部颜色
)
