/*
 * Holds twelve nullable values read from a JSON object, each mapped to its key by a @Json name,
 * including a nested LoginLastLoginUser and an array of nullable Ints.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true has Moshi serialize this type through a dedicated adapter class instead
 * of reflection. Since every property defaults to null, a missing key and a JSON null both end as
 * null.
 */
@JsonClass(generateAdapter = true)
public data class LoginUserActivateResponse(
  @Json(name = "session")
  public val session: String? = null,
  @Json(name = "secure_session")
  public val secureSession: String? = null,
  @Json(name = "userid")
  public val userid: String? = null,
  @Json(name = "user_token")
  public val userToken: String? = null,
  @Json(name = "need_show_tag_guide")
  public val needShowTagGuide: Boolean? = null,
  @Json(name = "register_time")
  public val registerTime: String? = null,
  @Json(name = "app_first_time")
  public val appFirstTime: String? = null,
  @Json(name = "last_login_type")
  public val lastLoginType: String? = null,
  @Json(name = "last_login_user")
  public val lastLoginUser: LoginLastLoginUser? = null,
  @Json(name = "after_register")
  public val afterRegister: Boolean? = null,
  @Json(name = "onboarding_flow")
  public val onboardingFlow: Array<Int?>? = null,
  @Json(name = "after_register_strategy")
  public val afterRegisterStrategy: Int? = null
)
