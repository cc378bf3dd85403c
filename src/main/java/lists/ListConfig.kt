package lists

import android.graphics.Rect

/**
 * What a list component's rows need from their list: the list's padding (its "inset"), which
 * percentage row sizes are taken from after it is subtracted.
 */
class ListConfig {
    @JvmField
    val padding = Rect()
}
