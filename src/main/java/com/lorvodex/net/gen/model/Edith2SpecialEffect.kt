package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 特效信息
 *
 * @property id 特效ID
 * @property name 特效名称
 * @property weight 权重
 * @property iconUrl 图标URL
 * @property resourceUrl 资源URL
 * @property resourceMd5 资源MD5
 * @property topics 关联话题
 * @property defaultShowTime 默认展示时间
 * @property rangeType 特效范围类型
 * @property abilityType 特效算法接口类型
 * @property isText 是否允许输入文字
 * @property useCommonCvInterface 是否使用通用cv接口
 * @property allImageRange 全图标识
 * @property dependLocalAi 是否依赖本地算法
 * @property adjustParams 功效强度参数
 */
@JsonClass(generateAdapter = true)
data class Edith2SpecialEffect(
    @Json(name = "id")
    val id: Int? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "weight")
    val weight: Int? = null,
    @Json(name = "icon_url")
    val iconUrl: String? = null,
    @Json(name = "resource_url")
    val resourceUrl: String? = null,
    @Json(name = "resource_md5")
    val resourceMd5: String? = null,
    @Json(name = "topics")
    val topics: Array<Edith2TopicInfo>? = null,
    @Json(name = "default_show_time")
    val defaultShowTime: Double? = null,
    @Json(name = "range_type")
    val rangeType: Int? = null,
    @Json(name = "ability_type")
    val abilityType: Int? = null,
    @Json(name = "is_text")
    val isText: Boolean? = null,
    @Json(name = "use_common_cv_interface")
    val useCommonCvInterface: Boolean? = null,
    @Json(name = "all_image_range")
    val allImageRange: Boolean? = null,
    @Json(name = "depend_local_ai")
    val dependLocalAi: Boolean? = null,
    @Json(name = "adjust_params")
    val adjustParams: Array<Edith2SPECIALADJUSTPARAM>? = null,
)
