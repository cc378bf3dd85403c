/*
 * Checks that share requests open ShareDialog and that a friend share of a link starts an activity
 * in the com.tencent.mm package. The first test installs that package in the shadow package
 * manager with SDK metadata and a signature, opens the dialog through ShareNewAppBridge, then
 * calls ShareManager.share with ShareType.WX and gathers every started activity. The second asks
 * ShareService from a background thread and finds the dialog only after the main looper is idled.
 */
package app.share

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import app.sharing.ShareService
import com.lorvodex.spi.service.ServiceLoader
import app.bootstrap2.AppInitializer
import app.bridge5.ShareNewAppBridge
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.profile.VersionInfoActivity
import com.ixrara.slytherin.data.bean.share.ShareBean
import com.ixrara.slytherin.data.bean.share.ShareType
import com.sellafen.slytherin.share.dialog.ShareDialog
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ShareManagerTest {
    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun aPageShareOpensTheDialogAndAWeChatShareGoesToWeChat() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            // A WeChat whose open SDK level takes shares (the level ShareHelper asks for).
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm"
                metaData = Bundle().apply { putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x21020001) } }
            signatures = arrayOf(Signature("00"))
        })
        // A real activity built by Robolectric is the host that both the bridge and ShareManager
        // receive.
        val activity = Robolectric.buildActivity(VersionInfoActivity::class.java, Intent()).setup().get()
        // An RN page's share request: the share service opens the share dialog with ShareManager's channels.
        ShareNewAppBridge().apply { context = activity }
            .setShareNewApp(hashMapOf("share_info" to mapOf("data" to mapOf("image" to "", "cardType" to "run"))))
        assertTrue(ShadowDialog.getLatestDialog() is ShareDialog)
        // A WeChat-friend share of a link hands WeChat the message.
        ShareManager.share(activity, ShareBean.Builder().link("https://www.orbit.example/s/1").title("Run").build(), ShareType.WX)
        // Drains every start recorded on the application; nextStartedActivity returns null once
        // none are left, which ends the sequence.
        val sent = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // The list is the failure message, so a failing run shows what was started.
        assertTrue(sent.toString(), sent.any { it.component?.packageName == "com.tencent.mm" })
    }

    @Test
    fun aShareAskedOffTheMainThreadOpensTheDialogOnIt() {
        val activity = Robolectric.buildActivity(VersionInfoActivity::class.java, Intent()).setup().get()
        val service = ServiceLoader.with(ShareService::class.java).service!!
        // The callback ignores both its arguments and returns null.
        val asking = Thread { service.share(activity, ShareBean.Builder().link("https://www.orbit.example/s/2").build()) { _, _ -> null } }
        asking.start()
        // join ensures the share request has been made before the main looper is idled.
        asking.join()
        // Runs what the background call posted to the main thread, after which the dialog is the
        // latest one shown.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() is ShareDialog)
    }
}
