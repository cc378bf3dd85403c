/*
 * Drives the data-sync page: a record deleted by long press, a duplicate group resolved by keeping
 * one record, and a linked app's refresh queuing a sync job. Each test seeds records or linked
 * apps at the backend for the logged-in user and routes to Page.DATA_SYNC. It then finds the
 * page's single DataImportFragment and acts on rows of its RecyclerView. Outcomes are read back
 * from the backend in loops that idle the main looper until a state is reached or 60 s pass.
 * forget() also empties this user's linked apps and records, so seeded data does not carry into
 * other tests.
 */
package com.dorbevo.sigma.connect.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.connect.activity.AllConnectAppActivityTest.Companion.next
import com.dorbevo.sigma.connect.activity.AllConnectAppActivityTest.Companion.open
import com.dorbevo.sigma.connect.activity.AllConnectAppActivityTest.Companion.waitForTexts
import com.dorbevo.sigma.connect.dialog.DeleteDialog
import com.dorbevo.sigma.connect.dialog.DuplicateDataSelectorDialog
import com.dorbevo.sigma.connect.fragment.DataImportFragment
import com.dorbevo.sigma.connect.view.DataImportAppView
import com.dorbevo.sigma.connect.samsung.sync.SamsungHealthSyncWorker
import androidx.work.WorkManager
import com.google.gson.JsonObject
import com.ixrara.slytherin.data.page.Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // the linked apps above the records
class DataImportActivityTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800011106"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        // The user id is read here, while the auth info that the lines below remove is still
        // saved.
        backend.linkedApps(AccountManager.getUserId2()).clear()
        backend.records(AccountManager.getUserId2()).clear()
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    /**
     * Builds one record as the backend serves it. startTime is in milliseconds since the epoch,
     * matching the System.currentTimeMillis() arithmetic in the tests.
     */
    private fun record(id: String, title: String, start: Long) = JsonObject().apply {
        addProperty("noteId", id); addProperty("title", title); addProperty("startTime", start)
        addProperty("zoneId", "Asia/Shanghai"); addProperty("distance", 5000); addProperty("duration", 1800)
    }

    @Test
    fun aLongPressedRecordIsDeletedAfterTheConfirm() {
        val user = AccountManager.getUserId2()
        // 86_400_000 ms is one day, so n1 starts a day ago and n2 two days ago. The distinct
        // titles let each row be found by text.
        backend.records(user) += record("n1", "Morning Run A", System.currentTimeMillis() - 86_400_000L)
        backend.records(user) += record("n2", "Evening Run B", System.currentTimeMillis() - 2 * 86_400_000L)
        FlooRouter.build(Page.DATA_SYNC).navigate(true)
        val page = open(next()!!) as FragmentActivity
        waitForTexts(page) { "Morning Run A" in it }
        // single() fails the test if the page holds no DataImportFragment or more than one.
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<DataImportFragment>().single()
        val row = rowShowing(fragment.viewBinding.rcvImport, "Morning Run A")!!
        // performLongClick returns true only when a listener consumed the press.
        assertTrue(row.performLongClick())
        // Runs the posted work so the confirm dialog's fragment transaction is committed before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is a child of the list fragment, not of the activity, under the tag
        // "CommonAlertDialog".
        val dialog = fragment.childFragmentManager.findFragmentByTag("CommonAlertDialog") as DeleteDialog
        dialog.requireDialog().findViewById<View>(com.dorbevo.sigma.R.id.rl_confirm).performClick()
        val deadline = System.currentTimeMillis() + 60_000
        // Waits until one record is left. The assertion then tells a correct delete (["n2"]) from
        // a wrong one (["n1"]).
        while (backend.records(user).size > 1 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertEquals(listOf("n2"), backend.records(user).map { it.get("noteId").asString })
    }

    @Test
    fun aDuplicateGroupIsResolvedByKeepingOne() {
        val user = AccountManager.getUserId2()
        val start = System.currentTimeMillis() - 86_400_000L
        // The watch record is not stored on its own: it is nested in d1's subNotes, so the backend
        // starts with one top-level record, d1.
        val watch = record("d2", "Watch Run B", start).apply { addProperty("duplicateGroupId", "g49"); addProperty("duplicateNote", true) }
        backend.records(user) += record("d1", "Phone Run A", start).apply {
            addProperty("duplicateGroupId", "g49"); addProperty("duplicateNote", true); addProperty("primaryDuplicateNote", true)
            add("subNotes", com.google.gson.JsonArray().apply { add(watch) })
        }
        FlooRouter.build(Page.DATA_SYNC).navigate(true)
        val page = open(next()!!) as FragmentActivity
        waitForTexts(page) { "Phone Run A" in it }
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<DataImportFragment>().single()
        // The row's ll_handler view is what opens the duplicate selector.
        rowShowing(fragment.viewBinding.rcvImport, "Phone Run A")!!.findViewById<View>(com.dorbevo.sigma.connect.R.id.ll_handler).performClick()
        val deadline = System.currentTimeMillis() + 60_000
        var dialog: DuplicateDataSelectorDialog? = null
        // The selector is registered in the list fragment's parent manager. The loop also waits
        // for its view, because requireView() below needs it.
        while (dialog?.view == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            dialog = fragment.parentFragmentManager.findFragmentByTag("DuplicateDataSelectorDialog") as DuplicateDataSelectorDialog?
        }
        val options = dialog!!.requireView().findViewById<RecyclerView>(com.dorbevo.sigma.connect.R.id.rcv_options)
        // Lets the options list lay out its rows before getChildAt picks the second one.
        shadowOf(Looper.getMainLooper()).idle()
        options.getChildAt(1).performClick() // the group's records in the server's order: the watch's second
        dialog.requireView().findViewById<View>(com.dorbevo.sigma.connect.R.id.btn_confirm).performClick()
        // Reuses the first deadline, so both waits together are capped at 60 s.
        while (backend.records(user).none { it.get("noteId").asString == "d2" } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // After resolving, d2 is the only top-level record and carries d1 as its single sub-note.
        val kept = backend.records(user).single()
        assertEquals("d2", kept.get("noteId").asString)
        assertEquals("d1", kept.getAsJsonArray("subNotes").single().asJsonObject.get("noteId").asString)
    }

    /**
     * Only rows the RecyclerView has laid out are children, so a row off screen is not found and
     * the result is null.
     */
    private fun rowShowing(list: RecyclerView, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) }

    /**
     * Unlike the companion's texts(), returns a fresh list on each call and collects nothing
     * outside TextViews.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aLinkedSamsungHealthsRefreshQueuesItsSync() {
        val user = AccountManager.getUserId2()
        backend.linkedApps(user) += 12
        FlooRouter.build(Page.DATA_SYNC).navigate(true)
        val page = open(next()!!) as FragmentActivity
        waitForTexts(page) { "Samsung Health" in it }
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<DataImportFragment>().single()
        // Lists v and all its descendants in pre-order.
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        val row = all(fragment.viewBinding.rcvImport).filterIsInstance<DataImportAppView>().first { "Samsung Health" in texts(it) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        row.findViewById<View>(com.dorbevo.sigma.R.id.tv_has_connected).performClick()
        // Queued for the Samsung Health worker (SamsungHealthSyncWorkerTest runs it as WorkManager does).
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("samsung_health_sync_run_$user").get()
        // single() also fails if no job, or more than one, was queued under that name.
        assertTrue(work.toString(), work.single().tags.contains(SamsungHealthSyncWorker::class.java.name))
        // This phone holds no Samsung Health session of the link: the page's reconcile revoked it at the server.
        assertFalse(12 in backend.linkedApps(user))
    }
}
