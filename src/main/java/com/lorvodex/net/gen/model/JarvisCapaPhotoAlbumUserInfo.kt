/*
 * Carries a user's id, image, nickname and use_button value as optional strings defaulting to
 * null, with @Json mapping each snake_case key to its camelCase property.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisCapaPhotoAlbumUserInfo(
    @Json(name = "user_id") val userId: String? = null,
    @Json(name = "user_image") val userImage: String? = null,
    @Json(name = "nickname") val nickname: String? = null,
    @Json(name = "use_button") val useButton: String? = null,
)
