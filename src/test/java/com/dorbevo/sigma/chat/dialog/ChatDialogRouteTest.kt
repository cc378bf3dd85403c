/*
 * Follows AI page links through FlooRouter and checks that they open ChatDialogActivity with the
 * right chat arguments and the messages the test backend serves. start logs in, initialises the
 * SDKs, registers the route table if the summary route is unknown, and fakes a validated internet
 * connection. forget clears the backend's reports and insights and the stored host and session.
 * open navigates from a bare FragmentActivity, starts the captured intent, and returns its
 * ChatPageArgs with the ChatFragment found inside the full-screen dialog.
 */
package com.dorbevo.sigma.chat.dialog

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.chat.bean.ChatPageArgs
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.view.FiveAreaView
import com.google.gson.JsonParser
import com.ixrara.slytherin.data.page.Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers

/** The AI pages' links (a run's summary, an insight in the chat box) open the chat dialog on their own messages. */
@RunWith(RobolectricTestRunner::class)
class ChatDialogRouteTest {
    private val backend = StartApp.backend

    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800001031"))
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.initSdks(app)
        // The table is added only when Page.ROUTE_SUMMARY is not yet a router action, so later
        // setups in the same process skip it. Idling lets any work posted by the registration run.
        if (!com.therouter.TheRouter.isRouterAction(Page.ROUTE_SUMMARY)) {
            a.RouterMap__TheRouter__1082496252.addRoute()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // With internet and validated capabilities on the active network, connectivity checks made
        // by the chat page see the device online.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // Sets the same mContextType value on the base context as ChatActivityTest's setup does.
        ReflectionHelpers.setField(app.baseContext, "mContextType", 2)
    }

    @After
    fun forget() {
        // Reports are keyed by note id and insights by insight id. Clearing both keeps one test's
        // data from answering another test's link.
        backend.sportReports.clear()
        backend.insights.clear()
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    /**
     * Idles, checks, then sleeps 50 ms, for up to 60 s. It returns false rather than throwing, so
     * the calling assertTrue reports the timeout.
     */
    private fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** Follows [link] as the app's router does, and opens the screen it starts. */
    private fun open(link: String): Pair<ChatPageArgs, ChatFragment> {
        // A plain FragmentActivity serves only as the context the navigation starts from.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FlooRouter.build(link).navigate(host, null)
        shadowOf(Looper.getMainLooper()).idle()
        // The started intent is read from the application's queue and must target
        // ChatDialogActivity.
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ChatDialogActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ChatDialogActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The chat fragment lives inside the dialog fragment tagged "Sig-Dlg-FullScreen", so it is
        // reached through that dialog's child manager. The !! and single() calls fail the test if
        // either fragment is absent or repeated.
        val dialog = activity.supportFragmentManager.findFragmentByTag("Sig-Dlg-FullScreen")!!
        val fragment = dialog.childFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        // getParcelableExtra without a class argument is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        return intent.getParcelableExtra<ChatPageArgs>("extra_chat_args")!! to fragment
    }

    /**
     * Collects each message's content preview and drops messages that have none; a null message
     * list yields an empty list.
     */
    private fun previews(fragment: ChatFragment) = fragment.viewModel.messages.value.orEmpty().mapNotNull { it.getHost().contentPreview }

    @Test
    fun aRunsSummaryLinkShowsItsReport() {
        // Report for note n1: one finished message whose sportReportDTO content the summary link
        // is expected to show.
        backend.sportReports["n1"] = JsonParser.parseString("""[{"messageUuid":"r1","chatMessageRole":2,"messageContentType":11,
            "isFinished":true,"createTime":1,"sportReportDTO":{"noteId":"n1","content":"A steady 5 km at easy pace."}}]""").asJsonArray
        // The title is URL-encoded. The link must yield the sport_summary scene and the sport_note
        // entrance in the args.
        val (args, fragment) = open(Page.ROUTE_SUMMARY + "?note_id=n1&title=Morning%20run")
        assertEquals("sport_summary", args.chatScene)
        assertEquals("sport_note", args.entrance)
        assertTrue(waitFor { "A steady 5 km at easy pace." in previews(fragment) })
    }

    @Test
    fun aRunsReportWithSixHeartRateZonesShowsFiveRows() {
        // Logs in with another number, so this test runs under its own session.
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800099400"))
        val zone = """{"zoneNameCn":"Zone","minHeartRate":130,"maxHeartRate":147,"percentage":20}"""
        // Six identical zones are sent; the test expects the view to show five rows.
        backend.sportReports["n2"] = JsonParser.parseString("""[{"messageUuid":"r2","chatMessageRole":2,"messageContentType":61,
            "isFinished":true,"createTime":1,"sportChartsDTO":{"content":"Your heart rate zones.",
            "sportZones":{"heartRateZones":{"zones":[${List(6) { zone }.joinToString(",")}]}}}}]""").asJsonArray
        val (_, fragment) = open(Page.ROUTE_SUMMARY + "?note_id=n2&title=Morning%20run")
        val list = fragment.binding.chatList
        assertTrue(waitFor { "Your heart rate zones." in previews(fragment) })
        // The dialog's list is laid out as on a device (Robolectric leaves it 0 px high), which binds the reply.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 2000)
        assertTrue(waitFor { (0 until list.childCount).any { list.getChildAt(it).findViewById<FiveAreaView>(R.id.five_area_view)?.childCount == 5 } })
    }

    @Test
    fun anInsightLinkShowsTheInsightsMessages() {
        backend.insights["i1"] = JsonParser.parseString("""[{"messageUuid":"s1","chatMessageRole":2,"messageContentType":21,
            "isFinished":true,"createTime":1,"generalChatDTO":{"content":"Your pace rose 4% this month.","intent":1}}]""").asJsonArray
        // The chat box link passes scene and insight_id as query parameters, and the args must
        // carry i1 back as insightId.
        val (args, fragment) = open(Page.ROUTE_CHAT_BOX + "?scene=run_trend_insight&insight_id=i1")
        assertEquals("i1", args.insightId)
        assertTrue(waitFor { "Your pace rose 4% this month." in previews(fragment) })
    }
}
