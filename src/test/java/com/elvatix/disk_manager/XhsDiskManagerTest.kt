package com.elvatix.disk_manager

import android.app.Application
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class XhsDiskManagerTest {
    @Test
    fun startingTheDiskManagerRecordsTheFirstUseOfTheApp() {
        val app: Application = RuntimeEnvironment.getApplication()
        // the first commit holds no caller of init: this is the call its host makes at start-up
        // (an all-empty blacklist entry keeps every device off the native file hook)
        XhsDiskManager.init(true, app.packageName, "[{\"sdkVersion\":0,\"model\":\"\",\"brand\":\"\"}]") { }
        val deadline = System.currentTimeMillis() + 60_000
        while (XhsDiskManager.xhsDiskSp.getLong(XhsDiskManager.KEY_FIRST_USE_APP_TIME_IN_MS, 0L) == 0L && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(XhsDiskManager.hasInit)
        assertTrue(XhsDiskManager.xhsDiskSp.getLong(XhsDiskManager.KEY_FIRST_USE_APP_TIME_IN_MS, 0L) > 0L)
    }
}
