package com.lorvodex.android.sellavel.internal

import com.dorbevo.sigma.StartApp
import android.os.Looper
import app.bootstrap2.AppInitializer
import app.config5.ConfigCenterImpl
import app.config5.ConfigHolder
import app.config5.ConfigLoaderFactory
import app.config5.ConfigEnvironment
import app.config5.HostConfig
import config.store.StoreFactory
import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import app.chart.model.DslComponentData
import com.dorbevo.sigma.chat.dsl.SigDslView
import org.robolectric.Robolectric
import app.template.TemplateLoader
import com.lorvodex.android.sellavel.SellaVel
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The start's template sync downloads the listed templates, unzips them and records them. */
@RunWith(RobolectricTestRunner::class)
class TemplateSyncTest {
    private val backend = StartApp.backend

    @After
    fun forgetSettings() {
        ConfigHolder.instance.initialized = false
    }

    /** Starts the DSL engine as a fresh process's start does (AppInitializer.initSellaVel), with the backend's
     *  template list in the config, and waits until the start's sync has recorded [name]. */
    private fun startAndSync(name: String) {
        // The template list is a config value (sig_luke_dsl_template), as the config download stores it. The
        // config center's stores are set up as ConfigSyncManager.init does (its native part can't load here).
        val app = RuntimeEnvironment.getApplication()
        val config = ConfigHolder.instance
        val host = HostConfig(app, ConfigLoaderFactory()).apply { resolver = StoreFactory(this) }
        config.options = host
        ConfigCenterImpl::class.java.getDeclaredField("resolver").apply { isAccessible = true }
            .set(config, host.resolver.resolve(ConfigEnvironment.DEVELOPMENT))
        config.initialized = true
        config.getProductionStore().edit().putString("sig_luke_dsl_template", Gson().toJson(backend.templateList())).commit()
        // A new process: the engine installed by an earlier test in this JVM is gone.
        SellaVel.instance = null
        AppInitializer.initSellaVel(app)

        val deadline = System.currentTimeMillis() + 60_000
        val templates = SellaVel.getInstance().templateManager.value as TemplateLoader
        while (!templates.isReady(name, false) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun syncStoresAndUnzipsTheListedTemplate() {
        val dsl = """{"package":{"name":"sync_card","version":"2","min_android_version":"1"},"type":"text"}"""
        backend.putTemplate("sync_card", "2", mapOf("dsl.json" to dsl))
        startAndSync("sync_card")
        // Loaded as a card view loads it (SigDslView): the recorded template and the dsl.json in its folder.
        val stored = (SellaVel.getInstance().templateManager.value as TemplateLoader).loadAsync("sync_card", false, false).blockingGet()!!
        assertEquals("2", stored.version)
        assertEquals(dsl, File(stored.directory, "dsl.json").readText())
    }

    /** A chat card renders from a template the start synced. */
    @Test
    fun aSyncedTemplateRendersAsAChatCard() {
        backend.putTemplate("synced_run_card", "1", mapOf("dsl.json" to
            """{"package":{"name":"synced_run_card","version":"1","min_android_version":"1","kitt_support_level":1},
               "type":"LinearLayout","children":[{"type":"TextView","attributes":{"text_content":"${'$'}{title}"}}]}"""))
        startAndSync("synced_run_card")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = SigDslView(activity)
        activity.setContentView(card)
        var failure: Exception? = null
        card.onRenderFailed = { failure = it }

        card.render(DslComponentData("c2", "synced_run_card", """{"title":"5 km"}"""))

        assertEquals(null, failure)
        val layout = (card.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals("5 km", (layout.getChildAt(0) as TextView).text.toString())
    }
}
