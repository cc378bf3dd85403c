/*
 * Gson-mapped payload for a fragment collection: obtained and locked item lists plus counts, where
 * every field defaults to null when absent.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import com.google.gson.annotations.SerializedName

data class FragmentCollectionDto(
    @SerializedName("obtainedFragments")
    val obtainedFragments: List<PieceCollectionItemDto>? = null,
    @SerializedName("lockedFragments")
    val lockedFragments: List<PieceCollectionItemDto>? = null,
    @SerializedName("obtainedCount")
    val obtainedCount: Int? = null,
    @SerializedName("totalCount")
    val totalCount: Int? = null
)
