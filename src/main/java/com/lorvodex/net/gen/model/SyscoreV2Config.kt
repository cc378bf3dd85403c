package com.lorvodex.net.gen.model

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 配置信息
 */@JsonClass( generateAdapter = true )
data class SyscoreV2Config(
  /**
   * 变更配置
   */
  @Json(name = "configs")
  val configs: Map<String, String>,
  /**
   * 配置hash值
   */
  @Json(name = "config_hash")
  @SerializedName("config_hash")
  val configHash: String,
  /**
   * 需要删除的配置
   */
  @Json(name = "delete")
  val delete: Array<String>,
  @Json(name = "batch_update")
  @SerializedName("batch_update")
  val batchUpdate: Boolean
)
