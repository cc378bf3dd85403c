/*
 * Full-screen host for PieceCollectionFragment, built in code as a single FrameLayout whose id is
 * generated at runtime. The id is saved in onSaveInstanceState and read back in onCreate, so a
 * recreated activity gets the same container id. The fragment manager then reattaches the restored
 * fragment to that container. The window background is made transparent after the first layout
 * pass.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity

/**
 * 独立承载拼图收集 Activity
 */
class PieceCollectionActivity : BaseActivity(null) {

    companion object {
        const val defaultId = 0
        private const val KEY_FRAGMENT_CONTAINER_ID = "fragment_container_id"
    }

    /**
     * Generated once and kept across recreation, so this id is not a resource id and cannot collide
     * with ids from inflated layouts.
     */
    var fragmentContainerId = View.generateViewId()
        private set

    override fun getPageId(): String {
        return "fragment"
    }

    override fun getPageName(): String {
        return "piece_collection"
    }

    override fun getPageIndex(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved id must be restored before super.onCreate, which restores fragments into the
        // container id they had before.
        savedInstanceState?.let {
            fragmentContainerId = it.getInt(KEY_FRAGMENT_CONTAINER_ID, fragmentContainerId)
        }
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply {
            id = fragmentContainerId
        }
        setContentView(container)

        // On recreation the fragment manager already restores the fragment, so adding another here
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    fragmentContainerId,
                    PieceCollectionFragment()
                )
                .commitNowAllowingStateLoss()
        }

        // Posted so the background change runs after the content view is attached and laid out.
        container.post {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_FRAGMENT_CONTAINER_ID, fragmentContainerId)
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(fragmentContainerId)
        if (fragment is PieceCollectionFragment) {
            // Back press is always handled by the activity.
        }
        super.onBackPressed()
    }
}
