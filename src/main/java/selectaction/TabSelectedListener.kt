package selectaction

import com.dorbevo.sigma.album.select.core.MaterialSelectFragment
import com.google.android.material.tabs.TabLayout

/**
 * The album page's media-type tabs: a selected tab turns the media pager to the page at the same
 * index (the pager's own page callback selects the tab back, so both stay in step). Two listeners
 * for the same fragment are equal, so the fragment registers one only.
 */
class TabSelectedListener(private val fragment: MaterialSelectFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        val pager = fragment.mediaPager ?: return
        if (pager.currentItem != tab.position) {
            pager.currentItem = tab.position
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun equals(other: Any?): Boolean = other is TabSelectedListener && other.fragment === fragment

    override fun hashCode(): Int = System.identityHashCode(fragment)
}
