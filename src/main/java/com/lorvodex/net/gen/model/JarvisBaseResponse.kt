package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model 'JarvisBaseResponse'
 *
 * @param result 错误码
 * @param success 是否成功
 * @param msg 如果失败，描述失败信息
 * @param data 通用response返回结构
 */
@JsonClass(generateAdapter =  true )
public data class JarvisBaseResponse<T>(
  @Json(name = "result")
  public val result: Int,
  @Json(name = "success")
  public val success: Boolean,
  @Json(name = "msg")
  public val msg: String? = null,
  @Json(name = "data")
  public val `data`: T
)
