package com.lorvodex.android.sellavel.data

import canvas.style.Command
import canvas.style.FlexAlignItems
import canvas.style.Gesture
import canvas.style.AutoDimension
import canvas.style.FlexDirection
import canvas.style.Badge
import canvas.style.Decoration
import canvas.style.Overlay
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 布局信息
 */
@JsonClass(generateAdapter = true)
data class Layout(
        @Json(name = "layout_width") val layoutWidth: DimenValue = AutoDimension(),
        @Json(name = "layout_height") val layoutHeight: DimenValue = AutoDimension(),
        @Json(name = "max_width") val maxWidth: DimenValue? = null,
        @Json(name = "max_height") val maxHeight: DimenValue? = null,
        @Json(name = "min_width") val minWidth: DimenValue? = null,
        @Json(name = "min_height") val minHeight: DimenValue? = null,
        @Json(name = "margin_left") val marginLeft: DimenValue? = null,
        @Json(name = "margin_right") val marginRight: DimenValue? = null,
        @Json(name = "margin_top") val marginTop: DimenValue? = null,
        @Json(name = "margin_bottom") val marginBottom: DimenValue? = null,
        @Json(name = "padding_left") val paddingLeft: DimenValue? = null,
        @Json(name = "padding_right") val paddingRight: DimenValue? = null,
        @Json(name = "padding_top") val paddingTop: DimenValue? = null,
        @Json(name = "padding_bottom") val paddingBottom: DimenValue? = null,
        @Json(name = "flex_direction") val flexDirection: FlexDirection? = null,
        @Json(name = "flex_wrap") val flexWrap: Badge? = null,
        @Json(name = "justify_content") val justifyContent: Decoration? = null,
        @Json(name = "align_items") val alignItems: FlexAlignItems? = null,
        @Json(name = "align_content") val alignContent: Command? = null,
        @Json(name = "flex_grow") val flexGrow: Float = 0.0f,
        @Json(name = "flex_shrink") val flexShrink: Float = 0.0f,
        @Json(name = "flex_basis") val flexBasis: DimenValue? = null,
        @Json(name = "align_self") val alignSelf: Gesture? = null,
        @Json(name = "position_type") val positionType: Overlay? = null,
        @Json(name = "position_left") val positionLeft: DimenValue? = null,
        @Json(name = "position_right") val positionRight: DimenValue? = null,
        @Json(name = "position_top") val positionTop: DimenValue? = null,
        @Json(name = "position_bottom") val positionBottom: DimenValue? = null,
        @Json(name = "aspect_ratio") val aspectRatio: Float = 0f,
        @Json(name = "marker_info") val markerInfo: MarkerInfo? = null,
        @Json(name = "sticker_info") val stickerInfo: StickerInfo? = null,
        @Json(name = "border_info") val borderInfo: StickerInfo? = null,
        @Json(name = "interactions_info") val interactionsInfo: InteractionsInfo? = null,
        @Json(name = "touch_event_info") val touchEventInfo: TouchEventInfo? = null,
)
