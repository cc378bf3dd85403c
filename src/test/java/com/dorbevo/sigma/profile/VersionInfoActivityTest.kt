/*
 * Robolectric tests of the version-info screen: each agreement row's click starts WebViewActivity
 * with its page URL in the "PARAMS_WEB_URL" extra, the version line shows the app's name and
 * version, and a stored language preference changes the URL's lang query. Each test points
 * "host_setting"'s "host" key at the test backend first and removes it afterwards.
 */
package com.dorbevo.sigma.profile

import android.content.Context
import android.content.Intent
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VersionInfoActivityTest {
    @Before
    fun start() {
        StartApp.createProviders()
        // The host is set before any activity is built; forget removes it again so later test
        // classes don't inherit this backend's URL.
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun eachAgreementOpensItsPageInTheWebView() {
        val activity = Robolectric.buildActivity(VersionInfoActivity::class.java, Intent()).setup().get()
        val b = activity.binding
        // Each row is paired with the exact URL it should open: four rows expect "?lang=en_us"
        // appended to their base URL, while the privacy row expects its URL unchanged.
        for ((item, url) in listOf(b.userProtocolItem to "${activity.termsUrl}?lang=en_us",
                b.privacyItem to activity.privacyUrl,
                b.travelItem to "${activity.childSafetyUrl}?lang=en_us",
                b.personalInfoItem to "${activity.personalInfoUrl}?lang=en_us",
                b.thirdCollectItem to "${activity.thirdPartyUrl}?lang=en_us")) {
            item.performClick()
            // nextStartedActivity takes the next recorded start off the queue, so each pass reads
            // the intent that its own click produced.
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            // The safe calls let a missing start fail this assert with null instead of throwing,
            // so the next line only runs once a start exists.
            assertEquals(WebViewActivity::class.java.name, next?.component?.className)
            assertEquals(url, next.getStringExtra("PARAMS_WEB_URL"))
        }
    }

    @Test
    fun theVersionLineNamesTheAppsVersion() {
        val activity = Robolectric.buildActivity(VersionInfoActivity::class.java, Intent()).setup().get()
        assertEquals("Orbit 1.0.0(1)", activity.binding.versionText.text.toString())
    }

    @Test
    fun aJapaneseAppLanguageAsksForTheJapanesePage() {
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the value is stored before the activity reads it; the
        // assert below expects the stored value 2 to produce "?lang=ja".
        app.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putInt("language", 2).commit()
        try {
            val activity = Robolectric.buildActivity(VersionInfoActivity::class.java, Intent()).setup().get()
            activity.binding.userProtocolItem.performClick()
            assertEquals("${activity.termsUrl}?lang=ja", shadowOf(app).nextStartedActivity.getStringExtra("PARAMS_WEB_URL"))
        } finally {
            // Removing the key in finally runs even when the assert fails, so no other test sees
            // the stored language.
            app.getSharedPreferences("language", Context.MODE_PRIVATE).edit().remove("language").commit()
        }
    }
}
