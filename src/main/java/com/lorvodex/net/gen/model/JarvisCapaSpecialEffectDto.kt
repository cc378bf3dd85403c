package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 特效
 *
 * @param iconUrl 特效icon，特效气泡，包含气泡icon和文字标题
 * @param resourceUrl 特效资源链接
 * @param splitJoint 是否拼接特效
 * @param defaultShowTime 特效在视频中使用
 */
@JsonClass(generateAdapter = true)
public data class JarvisCapaSpecialEffectDto(
    @Json(name = "id")
    val id: Int? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "weight")
    val weight: Int? = null,
    /* 特效icon，特效气泡，包含气泡icon和文字标题 */
    @Json(name = "icon_url")
    val iconUrl: String? = null,
    /* 特效资源链接 */
    @Json(name = "resource_url")
    val resourceUrl: String? = null,
    @Json(name = "resource_md5")
    val resourceMd5: String? = null,
    @Json(name = "start_time")
    val startTime: Int? = null,
    @Json(name = "end_time")
    val endTime: Int? = null,
    /* 是否拼接特效 */
    @Json(name = "split_joint")
    val splitJoint: Boolean? = null,
    @Json(name = "topics")
    val topics: Array<JarvisTopicInfo>? = null,
    /* 特效在视频中使用 */
    @Json(name = "default_show_time")
    val defaultShowTime: Double? = null,
    @Json(name = "adjust_params")
    val adjustParams: Array<JarvisCapaSpecialAdjustParamDto>? = null
)
