/*
 * Holds a JSON object with a duration and three nested objects; each is optional with a null
 * default, so a missing key reads the same as an explicit null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisCapaCardHashDTO (
  @Json(name="duration") val duration: kotlin.Int? = null,
    @Json(name="file_info") val fileInfo: JarvisCapaOneKeyFileDTO? = null,
    @Json(name="transitions_info") val transitionsInfo: JarvisCapaTransitionsDTO? = null,
    @Json(name="resource") val resource: JarvisCapaOneKeyStyleResourceDto? = null
){

}
