/*
 * Runs an SMS-code login for a new user on SNSLoginActivity against the shared test backend. The
 * test submits the number, types the code the backend recorded, then checks the stored login, the
 * start of onboarding and that the page finishes. Nothing is logged in beforehand, and forget
 * removes the host and login afterwards.
 */
package com.dorbevo.sigma.account.login

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.account.activity.OnboardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SNSLoginActivityTest {
    private val backend = StartApp.backend

    @Before
    fun startBackend() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        // What the application starts when consent is stored (Robolectric made it before any was).
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    /** Runs the main looper (and its delays) until [done] holds or 60 s of real time pass. */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        // Each round sleeps 20 ms for the network threads and runs 100 ms of main-looper time.
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun smsCodeLoginStoresTheSessionAndOpensOnboardingForANewUser() {
        val activity = Robolectric.buildActivity(SNSLoginActivity::class.java, Intent()).setup().get()
        activity.binding.phoneNumber.setText("13800000001")
        activity.binding.nextStep.performClick()
        // Waits for both the recorded code and the visible code field, so the code is not typed
        // into a hidden layout.
        waitFor { backend.sentCode(86, "13800000001") != null && activity.binding.verifyLayout.isShown }
        activity.binding.passWord.setText(backend.sentCode(86, "13800000001"))
        activity.binding.btnLogin.performClick()
        var next: Intent? = null
        // Stops at the first intent that appears. nextStartedActivity removes it from the queue,
        // so it is read only once.
        waitFor { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        assertTrue(AccountManager.isLoggedIn())
        assertEquals(OnboardingActivity::class.java.name, next?.component?.className)
        assertTrue(activity.isFinishing)
    }
}
