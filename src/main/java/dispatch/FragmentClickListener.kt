package dispatch

import android.view.View
import com.dorbevo.sigma.valleno.TestPersonMapFragment

/**
 * Click listener; [kind] picks the job. Kind 8: the test map page's button shows or hides the track
 * overlay (the second layer) over the map, so the map's own track and the overlay's can be compared.
 */
class FragmentClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            8 -> {
                val overlay = (target as TestPersonMapFragment).getViewBinding().secondFrame
                overlay.visibility = if (overlay.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }
}
