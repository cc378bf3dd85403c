/*
 * Forwards each click on a view to a no-argument Kotlin function.
 */
package audio

import android.view.View

object AudioPlayer {
    fun setOnClick(view: View, onClick: () -> Unit) {
        view.setOnClickListener { onClick() }
    }
}
