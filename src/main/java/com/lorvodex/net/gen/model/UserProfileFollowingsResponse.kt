/*
 * Holds a followings response parsed from JSON: a cursor, a has-more flag, a topic board flag and
 * a user array, each nullable and defaulting to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfileFollowingsResponse(
    @Json(name = "cursor")
    val cursor: String? = null,
    @Json(name = "has_more")
    val hasMore: Boolean? = null,
    @Json(name = "topic_board_entry")
    val topicBoardEntry: Boolean? = null,
    @Json(name = "users")
    val users: Array<UserProfileFollowUserInfo>? = null
)
