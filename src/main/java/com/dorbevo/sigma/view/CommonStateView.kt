/*
 * Switches a FrameLayout between content, loading, empty and error views, hiding the other state
 * views whenever one is shown. The content view is inflated from a layout attribute in a posted
 * task. The other three are either views supplied by callers or layouts inflated on demand from
 * their config objects. setState, the custom-view setters and the config properties all lead into
 * showLoading, showEmpty or showError, which build or reuse the state view, fill it from its
 * config, then set every visibility. Assigning a config discards the custom view for that state,
 * and either assignment redraws only while that state is current.
 */
package com.dorbevo.sigma.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ClickUtils
import com.ixrara.slytherin.core.R

class CommonStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 状态定义
    enum class ViewState {
        CONTENT,
        LOADING,
        EMPTY,
        ERROR
    }

    // 数据类定义
    data class EmptyConfig(
        val layoutRes: Int = R.layout.layout_common_state_empty, val iconRes: Int? = null,
        val message: String? = null, val onEmptyClick: (() -> Unit)? = null
    )

    /**
     * The retry button is shown only when onRetryClick is set; null text or icon fields leave
     * whatever the layout already shows.
     */
    data class ErrorConfig(
        val layoutRes: Int = R.layout.layout_common_state_error, val iconRes: Int? = null, val message: String? = null,
        val retryText: String? = null, val onRetryClick: (() -> Unit)? = null
    )

    /**
     * layoutRes is also stored as the inflated view's tag, so a later config with a different
     * layout forces a fresh inflate.
     */
    data class LoadingConfig(
        val layoutRes: Int = R.layout.layout_common_state_loading,
        val loadingText: String? = null, val lottieFile: String? = null
    )

    // 各个状态对应的视图
    private var contentView: View? = null
    /**
     * Holds whichever view currently stands for loading, custom or inflated; the same holds for
     * the two fields below.
     */
    private var loadingView: View? = null
    private var emptyView: View? = null
    private var errorView: View? = null

    /**
     * A custom empty view takes precedence over emptyConfig in showEmpty; setting null falls back
     * to inflating from the config.
     */
    private var customEmptyView: View? = null
    fun setEmptyView(view: View?) {
        customEmptyView = view
        // Only redraws when empty is the current state; otherwise the swap happens on the next
        // showEmpty.
        if (state == ViewState.EMPTY) showEmpty()
    }
    private var customLoadingView: View? = null
    fun setLoadingView(view: View?) {
        customLoadingView = view
        if (state == ViewState.LOADING) showLoading()
    }
    private var customErrorView: View? = null
    fun setErrorView(view: View?) {
        customErrorView = view
        if (state == ViewState.ERROR) showError()
    }

    // 当前状态
    private var state: ViewState = ViewState.CONTENT
    /**
     * Changed only by setState, so it reports the last state passed there.
     */
    val currentState: ViewState
        get() = state

    // 状态配置
    var loadingConfig: LoadingConfig = LoadingConfig()
        set(value) {
            field = value
            // Clearing the custom view lets the new config take effect, so setting loadingConfig
            // after setLoadingView discards that custom view.
            customLoadingView = null
            if (state == ViewState.LOADING) showLoading()
        }
    var emptyConfig: EmptyConfig = EmptyConfig()
        set(value) {
            field = value
            customEmptyView = null
            if (state == ViewState.EMPTY) showEmpty()
        }
    var errorConfig: ErrorConfig = ErrorConfig()
        set(value) {
            field = value
            customErrorView = null
            if (state == ViewState.ERROR) showError()
        }

    init {
        val contentViewId: Int
        context.obtainStyledAttributes(attrs, R.styleable.CommonStateView).apply {
            // Falls back to -1 when the attribute is absent, which skips content inflation below.
            contentViewId = getResourceId(R.styleable.CommonStateView_contentViewId, -1)
            recycle()
        }
        // Posting defers inflation, so contentView stays null until the task runs; visibility is
        // read from state at that moment, so a setState(LOADING) made earlier leaves content
        // hidden.
        post {
            if (contentViewId != -1) {
                // Inflating with this as parent but without attaching gives correct layout params
                // while keeping the reference for contentView.
                LayoutInflater.from(context).inflate(contentViewId, this, false).apply {
                    contentView = this
                    visibility = if (state == ViewState.CONTENT) VISIBLE else GONE
                    addView(this)
                }
            }
        }
    }

    /**
     * 切换状态
     */
    fun setState(newState: ViewState) {
        state = newState
        when (newState) {
            // The content branch only hides the state views, so they stay attached and are reused
            // on the next switch.
            ViewState.CONTENT -> {
                contentView?.visibility = VISIBLE
                loadingView?.visibility = GONE
                emptyView?.visibility = GONE
                errorView?.visibility = GONE
            }

            ViewState.LOADING -> showLoading()
            ViewState.EMPTY -> showEmpty()
            ViewState.ERROR -> showError()
        }
    }

    fun showLoading() {
        if (customLoadingView != null) {
            // Swaps only when a different custom view was set, so repeated calls neither remove
            // nor re-add the same view.
            if (loadingView != customLoadingView) {
                loadingView?.let { removeView(it) }
                loadingView = customLoadingView
                // Adding only parentless views avoids the exception addView throws for a child
                // that already has a parent.
                loadingView?.takeIf { it.parent == null }?.let { addView(it) }
            }
        } else {
            // Reuses the inflated view while its tag matches; e.g. changing layoutRes replaces it,
            // while keeping it only refreshes text and animation.
            if (loadingView == null || loadingView?.getTag() != loadingConfig.layoutRes) {
                loadingView?.let { removeView(it) }
                loadingView = LayoutInflater.from(context).inflate(loadingConfig.layoutRes, this, false).apply {
                    tag = loadingConfig.layoutRes
                    addView(this)
                }
            }
            // Null config fields skip the update, so a reused view keeps text or animation set by
            // an earlier config.
            loadingConfig.lottieFile?.apply {
                loadingView?.findViewById<LottieAnimationView>(R.id.loading_view)?.setAnimation(this)
            }
            loadingConfig.loadingText?.apply {
                loadingView?.findViewById<TextView>(R.id.loading_text)?.text = this
            }
        }
        contentView?.visibility = GONE
        loadingView?.visibility = VISIBLE
        emptyView?.visibility = GONE
        errorView?.visibility = GONE
    }

    fun showEmpty() {
        if (customEmptyView != null) {
            if (emptyView != customEmptyView) {
                emptyView?.let { removeView(it) }
                emptyView = customEmptyView
                emptyView?.takeIf { it.parent == null }?.let { addView(it) }
            }
        } else {
            if (emptyView == null || emptyView?.getTag() != emptyConfig.layoutRes) {
                emptyView?.let { removeView(it) }
                emptyView = LayoutInflater.from(context).inflate(emptyConfig.layoutRes, this, false).apply {
                    tag = emptyConfig.layoutRes
                    addView(this)
                }
            }
            emptyConfig.iconRes?.apply {
                emptyView?.findViewById<ImageView>(R.id.empty_icon)?.setImageResource(this)
            }
            emptyConfig.message?.apply {
                emptyView?.findViewById<TextView>(R.id.empty_text)?.text = this
            }
            // A null callback clears both the listener and clickability, so a handler from a
            // reused view cannot fire.
            if (null != emptyConfig.onEmptyClick) {
                emptyConfig.onEmptyClick!!.let { onClick -> emptyView?.setOnClickListener { onClick() } }
            } else {
                emptyView?.apply {
                    setOnClickListener(null)
                    isClickable = false
                }
            }
        }
        contentView?.visibility = GONE
        loadingView?.visibility = GONE
        emptyView?.visibility = VISIBLE
        errorView?.visibility = GONE
    }

    fun showError() {
        if (customErrorView != null) {
            if (errorView != customErrorView) {
                errorView?.let { removeView(it) }
                errorView = customErrorView
                errorView?.takeIf { it.parent == null }?.let { addView(it) }
            }
        } else {
            if (errorView == null || errorView?.getTag() != errorConfig.layoutRes) {
                errorView?.let { removeView(it) }
                errorView = LayoutInflater.from(context).inflate(errorConfig.layoutRes, this, false).apply {
                    tag = errorConfig.layoutRes
                    addView(this)
                }
            }
            errorConfig.iconRes?.apply {
                errorView?.findViewById<ImageView>(R.id.error_icon)?.setImageResource(this)
            }
            errorConfig.message?.apply {
                errorView?.findViewById<TextView>(R.id.error_text)?.text = this
            }
            errorConfig.retryText?.apply {
                errorView?.findViewById<TextView>(R.id.retry_btn)?.text = this
            }
            // Looked up once and used for both the click handling and the visibility below; it
            // stays null if the layout has no retry_btn.
            val retryBtn = errorView?.findViewById<View>(R.id.retry_btn)
            errorConfig.onRetryClick?.apply {
                // The debounced listener drops rapid repeat taps so a single retry is not
                // triggered twice.
                ClickUtils.applySingleDebouncing(retryBtn) { this@apply.invoke() }
                retryBtn?.visibility = View.VISIBLE
            } ?: run {
                // Without a callback the button is hidden and its old listener removed.
                retryBtn?.setOnClickListener(null)
                retryBtn?.visibility = View.GONE
            }
        }
        // This visibility pass runs for both the custom and the inflated path.
        contentView?.visibility = GONE
        loadingView?.visibility = GONE
        emptyView?.visibility = GONE
        errorView?.visibility = VISIBLE
    }
}
