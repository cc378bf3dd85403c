package app.router2

import android.content.Intent
import android.os.Looper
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
        FlooRouter.build(Page.SETTING_SYSTEM).navigate(true)
        // TheRouter loads its route table on its own thread, then sends the waiting navigation on the main thread.
        var started: Intent? = null
        val deadline = System.currentTimeMillis() + 5000
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        }
        assertEquals(SystemSettingActivity::class.java.name, started?.component?.className)
    }
}
