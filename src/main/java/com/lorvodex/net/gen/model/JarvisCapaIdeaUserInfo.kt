/*
 * Holds fifteen nullable properties read from a JSON object, each defaulting to null, with @Json
 * mapping every snake_case key to its property. imageTemplateUserInfo is parsed as the nested
 * JarvisCapaIdeaUserInfoImageTemplateUserInfo type.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because ideaCreatorTypes is an array, the data class's equals and hashCode compare it by
 * reference. Two instances with equal array contents are therefore not equal.
 */
@JsonClass(generateAdapter = true)
public data class JarvisCapaIdeaUserInfo(
  @Json(name = "wallet")
  public val wallet: String? = null,
  @Json(name = "creations")
  public val creations: String? = null,
  @Json(name = "use_count")
  public val useCount: String? = null,
  @Json(name = "image_template_user_info")
  public val imageTemplateUserInfo: JarvisCapaIdeaUserInfoImageTemplateUserInfo? = null,
  @Json(name = "total_creations")
  public val totalCreations: String? = null,
  @Json(name = "total_use_count")
  public val totalUseCount: String? = null,
  @Json(name = "nickname")
  public val nickname: String? = null,
  @Json(name = "image_b")
  public val imageB: String? = null,
  @Json(name = "image_s")
  public val imageS: String? = null,
  @Json(name = "level_img")
  public val levelImg: String? = null,
  @Json(name = "level_id")
  public val levelId: String? = null,
  @Json(name = "rule_description_url")
  public val ruleDescriptionUrl: String? = null,
  @Json(name = "attention_relation")
  public val attentionRelation: Int? = null,
  @Json(name = "resume")
  public val resume: String? = null,
  @Json(name = "idea_creator_types")
  public val ideaCreatorTypes: Array<Int?>? = null,
)
