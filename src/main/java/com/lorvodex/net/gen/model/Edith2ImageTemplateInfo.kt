/*
 * Holds one image template record that Moshi reads from and writes to JSON, with each property
 * bound to its snake_case key by @Json. Every property is nullable and defaults to null, so any
 * subset of keys may be missing.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * generateAdapter=true makes Moshi use Edith2ImageTemplateInfoJsonAdapter instead of reflection.
 * That adapter passes arguments and assigns mask bits in the parameter order declared here.
 */
@JsonClass(generateAdapter=true)
data class Edith2ImageTemplateInfo(
    @Json(name = "id")
    val id:BigDecimal?=null,
    @Json(name = "cn_name")
    val cnName:String?=null,
    @Json(name = "introduction")
    val introduction:String?=null,
    @Json(name = "first_image_demo")
    val firstImageDemo:String?=null,
    @Json(name = "first_origin_image")
    val firstOriginImage:String?=null,
    @Json(name = "first_image_user")
    val firstImageUser:Edith2ConfiglistUserInfo?=null,
    @Json(name = "creator_user")
    val creatorUser:Edith2ConfiglistUserInfo?=null,
    @Json(name = "source_url")
    val sourceUrl:String?=null,
    @Json(name = "source_md5")
    val sourceMd5:String?=null,
    @Json(name = "use_count_desc")
    val useCountDesc:String?=null,
    @Json(name = "banner_cover")
    val bannerCover:String?=null,
    @Json(name = "background_color")
    val backgroundColor:String?=null,
    @Json(name = "sideslip_images")
    val sideslipImages:Array<Edith2ImageTemplateSlieSlipImage>?=null,
    @Json(name = "slot_nums")
    val slotNums:BigDecimal?=null,
    @Json(name = "image_scale")
    val imageScale:String?=null,
    @Json(name = "topics")
    val topics:Array<Edith2ConfiglistTopics>?=null,
    @Json(name = "dynamic_filter_id")
    val dynamicFilterId:String?=null,
    @Json(name = "image_slots")
    val imageSlots:Array<Edith2ImageSlot>?=null,
    @Json(name = "tag_name")
    val tagName:String?=null,
)
