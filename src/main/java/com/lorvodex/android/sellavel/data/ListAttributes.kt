/*
 * Holds the item, separator, item data, column, spacing, inset and scrolling settings of an
 * Attributes subtype, each read from the snake_case key in its @Json name by a Moshi-generated
 * adapter.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent keys take the defaults shown: one column, scrolling on and "0pt" spacings.
 * nestedScrollingEnabled defaults to null, so an absent key stays distinct from an explicit false.
 */
@JsonClass(generateAdapter = true)
data class ListAttributes(
    @property:Json(name = "list_item")
    val itemInfo: ItemInfo? = null,
    @property:Json(name = "separator")
    val decorationInfo: DecorationInfo? = null,
    @property:Json(name = "item_data")
    val containerData: List<Map<Any, Any>> = emptyList(),
    @property:Json(name = "column")
    val column: Int = 1,
    @property:Json(name = "direction")
    val direction: Int = 0,
    @property:Json(name = "line_spacing")
    val lineSpacing: String = "0pt",
    @property:Json(name = "item_spacing")
    val itemSpacing: String = "0pt",
    @property:Json(name = "waterfall")
    val waterfall: Int = 0,
    @property:Json(name = "inset")
    val edgeInsets: List<String> = emptyList(),
    @property:Json(name = "scroll_enable")
    val scrollEnable: Boolean = true,
    @property:Json(name = "forbid_dup_exposed")
    val enableExposedForbidDup: Boolean = false,
    @property:Json(name = "nested_scroll_enable")
    val nestedScrollingEnabled: Boolean? = null
) : Attributes()
