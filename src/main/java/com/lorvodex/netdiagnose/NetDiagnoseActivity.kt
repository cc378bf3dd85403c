/*
 * Runs a network diagnosis screen. onCreate binds the views and sets up four vertical lists. It
 * then chooses which hosts to diagnose and builds a collector around a runner and a log callback.
 * Finally it submits the collector as a task to DiagnosePool.executor. Runner log messages reach
 * logTextView through WeakLogCallback, which posts each one to the UI thread and holds the
 * activity only weakly. Back presses close the log panel before they leave the screen.
 */
package com.lorvodex.netdiagnose

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.belderix.EdithDiagnoser
import net.belderix.LogCallback
import net.belderix.NetDiagnoseCollector
import net.belderix.ReportClickListener
import net.belderix.WwwDiagnoser
import app.error.DiagnosePool
import app.error.DiagnoseQueue
import app.error.DiagnoseRunnable
import app.error.ErrorHandlers
import app.error.SafeInvoker
import java.lang.ref.WeakReference
import app.storage.KeyValueStore
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class NetDiagnoseActivity : AppCompatActivity() {

    lateinit var logScrollView: ScrollView
    /**
     * Unlike the other views this one is nullable, so log appends are skipped while it is null.
     */
    var logTextView: TextView? = null
    lateinit var watchLogTextView: TextView
    lateinit var wwwRecyclerView: RecyclerView
    lateinit var edithRecyclerView: RecyclerView
    lateinit var baseInfoRecyclerView: RecyclerView
    lateinit var netInfoRecyclerView: RecyclerView

    /**
     * If the log panel is visible, a back press only hides it. The activity is left only when the
     * panel is already hidden.
     */
    override fun onBackPressed() {
        if (logScrollView.visibility == View.VISIBLE) {
            logScrollView.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.netdiagnose_act_diagnose)
        logScrollView = findViewById(R.id.scroll_view_log)
        logTextView = findViewById(R.id.tv_log)
        watchLogTextView = findViewById(R.id.tv_watch_log)
        wwwRecyclerView = findViewById(R.id.www_recycler_view)
        edithRecyclerView = findViewById(R.id.edith_recycler_view)
        baseInfoRecyclerView = findViewById(R.id.base_info_recycler_view)
        netInfoRecyclerView = findViewById(R.id.net_info_recycler_view)
        wwwRecyclerView.layoutManager = LinearLayoutManager(this)
        edithRecyclerView.layoutManager = LinearLayoutManager(this)
        baseInfoRecyclerView.layoutManager = LinearLayoutManager(this)
        netInfoRecyclerView.layoutManager = LinearLayoutManager(this)
        wwwRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        edithRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        baseInfoRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        netInfoRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // Nested scrolling is turned off for all four lists, so none of them joins nested
        // scrolling with an enclosing scrolling parent.
        wwwRecyclerView.isNestedScrollingEnabled = false
        edithRecyclerView.isNestedScrollingEnabled = false
        baseInfoRecyclerView.isNestedScrollingEnabled = false
        netInfoRecyclerView.isNestedScrollingEnabled = false
        watchLogTextView.setOnClickListener(ReportClickListener(this))
        // If the extra is missing, the user id is an empty string rather than null.
        val userId = intent.getStringExtra("USER_ID_INTENT_KEY") ?: ""
        // Each host name maps to the diagnoser that checks that host.
        // A host setting (the debug screen's; the backend stand-in on this machine in runs and tests) is the API
        // host the app calls: then only it is diagnosed, as the edith host, with a TCP connect to its port.
        val localHost = KeyValueStore.create("host_setting").getString("host", null)?.toHttpUrlOrNull()
        // If the setting cannot be parsed, toHttpUrlOrNull returns null and the map falls back to
        // the two fixed hosts. When the URL has no port, OkHttp fills in the scheme's default, so
        // an https setting gives EdithDiagnoser(this, 443).
        val targetMap = if (localHost != null) hashMapOf(Pair(localHost.host, EdithDiagnoser(this, localHost.port))) else hashMapOf(
            Pair("www.app.example", WwwDiagnoser(this)),
            Pair("edith.app.example", EdithDiagnoser(this))
        )
        // The collector gets this activity, but the runner gets only the application context and a
        // weakly held log callback.
        val diagnoseCollector = NetDiagnoseCollector(
            this, userId, NetDiagnoseRunner(
                applicationContext, targetMap, WeakLogCallback(WeakReference(this))
            )
        )
        WeakReference(this)
        val resultQueue = DiagnoseQueue<Any?>()
        val diagnoseTask = DiagnoseRunnable(diagnoseCollector, resultQueue, ErrorHandlers)
        // The task is wrapped in SafeInvoker and submitted to DiagnosePool.executor, so onCreate
        // returns without waiting for the diagnosis.
        DiagnosePool.executor.submit(SafeInvoker(diagnoseTask))
    }

    /**
     * Passes runner log messages to logTextView on the UI thread while holding the activity only
     * through a WeakReference. Once the activity has been collected, messages are dropped.
     */
    class WeakLogCallback(val activityRef: WeakReference<NetDiagnoseActivity>) : LogCallback {
        override fun onLog(message: String?) {
            val activity = activityRef.get()
            activity?.runOnUiThread {
                // The reference is read again when the posted block runs, because the activity may
                // be gone by then. A null message appends an empty string.
                activityRef.get()?.apply {
                    logTextView?.append(message ?: "")
                }
            }
        }
    }

}
