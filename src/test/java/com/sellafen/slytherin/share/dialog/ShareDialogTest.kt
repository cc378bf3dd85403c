/*
 * Checks ShareDialog's channels on a plain AppCompatActivity themed with AppTheme. The dialog is
 * shown, and its ShareChannelView items are gathered from the window's view tree. In the first
 * test, the default channels plus a school-share card type give an extra last channel that copies
 * the bean's copyCode. The second test gives the dialog its own channel and expects that channel's
 * webpageUrl to be copied instead. Each test starts the providers, host setting and SDKs itself,
 * and teardown only removes the host.
 */
package com.sellafen.slytherin.share.dialog

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import org.junit.After
import com.dorbevo.sigma.R
import com.dorbevo.sigma.StartApp
import com.ixrara.slytherin.data.bean.share.ShareBean
import com.ixrara.slytherin.data.bean.share.ShareChannel
import com.sellafen.slytherin.share.view.ShareChannelView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    /**
     * Walks the view tree depth first, in child order, so the list follows the order the assertion
     * compares. A ShareChannelView is taken whole, and its children are not searched.
     */
    private fun channelsIn(view: View): List<ShareChannelView> = when (view) {
        is ShareChannelView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { channelsIn(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theDialogListsItsChannelsAndATapHandsTheContentToThatChannel() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        // The theme is set before setup() runs onCreate, so the activity and the dialog's views
        // are inflated with AppTheme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // The schoolShare card type is what adds the last copy channel after the defaults;
        // copyCode RUN-42 is the text it must copy.
        val dialog = ShareDialog(activity, ShareBean(copyCode = "RUN-42", cardType = "schoolShare"), null)
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        val channels = channelsIn(dialog.window!!.decorView)
        // The default channels, and for a school share the copy-link channel after them.
        assertEquals(listOf("Save image", "XHS", "Wechat friend", "Wechat moments", "QQ Friends", "Qzone", "口令复制"),
            channels.map { it.findViewById<TextView>(com.sellafen.slytherin.biz_common.R.id.tv_name).text.toString() })
        // Taps the last channel, the one added for the school share, so the clipboard should then
        // hold RUN-42.
        channels.last().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("RUN-42", clipboard.primaryClip?.getItemAt(0)?.text)
    }

    /** A page's own copy-link channel with its own picture copies that channel's link, not the page's. */
    @Test
    fun aChannelsOwnLinkIsCopied() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // The channel's own imageUri and its webpageUrl RUN-43 must win over the bean's copyCode
        // RUN-42.
        val channel = ShareChannel(type = "copy_link_share", name = "口令复制", iconUri = "", imageUri = "file:///card.png", webpageUrl = "RUN-43")
        val dialog = ShareDialog(activity, ShareBean(copyCode = "RUN-42", shareChannels = listOf(channel)), null)
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        // The tap as the channel's model hands it on (the view's own click is debounced app-wide).
        androidx.camera.core.ModelClickCallback(1, listOf(channel), dialog).onClick(null, null, null, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard holds the channel's webpageUrl, not the bean's copyCode.
        assertEquals("RUN-43", clipboard.primaryClip?.getItemAt(0)?.text)
    }
}
