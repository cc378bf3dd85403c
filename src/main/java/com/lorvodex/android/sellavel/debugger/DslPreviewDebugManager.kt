package com.lorvodex.android.sellavel.debugger

import android.annotation.SuppressLint
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.squareup.moshi.Types
import com.lorvodex.android.sellavel.DslRenderer
import com.lorvodex.android.sellavel.SellaVel
import app.canvas.support.DslLogger
import org.json.JSONArray
import app.task2.StringDispatchTask
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.LinkedList

/**
 *
 * DSL在线预览调试
 *
 */
@SuppressLint("StaticFieldLeak")
object DslPreviewDebugManager {
    /**
     * Preview templates live under the app's own files dir.
     */
    @JvmField
    val playgroundDir = SellaVel.getInstance().context.filesDir.absolutePath + "/dsl_template_dir/playground"
    /**
     * Volatile so a change made on one thread is seen by others.
     */
    @Volatile
    private var currentUrl = ""
    private val moshi = SellaVel.getInstance().moshi.adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, Any::class.java, Any::class.java))
    /**
     * Weak references let tracked renderers be garbage collected.
     */
    @JvmField
    val rendererRefs = HashMap<String, WeakReference<DslRenderer>>()
    private val pendingTasks = LinkedList<Runnable>()
    private val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    var pendingMessages = JSONArray()

    @SuppressLint("SetJavaScriptEnabled")
    fun initBridge(application: Application) {
        // Any failure is only logged, so starting the debugger never crashes the app.
        try {
            SellaVel.getInstance()
        } catch (t: Throwable) {
            DslLogger.error("DslPreviewDebugManager", t) { "DSL在线预览调试启动失败：${t.message}" }
        }
    }

    fun connect(ws: String) {
        // This only queues the task; it is not run here.
        pendingTasks.add(StringDispatchTask(ws, 2))
    }

}
