/*
 * Gson binds the JSON key fragmentCollection to a single field, which stays null when the key is
 * absent.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import com.google.gson.annotations.SerializedName

data class PieceCollectionPageResponse(
    @SerializedName("fragmentCollection")
    val fragmentCollection: FragmentCollectionDto? = null
)
