/*
 * Follows the splash page from routing to home. The route must start SplashActivity, whose
 * fragment shows the welcome animation and ignores back. After two seconds of looper time it
 * starts home and finishes. No one is logged in for this test.
 */
package com.dorbevo.sigma.account.activity

import android.content.Intent
import android.os.Looper
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.home.HomeActivity
import java.time.Duration
import com.dorbevo.sigma.account.fragment.SplashFragment
import com.ixrara.slytherin.data.page.Page
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun splashPageShowsTheWelcomeAnimationSwallowsBackAndMovesOnHome() {
        StartApp.createProviders()
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        FlooRouter.build(Page.SPLASH_PAGE).navigate(true)
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records started activities instead of running them, so the activity is built
        // from this intent by hand next.
        val next: Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next?.component?.className)
        // The routed intent is passed on, so the activity gets whatever the router put in it.
        val activity = Robolectric.buildActivity(SplashActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<SplashFragment>().single()
        assertTrue(fragment.isVisible)
        assertNotNull(fragment.pagJob)
        // Back is pressed while the animation runs, and the page must stay open.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(!activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(HomeActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className)
        assertTrue(activity.isFinishing)
    }
}
