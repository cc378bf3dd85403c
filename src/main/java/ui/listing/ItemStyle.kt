package ui.listing

/**
 * How the album's items look and may be picked: the pick mark's style ([uiType]: "tick_style",
 * "index_style" or "none_style"), the page's style ([styleType], "add_style" lets a picked item be
 * picked again), several picks or one, the offset added to a shown pick index, and the GIF,
 * preview-icon and timeline switches, and whether a click on the capture entry is reported.
 */
data class ItemStyle(
    val uiType: String = "tick_style",
    val styleType: String = "",
    val isMultiple: Boolean = false,
    val openIndexOffset: Int = 0,
    val showIndex: Boolean = false,
    val supportGif: Boolean = false,
    val disableGif: Boolean = false,
    val needShowPreviewIcon: Boolean = false,
    val needShowTimeLine: Boolean = false,
    val trackClick: Boolean = false,
)
