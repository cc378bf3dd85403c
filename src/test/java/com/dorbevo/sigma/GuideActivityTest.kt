/*
 * Routes to Page.NOVICE_GUIDE, checks that the router started GuideActivity, then builds that
 * activity from the routed intent. It checks that the guide is recorded as shown, and that the
 * start button on the first page shown reads guide_startTravel, finishes the guide and opens
 * login. forget() removes the guide flag after the test.
 */
package com.dorbevo.sigma

import android.content.Intent
import android.os.Looper
import android.view.View
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import com.dorbevo.sigma.account.login.LoginEntryActivity
import com.ixrara.slytherin.data.KVConfig
import com.ixrara.slytherin.data.page.Page
import app.storage.KeyValueStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {
    @After
    fun forget() {
        KeyValueStore.create("guide").remove("is_novice_guide_already_show")
    }

    @Test
    fun theNoviceGuideMarksItselfShownAndItsLastPageGoesOnToLogin() {
        StartApp.createProviders()
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        val app = RuntimeEnvironment.getApplication()
        FlooRouter.build(Page.NOVICE_GUIDE).navigate(true)
        shadowOf(Looper.getMainLooper()).idle()
        // With no activity running, the routed intent is read from the application's shadow.
        val next: Intent? = shadowOf(app).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, next?.component?.className)
        // Built from the routed intent, so GuideActivity gets any extras the router added.
        val guide = Robolectric.buildActivity(GuideActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(KVConfig.INSTANCE.hasAlreadyShowNoviceGuide())
        val page = guide.getAdapter().currentHolder!!.binding
        assertEquals(View.VISIBLE, page.btnStartTravel.visibility)
        assertEquals(guide.getString(R.string.guide_startTravel), page.btnStartTravel.text.toString())
        page.btnStartTravel.performClick()
        // isFinishing is read right after the click, with no looper idle in between.
        assertTrue(guide.isFinishing)
        assertEquals(LoginEntryActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
