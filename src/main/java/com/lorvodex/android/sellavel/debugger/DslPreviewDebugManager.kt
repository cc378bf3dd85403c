/*
 * Drives live DSL preview from a WebSocket: each message is a template folder, which is written to
 * playgroundDir and rendered in place of every registered renderer's view. Socket callbacks arrive
 * off the main thread, so message handling and the queued tasks are posted to mainHandler, and all
 * view swapping runs there. The shared state is rendererRefs, which preview reads and rewrites;
 * pendingTasks, which connect fills and onOpen drains; and pendingMessages, which is sent back
 * after each preview.
 */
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
import android.view.View
import android.view.ViewGroup
import app.dsl.runner.DslTaskRunnable
import app.template.CachedTemplate
import canvas.style.JsonValue
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import render.TemplateUtils
import java.io.File

/**
 *
 * DSL在线预览调试
 *
 */
@SuppressLint("StaticFieldLeak")
object DslPreviewDebugManager {
    /**
     * Computed once, when the object is first used, so SellaVel must already be available by then;
     * every preview deletes and recreates this directory.
     */
    @JvmField
    val playgroundDir = SellaVel.getInstance().context.filesDir.absolutePath + "/dsl_template_dir/playground"
    @Volatile
    private var currentUrl = ""
    /**
     * Parses each message as a top-level JSON object; Moshi reads untyped numbers as Double.
     */
    private val moshi = SellaVel.getInstance().moshi.adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, Any::class.java, Any::class.java))
    /**
     * Weak references let renderers be collected; preview skips cleared entries and points each
     * live entry at its new renderer, so the next preview rebuilds from the latest view.
     */
    @JvmField
    val rendererRefs = HashMap<String, WeakReference<DslRenderer>>()
    /**
     * Not synchronized: connect adds from the caller's thread and onOpen drains it on the main
     * thread.
     */
    private val pendingTasks = LinkedList<Runnable>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Sent whole after each successful preview; the shown code never clears it.
     */
    @JvmField
    var pendingMessages = JSONArray()

    /**
     * Only checks that SellaVel.getInstance() succeeds, logging any Throwable instead of
     * propagating it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun initBridge(application: Application) {
        try {
            SellaVel.getInstance()
        } catch (t: Throwable) {
            DslLogger.error("DslPreviewDebugManager", t) { "DSL在线预览调试启动失败：${t.message}" }
        }
    }

    /**
     * Each call builds a new OkHttpClient and socket and keeps no reference to either.
     */
    fun connect(ws: String) {
        // Queued here; it runs (the "链接成功" toast) once the preview server's socket is open.
        pendingTasks.add(StringDispatchTask(ws, 2))
        OkHttpClient().newWebSocket(Request.Builder().url(ws).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // Runs the queued tasks in FIFO order on the main thread until the queue is empty.
                mainHandler.post { while (pendingTasks.isNotEmpty()) pendingTasks.poll()?.run() }
            }

            // Each server message is one template folder: file name -> content, e.g.
            // {"dsl.json": "<the template's dsl.json>", "index.js": "<its script, optional>"}.
            override fun onMessage(webSocket: WebSocket, text: String) {
                // A message that parses to JSON null is dropped.
                val files = moshi.fromJson(text) ?: return
                // The socket is passed along so that pendingMessages go back over the same
                // connection.
                mainHandler.post { preview(webSocket, files) }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                DslLogger.error("DslPreviewDebugManager", t) { "DSL在线预览连接失败：${t.message}" }
            }
        })
    }

    /**
     * Writes the template under playgroundDir, re-renders each registered renderer from it in its
     * place with the data it showed, then sends the queued messages to the server; they are reset
     * once the last renderer shows this template.
     */
    private fun preview(webSocket: WebSocket, files: Map<String, Any?>) {
        // Wiping first keeps files from an earlier message from mixing into this template.
        File(playgroundDir).deleteRecursively()
        File(playgroundDir).mkdirs()
        // Names whose canonical path falls outside playgroundDir, such as "../x", become null and
        // are skipped; values are written via toString(), so a number 1 becomes "1.0".
        for ((name, content) in files) File(playgroundDir, name).takeIf { it.canonicalPath.startsWith(File(playgroundDir).canonicalPath + File.separator) }?.writeText(content.toString())
        val dslFile = File(playgroundDir, "dsl.json")
        // Without dsl.json nothing is rendered and pendingMessages are not sent.
        val text = dslFile.takeIf { it.exists() }?.readText() ?: return
        val pkg = TemplateUtils.loadTemplatePackage(dslFile, text) ?: return
        val template = CachedTemplate(pkg.name, pkg.version, text, "", playgroundDir, pkg.minAndroidVersion)
        for (entry in rendererRefs.entries) {
            // Collected or non-DslRendererImpl entries stay in the map unchanged.
            val old = entry.value.get() as? DslRendererImpl ?: continue
            val view = old.container
            // A container that is not attached to a ViewGroup cannot be swapped, so it is skipped.
            val parent = view.parent as? ViewGroup ?: continue
            val dsl = old.preloadManager?.createRenderer(view.context, template) ?: continue
            // Reuses the old view's bound data (EMPTY if it is not a JsonValue), fixes the width
            // to the old view's width (0 if it has not been laid out) and leaves the height
            // unspecified.
            dsl.renderer.createComponent(old.layoutHelper.bindData as? JsonValue ?: JsonValue.EMPTY,
                View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), null, null, true, false)
            // The new view is inserted at the old view's index with its layout params before the
            // old view is removed, so sibling order is kept.
            parent.addView(dsl.container as View, parent.indexOfChild(view), view.layoutParams)
            parent.removeView(view)
            // Entry.setValue is not a structural change, so it is allowed while iterating.
            entry.setValue(WeakReference(dsl.renderer))
        }
        if (pendingMessages.length() > 0) webSocket.send(pendingMessages.toString())
        DslTaskRunnable(pkg.name, 0).run()
    }

}
