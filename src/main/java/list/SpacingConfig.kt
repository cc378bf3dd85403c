package list

/**
 * A grid list's column count and the gaps between its cells, in pixels: horizontalSpacing between
 * columns, verticalSpacing between rows.
 */
class SpacingConfig(
    val spanCount: Int,
    val horizontalSpacing: Int,
    val verticalSpacing: Int
)
