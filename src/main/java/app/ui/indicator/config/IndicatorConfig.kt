package app.ui.indicator.config

/**
 * A dot indicator's options: how many dots, a normal dot's and the active dot's diameter, the gap
 * between dots, their colours and style, and the pager's current index and scroll progress.
 */
class IndicatorConfig {
    var count = 0
    var size = 0f
    var maxSize = 0f
    var gap = 0f
    var normalColor = 0
    var activeColor = 0
    var style = 0
    var index = 0
    var progress = 0f
}
