/*
 * Models a JSON object of ten optional fields: eight strings, an Int rating and a string array of
 * rating icons, read and written by the generated Moshi adapter.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoteProductReview
    /**
     * Every parameter defaults to null, so NoteProductReview() is a valid empty instance and the
     * JSON {} maps to it.
     */
    constructor(@Json(name="title")
    val title: String? = null,
    @Json(name="item_id")
    val itemId: String? = null,
    @Json(name="main_item_id")
    val mainItemId: String? = null,
    @Json(name="package_id")
    val packageId: String? = null,
    @Json(name="image")
    val image: String? = null,
    @Json(name="rating")
    val rating: Int? = null,
    @Json(name="rating_desc")
    val ratingDesc: String? = null,
    @Json(name="rating_icons")
    val ratingIcons: Array<String>? = null,
    @Json(name="selected_desc")
    val selectedDesc: String? = null,
    @Json(name="link")
    val link: String? = null,) {
}
