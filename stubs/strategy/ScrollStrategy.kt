// Stands in for the RollingText library's scroll strategy (com.github.YvesCheung:RollingText, not served),
// under the package the app imports it from: the direction in which changed characters roll.
package strategy

enum class Scroll { SCROLL_UP, SCROLL_DOWN, SCROLL_LEFT, SCROLL_RIGHT }

class ScrollStrategy(val direction: Scroll)
