package viewcallback

import android.view.View

/**
 * A no-argument action on a view, picked by [selector].
 */
class BgViewFactory(@JvmField val view: View, @JvmField val selector: Int) : () -> Unit {

    override fun invoke() {
        when (selector) {
            // A live photo starts to grow from its thumbnail: its cover, which holds the
            // thumbnail until the live photo plays, is shown.
            4 -> view.visibility = View.VISIBLE
        }
    }
}
