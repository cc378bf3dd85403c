/*
 * Builds a developer-options screen that lists DevConfig actions grouped by category. updateView
 * loads and groups the actions on the IO scheduler through getActionEntity, sorts the categories
 * by name, and on the main thread rebuilds the LinearLayout with one DynamicActionView per
 * non-empty category. The search button runs updateView again with the text field's contents. Each
 * new load disposes the previous one, and both subscriptions are tied to the activity lifecycle
 * through AutoDispose. On destroy, an Event tagged with TAG is posted on the shared dispatcher's
 * bus.
 */
package com.lorvodex.devkit

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import app.log.AppLog
import app.log.LogBusiness
import com.uber.autodispose.AutoDispose
import com.lorvodex.android.xhscomm.event.Event
import com.lorvodex.devkit.action.ViewAction
import com.lorvodex.devkit.config.DevConfig
import com.lorvodex.devkit.entities.ACTIONTYPE
import com.lorvodex.devkit.entities.ActionEntities
import com.lorvodex.devkit.entities.CLASSNAMEENDS
import com.lorvodex.devkit.view.DynamicActionView
import com.lorvodex.xhstheme.arch.BaseActivity
import comm.EventDispatcher
import app.queue.TaskDispatcher
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import java.util.HashMap
import java.util.LinkedList

class DevelopActivity : BaseActivity() {

    private val TAG = "DevelopActivity"

    /**
     * These lazy lookups use requireViewById, so they must first be read after setContentView, and
     * a missing id throws instead of returning null.
     */
    private val mDynamicView by lazy { ActivityCompat.requireViewById<LinearLayout>(this, R.id.mDynamicView) }
    private val search_submit by lazy { ActivityCompat.requireViewById<View>(this, R.id.search_submit) }
    private val search_text by lazy { ActivityCompat.requireViewById<EditText>(this, R.id.search_text) }

    /**
     * Holds the running load so that a newer search can cancel it before its results are added to
     * the cleared layout.
     */
    private var mLoadDisposable: Disposable? = null

    /**
     * Groups actions by actionCategory and keeps their order within each category. The type comes
     * from the class-name suffix; if no suffix matches, actionType stays null.
     */
    private fun getActionEntity(): Map<String, LinkedList<ActionEntities>> {
        val map = HashMap<String, LinkedList<ActionEntities>>()

        // Each getList call runs configList again, so every reload re-invokes the injectConfig
        // methods; the shared list is emptied at once, so the next getList starts from an empty
        // list even when this load is disposed before it renders.
        for (action in DevConfig.getList(this@DevelopActivity).also { DevConfig.clearList() }) {
            var actionType: String? = null
            var infoView: View? = null
            when {
                (action.className).endsWith(CLASSNAMEENDS.EDIT_ACTION) -> actionType = ACTIONTYPE.EDIT
                (action.className).endsWith(CLASSNAMEENDS.SWITCH_ACTION) -> actionType = ACTIONTYPE.SWITCH
                (action.className).endsWith(CLASSNAMEENDS.CLICK_ACTION) -> {
                    actionType = ACTIONTYPE.CLICK
                }
                (action.className).endsWith(CLASSNAMEENDS.INFO_ACTION) -> actionType = ACTIONTYPE.INFO
                (action.className).endsWith(CLASSNAMEENDS.VIEW_ACTION) -> {
                    actionType = ACTIONTYPE.VIEW
                    // Relies on every class ending in the VIEW suffix being a ViewAction; any
                    // other class fails the cast.
                    infoView = (action as ViewAction).view
                }
            }
            val category = action.actionCategory
            val text = action.actionTextString
            val default = action.actionDefaultValue
            val listener = action.actionListener

            // Actions without a category are dropped and never shown.
            category ?: continue
            val list = map[category]

            val actionEntity = ActionEntities(category, text, default, actionType, listener, infoView)

            // The first action of a category creates its list, and later ones append to it.
            if (list == null) {
                val l = LinkedList<ActionEntities>()
                l.add(actionEntity)
                map[category] = l
            } else {
                list.add(actionEntity)
            }
        }

        return map
    }

    // 后台加载全部配置项，按 searchText 过滤后重建列表
    private fun updateView(searchText: String = "") {
        val start = SystemClock.elapsedRealtime()
        // Cancels an unfinished earlier load, so stale results cannot be appended after
        // removeAllViews.
        mLoadDisposable?.dispose()
        mDynamicView.removeAllViews()
        val loaded = Observable.just(this).map<Map<String, LinkedList<ActionEntities>>> {
            // associateBy builds a LinkedHashMap, so the sorted order survives: keys "UI", "Net",
            // "Debug" render as "Debug", "Net", "UI".
            getActionEntity().entries.sortedBy { it.key.toString() }.associateBy({ it.key }, { it.value })

        }.subscribeOn(TaskDispatcher.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
        mLoadDisposable = loaded.`as`(AutoDispose.autoDisposable<Map<String, LinkedList<ActionEntities>>>(this))
                .subscribe(Consumer<Map<String, LinkedList<ActionEntities>>> {
                    // Filters each category's list in place, case-insensitively, on the default
                    // value or the text. For example, "log" keeps an action whose text is "Login".
                    // The lists are built fresh on each load.
                    if (searchText.isNotEmpty()) {
                        for (category in it) {
                            category.value.filter { a -> (a.defaultValue?.contains(searchText, true) == true) || (a.textString?.contains(searchText, true) == true) }.run {
                                category.value.clear()
                                category.value.addAll(this)
                            }
                        }
                    }
                    // Categories that filtering left empty get no view.
                    for (info in it.entries.asSequence().filter { !it.value.isEmpty() }) {
                        mDynamicView.addView(DynamicActionView(this@DevelopActivity, info.key, info.value))
                    }
                    AppLog.logDebug(LogBusiness.COMMON_LOG, TAG, "init end cost time: ${SystemClock.elapsedRealtime() - start}")
                }, Consumer<Throwable> {
                    hideProgressDialog()
                    AppLog.logError(LogBusiness.COMMON_LOG, TAG, it)
                }, Action {
                    hideProgressDialog()
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppLog.logInfo(TAG, "init begin")

        disableSwipeBack()
        setContentView(R.layout.devkit_activity_view)
        initTopBar("开发者选项")
        showProgressDialog()
        updateView()

        // 点击搜索按钮后按输入内容刷新列表
        val submit: View? = search_submit
        // Wraps clicks in an Observable, and disposing it removes the click listener.
        val clicks = (if (submit == null) Observable.empty<Unit>() else Observable.create<Unit> { emitter ->
            submit.setOnClickListener { emitter.onNext(Unit) }
            emitter.setCancellable { submit.setOnClickListener(null) }
        }).throttleFirst(200L, TimeUnit.MILLISECONDS)
        clicks.`as`(AutoDispose.autoDisposable<Unit>(this))
                .subscribe {
                    // Empty text reloads the full, unfiltered list, because updateView skips
                    // filtering when the text is empty.
                    updateView(search_text.text.toString())
                }
    }

    override fun onDestroy() {
        val event = Event(TAG, null)
        val dispatcher = EventDispatcher.getInstance()
        // Posts while holding the dispatcher's monitor, so the post is serialized with any other
        // code that locks the same instance.
        synchronized(dispatcher) {
            dispatcher.bus.post(event)
        }
        super.onDestroy()
        mDynamicView.removeAllViews()
    }
}
