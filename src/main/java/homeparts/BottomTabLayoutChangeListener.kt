package homeparts

import android.view.View
import com.dorbevo.sigma.home.HomeActivity

/**
 * Keeps the fragment container's bottom margin in step with the bottom tab bar whenever the bar is
 * laid out again, for the tab that is shown; before any tab is shown nothing changes.
 */
class BottomTabLayoutChangeListener(private val activity: HomeActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val tab = activity.tabFragmentSwitcher.currentTab ?: return
        activity.adjustBottomMargin(tab)
    }
}
