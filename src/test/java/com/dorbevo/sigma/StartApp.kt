package com.dorbevo.sigma

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account3.AccountManager
import androidx.startup.InitializationProvider
import com.therouter.InnerTheRouterContentProvider
import app.storage.KeyValueStore
import backend.BackendStandIn
import com.blankj.utilcode.util.UtilsFileProvider
import com.google.gson.JsonParser
import com.ixrara.slytherin.data.account.UserAuthInfo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The start command (README; not a test): runs the app under Robolectric with the backend stand-in, opens the
 * launcher and prints what shows. -Dsigma.agree=true presses the consent dialog's agree button and prints the screen
 * it opens; -Dsigma.phone=NUMBER first logs that phone in at the backend stand-in, so that screen is home, not login.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        System.getProperty("sigma.phone")?.let { AccountManager.saveAuthInfo(logIn(backend, it)) }
        val entry = Robolectric.buildActivity(EntryActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        show("EntryActivity", entry.window.decorView)
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog?.isShowing == true) show("dialog", dialog.window!!.decorView)
        if (System.getProperty("sigma.agree") == "true") {
            dialog.findViewById<TextView>(R.id.tv_agree).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            val next = shadowOf(entry).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            show(screen.javaClass.simpleName, screen.window.decorView)
        }
    }

    private fun show(title: String, view: View) {
        println("== $title")
        walk(view, "")
    }

    private fun walk(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && !view.text.isNullOrBlank()) {
            val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            println("$indent${id ?: view.javaClass.simpleName}: ${view.text}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), "$indent  ")
    }

    companion object {
        /** One backend stand-in for the JVM, left running: the app builds some API clients once per process, with the
         * host it reads first, so every run and test points the host setting at this one. */
        val backend: BackendStandIn by lazy { BackendStandIn().start() }

        /** Robolectric doesn't create the manifest's content providers at start (robolectric#8461): creates those the
         * start relies on, as a device would: androidx.startup's (the process lifecycle), blankj's (its Utils) and TheRouter's. */
        fun createProviders() {
            val app = RuntimeEnvironment.getApplication()
            for (provider in listOf(InitializationProvider::class.java, UtilsFileProvider::class.java)) {
                val info = app.packageManager.getProviderInfo(ComponentName(app, provider), PackageManager.GET_META_DATA)
                Robolectric.buildContentProvider(provider).create(info)
            }
            // TheRouter's provider (its aar's manifest entry) starts the router and its route-map init.
            Robolectric.buildContentProvider(InnerTheRouterContentProvider::class.java).create()
            // TheRouter starts once per JVM and keeps the first test's application: hand it this test's.
            com.therouter.setContext(app)
            // So does the app's XYUtilsCenter (it keeps an application of the same class): hand it this one, so its
            // activity tracker (whether the app is in the foreground) follows this test's activities.
            com.lorvodex.utils.XYUtilsCenter.currentApplication = null
            com.lorvodex.utils.XYUtilsCenter.initApplication(app)
        }

        /** Logs the phone in at the backend with the code its SMS carries; the auth info the login screen keeps. */
        fun logIn(backend: BackendStandIn, phone: String): UserAuthInfo {
            val client = OkHttpClient()
            fun post(path: String, json: String) = client.newCall(Request.Builder().url(backend.url() + path)
                .post(json.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
            post("quidd/login/phone/send", """{"phone":"$phone","zone":86}""")
            val data = JsonParser.parseString(post("quidd/login/phone/checklogin",
                """{"phone":"$phone","zone":86,"code":"${backend.sentCode(86, phone)}"}""")).asJsonObject.getAsJsonObject("data")
            return UserAuthInfo(userId = data.get("userId").asString, session = data.get("sid").asString)
        }
    }
}
