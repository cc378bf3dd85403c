package toast

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.account.activity.TalkWithDevActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The UI kit's toast, as a screen shows it: a window over the top screen with the message, gone after its time. */
@RunWith(RobolectricTestRunner::class)
class ToastUtilsTest {
    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(StartApp.backend, "13800001651"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun copyingTheUidShowsAToastWindowOverTheScreenThatGoesAway() {
        val activity = Robolectric.buildActivity(TalkWithDevActivity::class.java, Intent()).setup().get()
        activity.binding.tvUid.performClick()
        val looper = shadowOf(Looper.getMainLooper())
        // Runs the main looper's tasks due within 250 ms, by which time the copy's toast is on
        // screen as the current window wrapper.
        looper.idleFor(Duration.ofMillis(250))
        val shown = ToastManager.currentToast as ToastManager.WindowToastWrapper
        val view = shown.toastView as TextView
        assertEquals(activity.getString(com.dorbevo.sigma.R.string.aiChat_copySuccess), view.text.toString())
        assertTrue(view.isAttachedToWindow)
        val clip = activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        // The UID the page shows.
        assertEquals(activity.binding.tvUid.text.toString(), "UID: $clip")
        // Another 1800 ms, 2050 in all since the tap, outlasts the toast: its view is detached and
        // the wrapper lets it go.
        looper.idleFor(Duration.ofMillis(1800))
        assertTrue(!view.isAttachedToWindow)
        assertNull(shown.toastView)
    }

    @Test
    fun aNewToastTakesThePlaceOfTheOneOnScreen() {
        val activity = Robolectric.buildActivity(TalkWithDevActivity::class.java, Intent()).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        activity.binding.tvUid.performClick()
        looper.idleFor(Duration.ofMillis(600))
        val first = (ToastManager.currentToast as ToastManager.WindowToastWrapper).toastView!!
        Thread.sleep(600) // the copy button takes one tap per 500 ms of real time
        activity.binding.tvUid.performClick()
        looper.idleFor(Duration.ofMillis(250))
        val second = (ToastManager.currentToast as ToastManager.WindowToastWrapper).toastView!!
        // Only 250 ms after the second tap, a new view is shown and the first is already detached,
        // so a new toast does not wait for the old one's time to run out.
        assertTrue(first !== second)
        assertTrue(!first.isAttachedToWindow)
        assertTrue(second.isAttachedToWindow)
    }
}
