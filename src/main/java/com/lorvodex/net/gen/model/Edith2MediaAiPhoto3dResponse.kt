/*
 * Holds a required numeric status and an optional array of Edith2MediaResponseMap entries, which
 * may contain nulls and is null by default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class Edith2MediaAiPhoto3dResponse(
    @param:Json(name = "status") val status: BigDecimal,
    @param:Json(name = "result") val result: Array<Edith2MediaResponseMap?>? = null
) {
    /**
     * Prints result by content; equals and hashCode still compare the array by reference.
     */
    override fun toString(): String = "Edith2MediaAiPhoto3dResponse(status=$status, result=${result.contentToString()})"
}
