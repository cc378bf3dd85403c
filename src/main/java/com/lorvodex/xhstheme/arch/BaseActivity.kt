/*
 * Base activity that installs a skin-aware view factory, sets up a toolbar with left and right
 * buttons, applies the skin's status bar color and publishes its lifecycle as ActivityEvent values
 * for AutoDispose. onCreate sets the inflater factory, binds the skin manager and swipe-back
 * helper, then emits ON_CREATE; each later callback emits its event into one BehaviorSubject that
 * requestScope and peekLifecycle read. finish() emits any still-missing PAUSE, STOP and DESTROY
 * events itself and sets finishIsCalled, so the later framework callbacks do not emit them again.
 * Toolbar setup must follow setContentView, since onContentChanged rebinds mToolBar and the
 * toolbar helpers do nothing while it is null.
 */
package com.lorvodex.xhstheme.arch

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.ActionMode
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.LayoutInflaterCompat
import androidx.lifecycle.Lifecycle
import com.lorvodex.xhstheme.R
import com.lorvodex.xhstheme.view.ProgressNormalDialog
import com.lorvodex.xhstheme.view.XYToolBar
import com.lorvodex.xhstheme.view.swipeback.SwipeBackHelper
import event.ActivityEvent
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction
import com.uber.autodispose.lifecycle.LifecycleScopes
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import theme.skin.SkinManager
import theme.skin.SkinThemeState
import theme.ThemeViewFactory
import toolbar.ActivityClickListener
import toolbar.MenuItemVisibilityTask
import toolbar.RunnableClickListener
import toolbar.ToolbarLongClickDisabler
import util.ActivityCorrespondingEvents
import skin.SkinUtils
import util.ColoredText

open class BaseActivity : AppCompatActivity(), LifecycleScopeProvider<ActivityEvent>, SkinManager.SkinObserver {

    /**
     * When set and it returns true for this activity, finish() returns at once: no events are
     * emitted and finishIsCalled stays false.
     */
    private var finishInterceptor: ((Context) -> Boolean)? = null

    ///////////////////////////////////////////////////////////////////////////
    // fields
    ///////////////////////////////////////////////////////////////////////////
    var mToolBar: XYToolBar? = null
    /**
     * Created lazily by runShowProgressDialog and reused for every later show; onDestroy dismisses
     * it if it is still showing.
     */
    var mProgressDialog: ProgressNormalDialog? = null
    private var mSkinInflaterFactory: ThemeViewFactory? = null
    private var mSkinManager: SkinManager? = null
    /**
     * Set in onCreate by swipeBackInit; findViewById falls back to its swipe layout.
     */
    var mSwipeBackHelper: SwipeBackHelper? = null
    /**
     * Captured in onActionModeStarted so that onDestroy can finish an action mode that is still
     * open.
     */
    private var mActionMode: ActionMode? = null

    /**
     * Set by finish() after it has emitted the remaining lifecycle events itself; onPause, onStop
     * and onDestroy check it so those events reach subscribers only once.
     */
    private var finishIsCalled = false

    /**
     * Holds the latest ActivityEvent and replays it to each new subscriber; its value, which
     * peekLifecycle returns, is null until onCreate emits ON_CREATE.
     */
    private val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()

    /**
     * Checked only by the no-argument changeStatusColor; changeStatusColor(color) ignores it.
     */
    var handleStatusBar = true // 是否处理状态栏


    ///////////////////////////////////////////////////////////////////////////
    // activity lifecycle
    ///////////////////////////////////////////////////////////////////////////

    @CallSuper
    @SuppressLint("PrivateResource")
    override fun onCreate(savedInstanceState: Bundle?) {

        // The factory has to be on the inflater before super.onCreate, where AppCompat installs
        // its own; a LayoutInflater takes only one factory, so the one set first is the one used.
        if (useSkinLayoutInflaterFactory()) {
            mSkinInflaterFactory = ThemeViewFactory(this).also {
                LayoutInflaterCompat.setFactory2(LayoutInflater.from(this), it)
            }
        }

        // 下面这一句必须放到 LayoutInflaterCompat.setFactory2 之后
        super.onCreate(savedInstanceState)

        // During onCreate the lifecycle is not yet STARTED, so this only stores the manager;
        // attachActivity runs later from onSkinChange.
        setSkinManager(SkinManager.getInstance(this))

        swipeBackInit()

        lifecycleSubject.onNext(ActivityEvent.ON_CREATE)


        // Registered here and removed in onDestroy; while registered, skin changes call
        // onSkinChange.
        mSkinManager?.addObserver(this)

        changeStatusColor()
    }

    override fun correspondingEvents(): CorrespondingEventsFunction<ActivityEvent> {
        // Maps the current event to the event that ends a subscription; requestScope uses it
        // together with peekLifecycle.
        return CorrespondingEventsFunction(ActivityCorrespondingEvents()::apply)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(ActivityEvent.ON_RESUME)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(ActivityEvent.ON_START)
    }

    override fun onStop() {
        super.onStop()
        // Skipped once finish() has run, because finish() already emitted this event.
        if (!finishIsCalled) {
            lifecycleSubject.onNext(ActivityEvent.ON_STOP)
        }
    }

    override fun onPause() {
        super.onPause()
        // Same guard as in onStop: after finish() the pause event has already been sent.
        if (!finishIsCalled) {
            lifecycleSubject.onNext(ActivityEvent.ON_PAUSE)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // After finish(), ON_DESTROY was already emitted; when the activity is destroyed without
        // finish(), it is emitted here.
        if (!finishIsCalled) {
            lifecycleSubject.onNext(ActivityEvent.ON_DESTROY)
        }

        if (mProgressDialog?.isShowing == true) {
            mProgressDialog?.dismiss()
        }

        mActionMode?.finish()

        mSkinManager?.removeObserver(this)
        mSkinManager?.removeWeakRef(this)

        // Cleared so that topBar returns null after destruction.
        mToolBar = null
    }

    override fun finish() {
        if (finishInterceptor?.invoke(this) == true) {
            return
        }

        finishIsCalled = true

        // Read before anything is emitted here, so it is the last event the framework callbacks
        // produced.
        val currentState = peekLifecycle()

        // Fills in the events the framework has not delivered yet, so subscribers are disposed at
        // finish() rather than at the real destruction. Example: finishing while the value is
        // ON_RESUME emits ON_PAUSE, ON_STOP and ON_DESTROY in that order; from ON_STOP only
        // ON_DESTROY is emitted. A null value or ON_DESTROY falls to else and emits nothing.
        when(currentState) {
            ActivityEvent.ON_RESUME,
            ActivityEvent.ON_START,
            ActivityEvent.ON_CREATE -> {
                // 之前流程状态没有执行，手动执行
                lifecycleSubject.onNext(ActivityEvent.ON_PAUSE)
                lifecycleSubject.onNext(ActivityEvent.ON_STOP)
                lifecycleSubject.onNext(ActivityEvent.ON_DESTROY)
            }
            ActivityEvent.ON_PAUSE -> {
                // 之前流程状态没有执行，手动执行
                lifecycleSubject.onNext(ActivityEvent.ON_STOP)
                lifecycleSubject.onNext(ActivityEvent.ON_DESTROY)
            }
            ActivityEvent.ON_STOP -> {
                lifecycleSubject.onNext(ActivityEvent.ON_DESTROY)
            }
            else -> {}
        }
        // The later onPause, onStop and onDestroy then emit nothing, because finishIsCalled is
        // true.
        super.finish()
    }

    /**
     * Returning false skips the skin inflater factory, which leaves inflaterFactory null.
     */
    open fun useSkinLayoutInflaterFactory(): Boolean {
        return true
    }

    open fun setFinishInterceptor(finishInterceptor: ((Context) -> Boolean)?) {
        this.finishInterceptor = finishInterceptor
    }

    ///////////////////////////////////////////////////////////////////////////
    // overrides
    ///////////////////////////////////////////////////////////////////////////


    @CallSuper
    open fun initTopBar(@StringRes title: Int) {
        // Resolves the string resource and passes it to the CharSequence overload.
        initTopBar(getString(title))
    }

    @CallSuper
    open fun initTopBar(title: CharSequence) {

        // If the view is missing or is not an XYToolBar, mToolBar becomes null and the button and
        // title helpers below do nothing, though the activity title is still set.
        val view = findViewById<View>(R.id.xhs_theme_actionBar)
        mToolBar = view as? XYToolBar

        mToolBar?.also {
            // Zero insets let custom content start at the toolbar edges; the home-as-up arrow is
            // what sends taps to android.R.id.home in onOptionsItemSelected.
            it.setContentInsetsRelative(0, 0)
            setSupportActionBar(it)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        setTitle(title)
    }


    open fun changeStatusColor() {
        // Applies the skin's status bar color only for the light default theme and only when
        // handleStatusBar is true; otherwise the status bar is left unchanged.
        if (SkinThemeState.isLightThemeDefault() && handleStatusBar) changeStatusColor(SkinUtils.statusBarColor())
    }


    @SuppressLint("ClickableViewAccessibility")
    @CallSuper
    open fun initUserDefinedTopBar(view: View) {
        // Rebinds the toolbar with an empty title; if no toolbar is found, the method returns
        // without doing anything else.
        initTopBar("")
        val toolBar = mToolBar ?: return

        toolBar.titleView.visibility = View.GONE

        // 内容容器
        val contentLayout = toolBar.contentContainer.let {
            // An existing FrameLayout container is reused; otherwise a new FrameLayout with 50dp
            // side margins is added to the toolbar.
            if (it == null || it !is FrameLayout) {
                val ctx = toolBar.context
                val contentLayout = FrameLayout(ctx)
                Toolbar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT).also {
                    it.leftMargin = SkinUtils.dpToPx(50f)
                    it.rightMargin = SkinUtils.dpToPx(50f)
                    toolBar.addView(contentLayout, it)
                }

                contentLayout
            } else {
                it
            }
        }

        // Emptied on each call so repeated calls replace the custom view instead of stacking; the
        // view is then centered with 10dp side margins.
        contentLayout.removeAllViews()
        toolBar.contentContainer = contentLayout
        FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).also {
            it.gravity = Gravity.CENTER
            it.leftMargin = SkinUtils.dpToPx(10f)
            it.rightMargin = SkinUtils.dpToPx(10f)
            contentLayout.addView(view, it)
        }
    }



    open fun initLeftBtn(visible: Boolean) {
        initLeftBtn(visible, R.drawable.back_left_b)
    }

    open fun initLeftBtn(visible: Boolean, @DrawableRes iconId: Int) {
        mToolBar?.also {
            // The icon is stored in leftState even when the button is hidden; the navigation icon
            // is either a tinted copy of it or null.
            it.leftState.iconRes = iconId
            if (visible) {
                it.navigationIcon = SkinUtils.getTintedDrawable(iconId)
            } else {
                it.navigationIcon = null
            }
        }
    }

    open fun initLeftBtn(visible: Boolean, title: CharSequence) {
        mToolBar?.also {
            // Taps run leftBtnHandle, which finishes the activity unless overridden.
            val clickTask = Runnable { runLeftBtnHandle(this) }
            it.navigationIcon = null
            var leftTV: TextView
            val btnId = R.id.xhs_theme_tv_left
            val view = it.findViewById<View>(btnId)
            // Reuses the TextView that already has the xhs_theme_tv_left id; a view with that id
            // that is not a TextView is removed and replaced, so repeated calls update one view.
            if (view == null) {
                leftTV = TextView(it.context)
            } else if (view !is TextView) {
                it.removeView(view)
                leftTV = TextView(it.context)
            } else {
                leftTV = view
            }
            leftTV.text = title
            leftTV.setBackgroundResource(R.drawable.bg_transparent)
            leftTV.setOnClickListener(RunnableClickListener(clickTask))
            leftTV.id = btnId
            leftTV.gravity = Gravity.CENTER
            val padding = SkinUtils.dpToPx(12f)
            leftTV.setPadding(padding, padding, padding, padding)
            val textSize =
                it.resources.getDimensionPixelSize(R.dimen.xhs_theme_text_15)
            leftTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            val param = Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Added at index 0 only when it has no parent yet, so a reused view keeps its place;
            // hiding sets GONE rather than removing it.
            if (leftTV.parent == null) {
                it.addView(leftTV, 0, param)
            }
            it.leftState.customView = leftTV
            leftTV.visibility = if (!visible) View.GONE else View.VISIBLE
        }
    }


    open fun initRightBtn(visible: Boolean, @DrawableRes iconId: Int) {
        mToolBar?.also {
            // rightState always takes the settings; if the menu item already exists, the
            // visibility and long-click changes are posted to run after the current message, while
            // the icon is set at once.
            it.rightState.also { state ->
                state.visible = visible
                state.iconRes = iconId
            }
            it.rightMenuItem?.also { menuItem ->
                it.post(MenuItemVisibilityTask(it, visible))
                menuItem.setIcon(iconId)
                it.post(ToolbarLongClickDisabler(it))
            }
        }
    }



    open fun initRightBtn(visible: Boolean, title: CharSequence) {
        mToolBar?.also {
            // Works like the icon overload but with a text title, and posts no long-click change.
            it.rightState.also { state ->
                state.visible = visible
                state.title = title
            }
            it.rightMenuItem?.also { menuItem ->
                menuItem.title = title
                it.post(MenuItemVisibilityTask(it, visible))
            }
        }
    }

    open fun initRightBtn(visible: Boolean, title: CharSequence, colorId: Int) {
        mToolBar?.also {
            val onclickAction = Runnable { runRightBtnHandle(this) }
            // The TextView is wrapped in a FrameLayout with an 8dp right margin; the wrapper goes
            // into rightState, while the bare TextView becomes the menu item's action view.
            val parentLayout = FrameLayout(it.context)
            // 右侧按钮
            val rightTV = TextView(it.context).apply {
                // Colors the title with the skin color for colorId; padding is 10dp left and right
                // and 8dp top and bottom.
                text = ColoredText(ForegroundColorSpan(SkinUtils.getColor(colorId)), title)
                gravity = Gravity.CENTER
                val textSize = it.resources.getDimensionPixelSize(R.dimen.xhs_theme_text_15)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                val padding = SkinUtils.dpToPx(10f)
                val padding2 = SkinUtils.dpToPx(8f)
                setPadding(padding, padding2, padding, padding2)
            }

            val param = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                rightMargin = SkinUtils.dpToPx(8f)
            }
            parentLayout.addView(rightTV, param)

            it.rightState.apply {
                this.visible = visible
                customView = parentLayout
            }

            // 触摸反馈
            rightTV.setBackgroundResource(R.drawable.bg_transparent)
            it.rightMenuItem?.also { menuItem ->
                it.post(MenuItemVisibilityTask(it, visible))
                menuItem.actionView = rightTV
            }
            // Taps call the no-argument rightBtnHandle directly rather than going through
            // onOptionsItemSelected.
            rightTV.setOnClickListener(ActivityClickListener(onclickAction))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.xhs_theme_main, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Refreshes the toolbar's menu each time the framework prepares the options menu.
        mToolBar?.refreshMenu()
        return super.onPrepareOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        try {
            // The up arrow goes to leftBtnHandle and consumes the event; for other items, a view
            // with the item's id is looked up and passed to rightBtnHandle, and the call still
            // falls through to super. An IllegalStateException from these handlers is swallowed
            // and super decides the result.
            if (itemId == android.R.id.home) {
                leftBtnHandle()
                return true
            }
            val menuItem = findViewById<View>(itemId)
            if (menuItem != null) {
                rightBtnHandle(menuItem)
            }
        } catch (e: java.lang.IllegalStateException){
            // ignored
        }
        return super.onOptionsItemSelected(item)
    }



    open fun setTopBarTitle(title: String) {
        // Sets the toolbar title rather than the activity title, then requests a redraw.
        mToolBar?.title = title
        mToolBar?.postInvalidate()
    }


    override fun onSkinChange(skinManager: SkinManager?, oldResId: Int, newResId: Int) {
        // A destroyed activity ignores skin changes; otherwise it is attached to the manager again
        // and the status bar is recolored.
        if (isDestroyed) return

        skinManager?.attachActivity(this)

        changeStatusColor()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Forwards onPostCreate to the swipe-back helper that onCreate created.
        mSwipeBackHelper?.onPostCreate()
    }

    override fun onActionModeStarted(mode: ActionMode?) {
        super.onActionModeStarted(mode)
        mActionMode = mode
    }

    override fun onContentChanged() {
        super.onContentChanged()

        // Each setContentView ends here, so mToolBar is rebound with an empty title; callers set
        // the real title afterwards.
        initTopBar("")
    }


    open val inflaterFactory: ThemeViewFactory?
        get() = mSkinInflaterFactory
    open val skinManager: SkinManager?
        get() = mSkinManager
    open val swipeBackHelper: SwipeBackHelper?
        get() = mSwipeBackHelper
    open val topBar: XYToolBar?
        get() = mToolBar

    open fun setSkinManager(skinManager: SkinManager?) {
        val old = mSkinManager
        if (old != null) {
            // The previous manager drops this activity's weak reference before it is replaced.
            old.removeWeakRef(this)
        }
        mSkinManager = skinManager
        // Attaching happens only once the activity is at least STARTED; earlier calls, such as the
        // one from onCreate, only store the manager.
        if (skinManager != null && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            skinManager.attachActivity(this)
        }
    }

    open fun rightBtnHandle() {}
    open fun rightBtnHandle(view: View) {
        // Only a view whose id is R.id.right_btn reaches the no-argument handler; other views are
        // ignored unless a subclass overrides this.
        if (view.id == R.id.right_btn) {
            rightBtnHandle()
        }
    }

    open fun leftBtnHandle() {
        // Default action for the up arrow and the text left button; finishInterceptor can still
        // stop it.
        finish()
    }

    open fun changeStatusColor(color: Int) {
        // Zero means no color and leaves the status bar as it is. The flag lets statusBarColor
        // take effect, and the light or dark status bar style follows isLightThemeFor; any
        // exception is printed and ignored.
        if (color == 0) return
        try {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color

            if (SkinThemeState.isLightThemeFor(this)) {
                SkinUtils.setLightStatusBar(this)
            } else {
                SkinUtils.setDarkStatusBar(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    open fun disableSwipeBack() {
        mSwipeBackHelper?.let {
            // Does nothing until onCreate has created the helper.
            it.swipeLayout.setEnableGesture(false)
        }
    }

    open fun enableSwipeBack() {
        mSwipeBackHelper?.let {
            it.swipeLayout.setEnableGesture(true)
        }
    }

    private fun swipeBackInit() {
        val helper = SwipeBackHelper(this)
        mSwipeBackHelper = helper
        helper.initialize()
    }

    open fun showProgressDialog() {
        // Ignored while finishing; runOnUiThread runs the block at once on the UI thread and
        // otherwise posts it there.
        if (isFinishing) return
        runOnUiThread { runShowProgressDialog(this) }
    }

    open fun hideProgressDialog() {
        if (isFinishing) return
        runOnUiThread { runHideProgressDialog(this) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findViewById(@IdRes id: Int): T? {
        // Falls back to the swipe layout when the normal lookup finds nothing, so views placed
        // there are still found; returns null if neither has the id.
        var view: View? = super.findViewById(id)
        if (view == null) {
            val swipeBackHelper = mSwipeBackHelper ?: return null
            val contentView = swipeBackHelper.swipeLayout ?: return null
            view = contentView.findViewById(id)
        }
        return view as T?
    }


    override fun requestScope(): CompletableSource {
        // AutoDispose finds the end event for peekLifecycle through correspondingEvents, and the
        // scope completes when lifecycle() emits that event.
        return LifecycleScopes.resolveScopeFromLifecycle(this)
    }

    override fun lifecycle(): Observable<ActivityEvent> {
        return lifecycleSubject
    }

    override fun peekLifecycle(): ActivityEvent? {
        return lifecycleSubject.value
    }

    companion object {
        /**
         * Let the click Runnables reach the overridable button handlers.
         */
        private fun runRightBtnHandle(activity: BaseActivity) {
            activity.rightBtnHandle()
        }

        private fun runLeftBtnHandle(activity: BaseActivity) {
            activity.leftBtnHandle()
        }

        @JvmStatic
        fun runHideProgressDialog(activity: BaseActivity) {
            // Dismisses only a dialog that exists and is showing, and only while the activity is
            // not destroyed.
            if (activity.mProgressDialog != null && activity.mProgressDialog!!.isShowing) {
                if (!activity.isDestroyed) activity.mProgressDialog?.dismiss()
            }
        }

        private fun runShowProgressDialog(activity: BaseActivity) {
            // The dialog is created once per activity and then reused; nothing is created or shown
            // after destruction.
            if (activity.mProgressDialog == null && !activity.isDestroyed) {
                activity.mProgressDialog = ProgressNormalDialog.create(activity)
            }
            if (activity.mProgressDialog != null && !activity.isDestroyed) {
                activity.mProgressDialog?.show()
            }
        }
    }
}
