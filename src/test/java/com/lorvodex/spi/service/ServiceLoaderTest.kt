/*
 * Checks ServiceLoader lookups after init with the application: by interface alone, by interface
 * plus alias, and through the KClass service extension. It also checks that an aliased instance is
 * cached, and what an unknown alias returns with and without a default implementation.
 */
package com.lorvodex.spi.service

import app.push2.PushService
import cc.ConfigService
import com.dorbevo.sigma.map.DependencyProxyImpl
import com.dorbevo.sigma.run.shoes.ShoeAlbumMaterialSelectProcessor
import com.lorvodex.batman.huawei.HuaweiPushService
import dependency.ImageSource
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServiceLoaderTest {
    @Test
    fun registrationsAreFoundByInterfaceAndAlias() {
        // init runs first in each test, before any lookup.
        ServiceLoader.init(RuntimeEnvironment.getApplication())
        val huawei = ServiceLoader.with(PushService::class.java).setAlias("huawei").service
        assertTrue(huawei is HuaweiPushService)
        // cache 2 keeps the first instance
        assertSame(huawei, ServiceLoader.with(PushService::class.java).setAlias("huawei").service)
        assertTrue(ConfigService::class.service("shoe_album", null) is ShoeAlbumMaterialSelectProcessor)
        // With no alias, ImageSource resolves to DependencyProxyImpl.
        assertTrue(ServiceLoader.with(ImageSource::class.java).service is DependencyProxyImpl)
        // PushService has no default implementation: an unknown vendor finds none
        assertNull(ServiceLoader.with(PushService::class.java).setAlias("nokia").service)
    }

    @Test
    fun anUnknownAliasFallsBackToTheDefaultUnlessTheCallerRefuses() {
        ServiceLoader.init(RuntimeEnvironment.getApplication())
        // ReactNativeRouter has a default, so the unknown alias gets RNServiceImpl;
        // ignoreDefault(true) turns the same lookup into null.
        assertTrue(ServiceLoader.with(app.reactnative4.ReactNativeRouter::class.java).setAlias("elsewhere").service is com.dorbevo.sigma.reactnative.RNServiceImpl)
        assertNull(ServiceLoader.with(app.reactnative4.ReactNativeRouter::class.java).setAlias("elsewhere").ignoreDefault(true).service)
    }
}
