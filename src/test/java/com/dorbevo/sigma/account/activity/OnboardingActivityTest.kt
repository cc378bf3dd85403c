/*
 * Walks the onboarding flow under Robolectric. openToAgeStep fills the nickname and gender steps,
 * and each test then enters a birth year. One test checks what the backend stored and that home
 * opens. One turns on the onboarding draft through the backend config and checks that a later
 * launch goes home. One checks that a year under fourteen brings up a guardian dialog before the
 * last step. Steps are found with shown() and waited for with waitFor().
 */
package com.dorbevo.sigma.account.activity

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.EntryActivity
import com.dorbevo.sigma.StartApp
import app.config5.ConfigHolder
import config.ConfigCenter
import onboarding.draftLoader
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.fragment.onboard.OnboardingFragment
import com.dorbevo.sigma.account.fragment.onboard.SelectAgeFragment
import com.dorbevo.sigma.account.fragment.onboard.SelectGenderFragment
import com.dorbevo.sigma.account.fragment.onboard.StepFourFragment
import com.dorbevo.sigma.account.fragment.onboard.StepOneFragment
import com.dorbevo.sigma.home.HomeActivity
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {
    private val backend = StartApp.backend
    /**
     * Kept from the login so profile() can query the backend directly.
     */
    private lateinit var session: String

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        val auth = StartApp.logIn(backend, "13800000005")
        session = auth.session!!
        AccountManager.saveAuthInfo(auth)
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        // Undoes what the draft test sets up: the backend config, the holder's initialized flag
        // and any stored draft.
        backend.configs.remove("onboarding_draft_enable")
        ConfigHolder.instance.initialized = false
        KeyValueStore.create("onboarding_draft").clearAll()
        KeyValueStore.create("_app_privacy_key").remove("_app_privacy_agree_info")
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    /** Runs the main looper (and its delays) until [found] gives non-null or 60 s of real time pass. */
    private fun <T> waitFor(found: () -> T?): T? {
        // Checks once before looping, so a value already present returns without running the
        // looper. On timeout it returns null, and a caller's !! fails the test there.
        val deadline = System.currentTimeMillis() + 60_000
        var value = found()
        while (value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            value = found()
        }
        return value
    }

    /**
     * Searches the onboarding fragment's children and their children, two levels deep, and takes
     * the first resumed fragment of type T. A step already moved past is therefore not returned.
     * The reified T is what lets the is check run.
     */
    private inline fun <reified T : Fragment> OnboardingFragment.shown(): T? =
        childFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .firstOrNull { it is T && it.isResumed } as T?

    /** Opens onboarding and passes the nickname and gender steps; returns the onboarding fragment on the age step. */
    private fun openToAgeStep(): OnboardingFragment {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, Intent()).setup().get()
        val onboarding = activity.supportFragmentManager.fragments.filterIsInstance<OnboardingFragment>().single()
        val stepOne = waitFor { onboarding.shown<StepOneFragment>() }!!
        stepOne.viewBinding.edtOnboardNickname.setText("Runner")
        stepOne.viewBinding.tvNextStep.performClick()
        val gender = waitFor { onboarding.shown<SelectGenderFragment>() }!!
        gender.onGenderSelected(1)
        return onboarding
    }

    /**
     * Posts an empty JSON body with the saved session and returns the data object of the reply.
     */
    private fun profile(): com.google.gson.JsonObject = JsonParser.parseString(OkHttpClient().newCall(
        Request.Builder().url(backend.url() + "quidd/user/profile/self?sid=$session")
            .post("{}".toRequestBody("application/json".toMediaType())).build()).execute().body!!.string())
        .asJsonObject.getAsJsonObject("data")

    @Test
    fun filledStepsAreStoredAndHomeOpens() {
        val onboarding = openToAgeStep()
        val age = waitFor { onboarding.shown<SelectAgeFragment>() }!!
        // No button is pressed here: typing the year alone moves onboarding on to step four, as
        // the wait below shows.
        age.viewBinding.edtYear.setText("1990")
        val stepFour = waitFor { onboarding.shown<StepFourFragment>() }!!
        stepFour.viewBinding.tvStartSigma.performClick()
        val next = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, next?.component?.className)
        val user = profile()
        assertEquals("Runner", user.get("nickname").asString)
        // The year typed as text comes back from the backend as the number 1990.
        assertEquals(1990, user.get("birthday").asInt)
        assertTrue(user.get("isOnBoarding").asBoolean)
        // Gender 1 was picked, but the stored sex is only checked to be present.
        assertNotNull(user.get("sex"))
    }

    @Test
    fun aFinishedOnboardingLeavesNoDraftSoTheNextLaunchGoesHome() {
        backend.configs["onboarding_draft_enable"] = "true"
        ConfigCenter.instance.loadFromServer()
        // takeIf turns false into null, so waitFor keeps polling until the draft loader sees the
        // enabled config.
        waitFor { draftLoader.shouldLoad().takeIf { it } }
        val onboarding = openToAgeStep()
        waitFor { onboarding.shown<SelectAgeFragment>() }!!.viewBinding.edtYear.setText("1990")
        waitFor { onboarding.shown<StepFourFragment>() }!!.viewBinding.tvStartSigma.performClick()
        assertEquals(HomeActivity::class.java.name, waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }?.component?.className)
        // The launcher, opened again.
        KeyValueStore.create("_app_privacy_key").putBoolean("_app_privacy_agree_info", true)
        val entry = Robolectric.buildActivity(EntryActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Home, rather than onboarding, shows that finishing left no draft behind.
        assertEquals(HomeActivity::class.java.name, shadowOf(entry).nextStartedActivity?.component?.className)
    }

    @Test
    fun underFourteenAsksTheGuardianFirst() {
        val onboarding = openToAgeStep()
        val age = waitFor { onboarding.shown<SelectAgeFragment>() }!!
        // Ten years before the current year gives an age of about ten, below fourteen on any day
        // the test runs.
        age.viewBinding.edtYear.setText("${Calendar.getInstance().get(Calendar.YEAR) - 10}")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After a second of looper time the last step is still not shown, because the guardian
        // dialog holds the flow.
        assertNull(onboarding.shown<StepFourFragment>())
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_agree).performClick()
        assertNotNull(waitFor { onboarding.shown<StepFourFragment>() })
    }
}
