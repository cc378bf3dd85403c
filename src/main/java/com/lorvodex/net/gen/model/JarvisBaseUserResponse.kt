package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model 'JarvisBaseUserResponse'
 *
 * @param id 用户id
 * @param name 昵称
 * @param desc 用户描述
 * @param image 用户头像
 * @param imageSizeLarge 用户大 头像
 * @param followed 是否关注
 * @param redOfficialVerified 是否官方认证
 * @param redOfficialVerifyType 官方认证类型
 * @param showRedOfficialVerifyIcon 是否展示官方认证icon
 * @param groupId 群聊id
 * @param redId 用户号
 * @param live 直播预定
 * @param userid 用户id
 * @param nickname 昵称
 * @param images 用户头像
 */
@JsonClass(generateAdapter =  true )
public data class JarvisBaseUserResponse(
  @Json(name = "id")
  public val id: String? = null,
  @Json(name = "name")
  public val name: String? = null,
  @Json(name = "desc")
  public val desc: String? = null,
  @Json(name = "image")
  public val image: String? = null,
  @Json(name = "image_size_large")
  public val imageSizeLarge: String? = null,
  @Json(name = "followed")
  public val followed: Boolean? = null,
  @Json(name = "red_official_verified")
  public val redOfficialVerified: Boolean? = null,
  @Json(name = "red_official_verify_type")
  public val redOfficialVerifyType: Int? = null,
  @Json(name = "show_red_official_verify_icon")
  public val showRedOfficialVerifyIcon: Boolean? = null,
  @Json(name = "group_id")
  public val groupId: String? = null,
  @Json(name = "red_id")
  public val redId: String? = null,
  @Json(name = "live")
  public val live: JarvisLiveUserStatusResp? = null,
  @Json(name = "userid")
  public val userid: String? = null,
  @Json(name = "nickname")
  public val nickname: String? = null,
  @Json(name = "images")
  public val images: String? = null
)
