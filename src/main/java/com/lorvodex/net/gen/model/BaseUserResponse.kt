/*
 * Data class holding user fields read from JSON: identifiers, names, a description, image strings,
 * a follow flag and official-verification fields. Every property is nullable with a null default,
 * so any key may be missing. The @Json names map snake_case keys such as image_size_large onto
 * camelCase properties. The property order sets the constructor parameter order that the generated
 * adapter relies on.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseUserResponse(

    @Json(name = "id")
    val id: String? = null,

    @Json(name = "name")
    val name: String? = null,

    @Json(name = "desc")
    val desc: String? = null,

    @Json(name = "image")
    val image: String? = null,

    @Json(name = "image_size_large")
    val imageSizeLarge: String? = null,

    @Json(name = "followed")
    val followed: Boolean? = null,

    @Json(name = "red_official_verified")
    val redOfficialVerified: Boolean? = null,

    @Json(name = "red_official_verify_type")
    val redOfficialVerifyType: Int? = null,

    @Json(name = "show_red_official_verify_icon")
    val showRedOfficialVerifyIcon: Boolean? = null,

    @Json(name = "group_id")
    val groupId: String? = null,

    @Json(name = "red_id")
    val redId: String? = null,

    @Json(name = "userid")
    val userid: String? = null,

    @Json(name = "nickname")
    val nickname: String? = null,

    @Json(name = "images")
    val images: String? = null
)
