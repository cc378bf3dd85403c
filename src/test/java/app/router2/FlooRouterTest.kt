package app.router2

import android.content.Intent
import android.os.Looper
import app.router.RouteRegistry
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.setting.SystemSettingActivity
import com.ixrara.slytherin.data.page.Page
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlooRouterTest {
    @Test
    fun openingAPageStartsItsScreen() {
        StartApp.createProviders()
        // TheRouter takes links as soon as it starts its route-map init, but the app's table is added after, on its thread:
        // a link sent before is lost. Wait for the app's table, as a user's tap comes after the app's start.
        val deadline = System.currentTimeMillis() + 30000
        while (!RouteRegistry.initialized && System.currentTimeMillis() < deadline) Thread.sleep(10)
        FlooRouter.build(Page.SETTING_SYSTEM).navigate(true)
        // TheRouter starts the matched screen from the main thread: idle it until it has.
        var started: Intent? = null
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        }
        assertEquals(SystemSettingActivity::class.java.name, started?.component?.className)
    }
}
