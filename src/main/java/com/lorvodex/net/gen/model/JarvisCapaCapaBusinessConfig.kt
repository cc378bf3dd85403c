/*
 * Holds a configuration object decoded from JSON whose fifteen fields are all nullable and default
 * to null, so any subset of keys may appear. Flags are Boolean?, numeric codes are Int?, lists are
 * arrays, and resourceVersion, liveTabConfig and shopGuideConfig hold nested objects.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Since several properties are arrays, the generated equals and hashCode compare them by identity
 * rather than content, so two configs with identical arrays can be unequal.
 */
@JsonClass(generateAdapter = true)
data class JarvisCapaCapaBusinessConfig(
    @Json(name = "is_birthday")
    val isBirthday: Boolean? = null,
    @Json(name = "is_enterprise")
    val isEnterprise: Boolean? = null,
    @Json(name = "is_idea_creator")
    val isIdeaCreator: Boolean? = null,
    @Json(name = "idea_creator_types")
    val ideaCreatorTypes: Array<Int>? = null,
    @Json(name = "show_image_template")
    val showImageTemplate: Boolean? = null,
    @Json(name = "default_show_type")
    val defaultShowType: Int? = null,
    @Json(name = "alert")
    val alert: Array<JarvisCapaAlertConfig>? = null,
    @Json(name = "resource_version")
    val resourceVersion: JarvisCapaCommonResourceVersionConfig? = null,
    @Json(name = "live_tab_config")
    val liveTabConfig: JarvisCapaCapaBusinessConfigLiveTabConfig? = null,
    @Json(name = "entrance_goods_note_type")
    val entranceGoodsNoteType: Int? = null,
    @Json(name = "goods_types")
    val goodsTypes: Array<String>? = null,
    @Json(name = "shop_guide_config")
    val shopGuideConfig: JarvisCapaCapaBusinessConfigShopGuideConfig? = null,
    @Json(name = "show_mention_goods")
    val showMentionGoods: Boolean? = null,
    @Json(name = "show_video_template")
    val showVideoTemplate: Boolean? = null,
    @Json(name = "template_creator_apply_url")
    val templateCreatorApplyUrl: String? = null
)
