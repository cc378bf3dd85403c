package com.dorbevo.sigma.run

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.calladapter.FlowCallAdapterFactory
import app.config.AppConfigHolder
import app.storage.KeyValueStore
import backend.BackendStandIn
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.google.gson.Gson
import httpclient.ServiceCreator
import network.gson.GsonConverterFactory
import org.junit.After
import org.junit.Test
import android.os.Bundle
import app.widget.LoadingDialog
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartRunActivityTest.ShadowLoadingDialog::class])
class StartRunActivityTest {
    /** The loading dialog plays a libpag animation, whose native library the host can't load: it shows empty. */
    @Implements(LoadingDialog::class)
    class ShadowLoadingDialog : ShadowDialog() {
        @Implementation
        protected fun onCreate(bundle: Bundle?) {
        }

        @Implementation
        protected fun onAttachedToWindow() {
        }

        @Implementation
        protected fun onDetachedFromWindow() {
        }
    }

    private val backend = BackendStandIn().start()

    @After
    fun stop() = backend.stop()

    @Test
    fun recordsARun() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000000"))
        AppInitializer.initSdks(app)
        val retrofit = Retrofit.Builder().baseUrl(backend.url())
            .addConverterFactory(GsonConverterFactory(Gson())).addCallAdapterFactory(FlowCallAdapterFactory(0)).build()
        AppConfigHolder.serviceCreators["edith"] = ServiceCreator(retrofit)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        KeyValueStore.getDefault().putBoolean2("guide_open_more_permission_dialog_have_show", true)
        val controller = Robolectric.buildActivity(StartRunActivity::class.java, Intent()).setup()
        val activity = controller.get()
        for (i in 1..10) {
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        println("state=" + activity.startRunViewModel.runState.value + " metrics=" + activity.startRunViewModel.metricsState.value)
        app.filesDir.parentFile!!.walk().filter { it.name == "xylog.log" }.forEach { f -> f.readLines().dropWhile { !it.contains("startSport:") }.filter { !it.startsWith("\t") }.forEach { println("LOG " + it.take(300)) } }
        println("fragments=" + activity.supportFragmentManager.fragments)
    }
}
