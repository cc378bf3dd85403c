package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 用户信息
 *
 * @param userId 用户id
 * @param userImage 用户头像
 * @param nickname 用户昵称
 * @param useButton 使用按钮文案
 * @param attentionRelation 关注关系
 */
@JsonClass(generateAdapter = true)
data class Edith2ConfiglistUserInfo (

  /* 用户id */
  @Json(name = "user_id")
  val userId: kotlin.String,

  /* 用户头像 */
  @Json(name = "user_image")
  val userImage: kotlin.String,

  /* 用户昵称 */
  @Json(name = "nickname")
  val nickname: kotlin.String,

  /* 使用按钮文案 */
  @Json(name = "use_button")
  val useButton: kotlin.String,

  /* 关注关系 */
  @Json(name = "attention_relation")
  val attentionRelation: kotlin.Int? = null
)
