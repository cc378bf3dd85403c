/*
 * Checks the React Native engine pool in two ways. The warm-up task must pool a hammer-app engine
 * only once that bundle's main JS file exists on disk. An engine made by
 * XhsRNInstancePool.createInstance must carry exactly one AppZalbebexPackage, and that package's
 * manager must be the engine's own. Before and after each test the shared instanceQueue is emptied
 * and the hammer-app bundle file is deleted, so every test starts with no pooled engine and no
 * bundle.
 */
package com.lorvodex.xhsreactnative.engine

import android.os.Bundle
import app.bootstrap2.AppInitializer
import app.reactnative.bundle.BundleManager
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.lorvodex.xhsreactnative.spi.XhsRnSpiImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import zalbebex.AppZalbebexPackage

@RunWith(RobolectricTestRunner::class)
class XhsRNInstanceManagerTest {
    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        // A device's app has a native library folder (SoLoader starts from it); Robolectric's has none.
        RuntimeEnvironment.getApplication().applicationInfo.apply { nativeLibraryDir = "$dataDir/lib" }
        // The queue is reached statically and outlives a single test, so any engine left in it
        // would make the cache counts below start above zero.
        XhsRNInstancePool.instanceQueue.clear()
        File(BundleManager.getMainJsBundlePath("hammer-app")).delete()
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        XhsRNInstancePool.instanceQueue.clear()
        File(BundleManager.getMainJsBundlePath("hammer-app")).delete()
    }

    @Test
    fun warmUpPoolsAHammerEngineOnceItsBundleIsInstalled() {
        // initRn runs with an empty Bundle before any warm-up or instance creation.
        XhsRnSpiImpl.initRn(RuntimeEnvironment.getApplication(), Bundle())
        XhsRNInstanceManager.WarmupChecker.WARMUP_TASK.invoke()
        // With no bundle file on disk, the warm-up pools nothing and the cache stays at 0.
        assertEquals(0, XhsRNInstanceManager.getAllCacheSize())

        // Any text serves as the bundle, because only the file's presence is checked; the parent
        // folders are created first so that writeText can succeed.
        File(BundleManager.getMainJsBundlePath("hammer-app")).apply { parentFile!!.mkdirs() }.writeText("// hammer")
        XhsRNInstanceManager.WarmupChecker.WARMUP_TASK.invoke()
        assertTrue(XhsRNInstancePool.hasHammerInstance())
        assertEquals(1, XhsRNInstanceManager.getCacheSize("hammer-app"))
    }

    /** The engine's manager holds one reanimated package, the one given the manager (a second one would register its
     *  module twice when the React context is made). */
    @Test
    fun aPooledEngineRegistersTheReanimatedPackageOnceWithItsManager() {
        XhsRnSpiImpl.initRn(RuntimeEnvironment.getApplication(), Bundle())
        File(BundleManager.getMainJsBundlePath("hammer-app")).apply { parentFile!!.mkdirs() }.writeText("// hammer")
        // Both arguments are passed as they stand, and the !! fails the test if no instance comes
        // back.
        val manager = XhsRNInstancePool.createInstance(null, false)!!.reactInstanceManager
        val reanimated = manager.packages.filterIsInstance<AppZalbebexPackage>()
        assertEquals(1, reanimated.size)
        assertSame(manager, reanimated[0].reactInstanceManager)
    }
}
