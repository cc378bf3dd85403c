package com.lorvodex.android.sellavel.internal

import com.dorbevo.sigma.StartApp
import android.os.Looper
import app.bootstrap2.AppInitializer
import app.config5.ConfigCenterImpl
import app.config5.ConfigHolder
import app.config5.ConfigLoaderFactory
import app.config5.Environment2
import app.config5.HostConfig
import config.store.StoreFactory
import app.dispatch4.BackgroundTask
import app.dsl.DslTemplateManager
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

/** Job 6 of the dsl part: a template sync downloads the listed templates, unzips them and records them. */
@RunWith(RobolectricTestRunner::class)
class TemplateSyncTest {
    private val backend = StartApp.backend

    @After
    fun forgetSettings() {
        ConfigHolder.instance.initialized = false
    }

    @Test
    fun syncStoresAndUnzipsTheListedTemplate() {
        val dsl = """{"package":{"name":"sync_card","version":"2","min_android_version":"1"},"type":"text"}"""
        backend.putTemplate("sync_card", "2", mapOf("dsl.json" to dsl))
        // The template list is a config value (sig_luke_dsl_template), as the config download stores it. The
        // config center's stores are set up as ConfigSyncManager.init does (its native part can't load here).
        val app = RuntimeEnvironment.getApplication()
        val config = ConfigHolder.instance
        val host = HostConfig(app, ConfigLoaderFactory()).apply { resolver = StoreFactory(this) }
        config.options = host
        ConfigCenterImpl::class.java.getDeclaredField("resolver").apply { isAccessible = true }
            .set(config, host.resolver.resolve(Environment2.DEVELOPMENT))
        config.initialized = true
        config.getProductionStore().edit().putString("sig_luke_dsl_template", Gson().toJson(backend.templateList())).commit()
        AppInitializer.initSellaVel(app)

        BackgroundTask(1).run()

        val deadline = System.currentTimeMillis() + 10_000
        while (!DslTemplateManager.hasTemplate("sync_card") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Loaded as a card view loads it (SigDslView): the recorded template, read from its unzipped folder.
        val stored = (SellaVel.getInstance().templateManager.value as TemplateLoader).loadAsync("sync_card", false, false).blockingGet()!!
        assertEquals("2", stored.version)
        assertEquals(dsl, File(stored.unzipDirectory).readText())
    }
}
