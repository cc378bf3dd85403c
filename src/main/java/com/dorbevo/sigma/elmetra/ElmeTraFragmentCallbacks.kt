/*
 * Measures fragments whose views hold a React Native view. On view creation FmpLauncher starts a
 * session and the view is attached to it; pause and view destruction finish the fragment's session
 * as user-interrupted with its last stability snapshot.
 */
package com.dorbevo.sigma.elmetra

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorvodex.rn.spi.IRnView
import evvinia.RnViewUtils
import app.elmetra.FinishStatus
import app.elmetra.FmpLauncher
import app.elmetra.FmpSession

object ElmeTraFragmentCallbacks : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, view: View, savedInstanceState: Bundle?) {
        // Fragments without a React Native view start no session.
        val rn: IRnView = RnViewUtils.findRnView(view) ?: return

        val context = view.context
        val screenName = f.javaClass.simpleName
        val pageName = f.javaClass.simpleName
        var lastSession: FmpSession? = null
        // Ensures the view is attached at most once, even if the callback runs again.
        var attached = false
        // Hooks the React Native view into the session once it has started.
        FmpLauncher.start(f, context, screenName, { session: FmpSession ->
            if (!attached) {
                attached = true
                lastSession = session
                session.attach(rn, pageName)
            }
        }, null)
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        FmpLauncher.sessions[f]?.let { session ->
            session.finish(FinishStatus.USER_INTERRUPTED, session.stability.lastSnapshot, "host_invisible")
        }
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        // Removing rather than reading drops the fragment's entry from the map.
        FmpLauncher.sessions.remove(f)?.let { session ->
            session.finish(FinishStatus.USER_INTERRUPTED, session.stability.lastSnapshot, "host_invisible")
        }
    }
}
