package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * Every property is nullable and defaults to null, so any key missing from JSON leaves its
 * property null.
 */
@s(generateAdapter = true)
data class JarvistransitionInfo(
  @q_2(name = "id")
  val id: Int? = null,
  @q_2(name = "name")
  val name: String? = null,
  @q_2(name = "resource_url")
  val resourceUrl: String? = null,
  @q_2(name = "resource_md5")
  val resourceMd5: String? = null,
  @q_2(name = "icon_url")
  val iconUrl: String? = null,
  @q_2(name = "duration")
  val duration: Int? = null,
  @q_2(name = "order_idx")
  val orderIdx: Int? = null,
  @q_2(name = "rmms_id")
  val rmmsId: Int? = null,
  @q_2(name = "cost_duration")
  val costDuration: Boolean? = null,
  @q_2(name = "ability")
  val ability: Int? = null
)
