/*
 * Holds one fragment's optional settings: duration, scale, tip message, meta height and width, a
 * 3D photo flag, ability codes and an extra JSON string. Every field defaults to null, and equals
 * compares abilities by array reference.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2ConfiglistFragments(
    @Json(name = "duration") public val duration: Double? = null,
    @Json(name = "scale") public val scale: String? = null,
    @Json(name = "tip_msg") public val tipMsg: String? = null,
    @Json(name = "meta_height") public val metaHeight: Int? = null,
    @Json(name = "meta_width") public val metaWidth: Int? = null,
    @Json(name = "threeDimensionalPhoto") public val threeDimensionalPhoto: Boolean? = null,
    @Json(name = "abilities") public val abilities: Array<Int>? = null,
    @Json(name = "extra_cv_json") public val extraCvJson: String? = null
)
