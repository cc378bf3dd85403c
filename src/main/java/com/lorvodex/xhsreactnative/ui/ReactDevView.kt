/*
 * Overlay layout that adds a draggable developer-menu label for React Native pages and tints it by
 * whether the bundle environment is ready. It also stores a per-bundle debug flag. addDevMenuView
 * creates the label on XML inflation, and both the mDevEnv setter and setDebugMode recolour it, so
 * the label must exist before either runs. When the remote value all_rn_lcp_show_debug is 1, the
 * label is widened and a frame loop writes the current time into it from attach until detach.
 * pendingFrame holds the next posted callback.
 */
package com.lorvodex.xhsreactnative.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView

import app.config5.ConfigHolder
import app.home.DialogClickListener
import app.log.AppLog
import app.log.LogBusiness
import app.reactnative3.BundleProvider
import app.reactnative3.DevMenuErrorLogger
import app.reactnative3.DevViewDragListener
import app.reactnative3.ShowDevMenuAction
import app.router2.DevViewTask
import app.storage.KeyValueStore

import album.repo.ErrorConsumer
import album.thumbnail.DispatchConsumer
import com.facebook.react.ReactInstanceManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.bellanor.google.protobuf.u_2
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.lorvodex.xhsreactnative.R
import react.firstscreen.ReactFirstScreenMonitor.DebugConfig.DebugFlagTypeToken
import splash.ui.EvviNiaRunnable
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that Java callers and XML
 * inflation use; defStyleAttr defaults to DEFAULT_FLAG, 0.
 */
class ReactDevView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_FLAG ) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmStatic
        fun showInputDialog(context: Context, bundleType: String?) {
            // Shows a one-line text dialog; the confirm button hands the EditText and the given
            // bundleType to DialogClickListener, and cancel only dismisses.
            val editText = EditText(context)
            editText.inputType = InputType.TYPE_CLASS_TEXT
            editText.hint = "请输入bundleType"
            AlertDialog.Builder(context)
                    .setTitle("输入对话框")
                    .setView(editText)
                    .setPositiveButton("确定", DialogClickListener(1, editText, bundleType))
                    .setNegativeButton("取消", null)
                    .show()
        }

        const val DEFAULT_FLAG = 0

    }

    var mReactInstanceManager: ReactInstanceManager? = null

    /**
     * Assigning this recolours the label at once, so it must be set only after addDevMenuView has
     * created devMenuView.
     */
    var mDevEnv: BundleProvider? = null
        set(value) {
            field = value
            refreshModeBackground()
        }


    var forceReloadCallback: (() -> Unit)? = null

    private lateinit var devMenuView: AppCompatTextView

    /**
     * Constructor attributes are kept so addDevMenuView can build the label with them.
     */
    var attrs: AttributeSet? = attrs

    var rawRNUrl: String = ""

    /**
     * Last callback posted by the time loop, kept so onDetachedFromWindow can remove it; null when
     * nothing is pending.
     */
    private var pendingFrame: Runnable? = null

    // shows the current time and re-posts itself on the next animation frame
    private val timeUpdater: () -> Unit = {
        devMenuView.text = System.currentTimeMillis().toString()
        val next = EvviNiaRunnable(1, timeUpdater)
        pendingFrame = next
        postOnAnimation(next)
    }


    fun addDevMenuView() {
        devMenuView = AppCompatTextView(context, attrs).apply {
            // Padding is 15 dp left and right and 5 dp top and bottom, converted with the system
            // display metrics rather than this view's context.
            setPadding(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15F, Resources.getSystem().displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, Resources.getSystem().displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15F, Resources.getSystem().displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, Resources.getSystem().displayMetrics).toInt()
            )
            setText(R.string.xyreactnative_dev_menu)
            setTextColor(Color.WHITE)
            // The label starts 200 dp from the top and left of this layout.
            y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200F, Resources.getSystem().displayMetrics)
            x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200F, Resources.getSystem().displayMetrics)
            setOnTouchListener(DevViewDragListener(kotlin.jvm.internal.Ref.FloatRef(), kotlin.jvm.internal.Ref.FloatRef(),
                    kotlin.jvm.internal.Ref.FloatRef(), kotlin.jvm.internal.Ref.FloatRef(), this))
            isClickable = true
        }
        // Clicks are wired unless the call yields false; if any link in the chain is null the
        // result is null, which still enables them.
        if (u_2.a?.flagProvider?.invoke() != false) {
            val clicks = RxView.clicks(devMenuView)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
            // ScopeProvider.UNBOUND ties the subscription to no lifecycle event, so no scope
            // disposes it.
            val converter = AutoDispose.autoDisposable<Any>(ScopeProvider.UNBOUND)
            clicks.`as`(converter)
                    .subscribe(DispatchConsumer(ShowDevMenuAction(this), 12),
                            ErrorConsumer(17, DevMenuErrorLogger)
                    )
        }
        addView(devMenuView)
    }

    private fun refreshModeBackground() {
        // With no bundleType the background stays as it was; otherwise isReady picks the enabled
        // or disabled drawable.
        if (mDevEnv?.bundleType != null) {
            if (mDevEnv?.isReady() == true) {
                devMenuView.setBackgroundResource(R.drawable.xyreactnative_dev_mode_enable)
            } else {
                devMenuView.setBackgroundResource(R.drawable.xyreactnative_dev_mode_disable)
            }
        }
    }

    fun setDebugMode(isDebug: Boolean) {
        // Without an environment or bundleType, nothing is stored, recoloured or reloaded.
        val bundleType = mDevEnv?.bundleType ?: return
        if (!bundleType.isNullOrEmpty()) {
            // Settings are kept per bundle, e.g. bundleType home uses the key
            // __xhs_ReactSettings__home.
            val settingsKeyName = "__xhs_ReactSettings__$bundleType"
            val settingsStr = KeyValueStore.getDefault().getString(settingsKeyName, "")
            try {
                // A stored value that does not parse to a JSON object is replaced by a fresh
                // object holding only isDebug; an existing object keeps its other keys.
                val json = if (JsonParser().parse(settingsStr) is JsonObject) {
                    JsonParser().parse(settingsStr) as JsonObject
                } else {
                    JsonObject()
                }
                json.addProperty("isDebug", isDebug)
                KeyValueStore.getDefault().putString(settingsKeyName, json.toString())
            } catch (e: JsonSyntaxException) {
                AppLog.logDebug(LogBusiness.RN_LOG, "ReactDevView", "set bundle param boolean value error: $e")
            }
        }
        refreshModeBackground()
        forceReloadCallback?.invoke()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The label is added only on XML inflation; a view built in code must call addDevMenuView
        // itself before mDevEnv is set.
        addDevMenuView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Widens the label to 140 dp and starts the loop by posting a DevViewTask, recorded in
        // pendingFrame.
        if (ConfigHolder.instance.getValue(0, "all_rn_lcp_show_debug", DebugFlagTypeToken().type) == 1) {
            devMenuView.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140F, Resources.getSystem().displayMetrics).toInt()
            val task = DevViewTask(3, timeUpdater)
            pendingFrame = task
            postOnAnimation(task)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (ConfigHolder.instance.getValue(0, "all_rn_lcp_show_debug", DebugFlagTypeToken().type) == 1) {
            // Removes whichever frame callback is pending, so the loop stops while the view is
            // detached.
            pendingFrame?.let { removeCallbacks(it) }
            pendingFrame = null
        }
    }

}
