/*
 * Mirrors the Android lifecycle into an Rx BehaviorSubject for lifecycle scopes. It also installs
 * the theme view factory and skin observer, sets up a swipe-back layout and a themed toolbar, and
 * tints the status bar. Lifecycle callbacks push events onto lifecycleSubject. finish() pushes all
 * remaining events at once and sets finishing, so onPause and onStop do not repeat them and
 * onDestroy skips a second ON_DESTROY. findViewById also searches the swipe-back layout, which the
 * toolbar lookup and menu handling rely on.
 */
package com.lorvodex.xhsreactnative.ui

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat
import androidx.lifecycle.Lifecycle

import util.ActivityCorrespondingEvents
import skin.SkinUtils
import com.lorvodex.xhstheme.R
import com.lorvodex.xhstheme.view.XYToolBar
import com.lorvodex.xhstheme.view.swipeback.SwipeBackHelper
import event.ActivityEvent as LifecycleEvent
import scope.CorrespondingEvents
import scope.LifecycleScopes
import scope.LifecycleScopeProvider
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import theme.ThemeViewFactory
import theme.skin.SkinManager
import theme.skin.SkinThemeState

open class BaseActivity : AppCompatActivity(), LifecycleScopeProvider<LifecycleEvent>,
    SkinManager.SkinObserver {
    /**
     * Skin manager for this activity; replaced in onCreate and released in onDestroy, where both
     * the observer and the weak reference are removed.
     */
    var themeHelper: SkinManager? = null
    var toolbar: XYToolBar? = null
    var swipeBackHelper: SwipeBackHelper? = null
    /**
     * Last action mode started, kept so onDestroy can finish one that is still open.
     */
    private var actionMode: ActionMode? = null
    /**
     * Set by finish(); onPause and onStop read it so they do not emit events that finish() has
     * already emitted.
     */
    var finishing = false
    /**
     * Holds the latest lifecycle event and replays it to each new subscriber; its value is null
     * until onCreate emits ON_CREATE.
     */
    val lifecycleSubject: BehaviorSubject<LifecycleEvent> = BehaviorSubject.create()
    val statusBarTint: Boolean = true

    /**
     * Searches the activity's own view tree first and falls back to the swipe-back layout; returns
     * null when both miss or there is no swipe-back helper.
     */
    final override fun <T : View> findViewById(id: Int): T? {
        var view: T? = super.findViewById<T>(id)
        if (view == null) {
            view = swipeBackHelper?.swipeLayout?.findViewById<T>(id)
        }
        return view
    }

    override fun finish() {
        // mark as finishing so later lifecycle callbacks do not emit their events again
        finishing = true
        // Null before onCreate has emitted, in which case no events are pushed and only
        // super.finish runs.
        val state = lifecycleSubject.value
        if (state != null) {
            when (state) {
                // Emits the missing steps in order so subscribers see a full teardown, e.g.
                // finishing from ON_RESUME emits ON_PAUSE, ON_STOP, then ON_DESTROY.
                LifecycleEvent.ON_CREATE, LifecycleEvent.ON_START, LifecycleEvent.ON_RESUME -> {
                    // jump status and become destroyed.
                    lifecycleSubject.onNext(LifecycleEvent.ON_PAUSE)
                    lifecycleSubject.onNext(LifecycleEvent.ON_STOP)
                    lifecycleSubject.onNext(LifecycleEvent.ON_DESTROY)
                }
                LifecycleEvent.ON_PAUSE -> {
                    lifecycleSubject.onNext(LifecycleEvent.ON_STOP)
                    lifecycleSubject.onNext(LifecycleEvent.ON_DESTROY)
                }
                LifecycleEvent.ON_STOP -> lifecycleSubject.onNext(LifecycleEvent.ON_DESTROY)
                else -> { }
            }
        }
        super.finish()
    }

    final override fun onActionModeStarted(mode: ActionMode?) {
        super.onActionModeStarted(mode)
        actionMode = mode
    }

    final override fun onContentChanged() {
        super.onContentChanged()
        // Looked up again on every content change through the overridden findViewById; a found
        // toolbar becomes the support action bar with zero insets and an up arrow, and the title
        // is then cleared.
        toolbar = findViewById<View>(R.id.xhs_theme_actionBar) as? XYToolBar
        toolbar?.run {
            setContentInsetsRelative(0, 0)
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        title = ""
    }

    final override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Final, so every subclass shows this same fixed menu.
        menuInflater.inflate(R.menu.xhs_theme_main, menu)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory must be installed before super.onCreate, because AppCompat installs its own
        // inflater factory there and a LayoutInflater accepts only one factory.
        LayoutInflaterCompat.setFactory2(LayoutInflater.from(this), ThemeViewFactory(this))
        super.onCreate(savedInstanceState)
        var helper: SkinManager? = SkinManager.getInstance(this)
        // Detaches this activity from any previous manager before the new one is stored.
        themeHelper?.removeWeakRef(this)
        themeHelper = helper
        if (helper != null) {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                helper.attachActivity(this)
            }
        }
        swipeBackHelper = SwipeBackHelper(this)
        swipeBackHelper?.initialize()
        // ON_CREATE is emitted only after the swipe-back helper exists, and before this activity
        // registers as a skin observer.
        lifecycleSubject.onNext(LifecycleEvent.ON_CREATE)
        themeHelper?.addObserver(this)
        // Tints only when the cached theme is light and the skin supplies a non-zero colour; the
        // icon style follows whether the theme is light for this activity, and any exception is
        // printed so creation continues.
        if (SkinThemeState.lightThemeCached && statusBarTint) {
            val statusBarColor = SkinUtils.statusBarColor()
            if (statusBarColor != 0) {
                try {
                    val window = window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = statusBarColor
                    if (SkinThemeState.isLightThemeFor(this)) {
                        SkinUtils.setLightStatusBar(this)
                    } else {
                        SkinUtils.setDarkStatusBar(this)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // skipped when finish() has already emitted ON_DESTROY
        if (lifecycleSubject.value != LifecycleEvent.ON_DESTROY) {
            lifecycleSubject.onNext(LifecycleEvent.ON_DESTROY)
        }
        // Ends any action mode still open, then detaches from the skin manager and drops the
        // toolbar reference.
        actionMode?.finish()
        themeHelper?.removeObserver(this)
        themeHelper?.removeWeakRef(this)
        toolbar = null
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        try {
            // The up arrow closes the page through finish(), so the remaining lifecycle events are
            // emitted at that point.
            if (itemId == android.R.id.home) {
                finish()
                return true
            }
            // Other items are matched to a view with the same id, also searched in the swipe-back
            // layout, and passed to rightBtnHandle; the call then still falls through to super.
            val view = findViewById<View>(itemId)
            if (view != null) {
                rightBtnHandle(view)
            }
        } catch (e: IllegalStateException) {
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // finish() has already emitted ON_PAUSE
        if (!finishing) {
           lifecycleSubject.onNext(LifecycleEvent.ON_PAUSE)
        }
    }

    final override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        swipeBackHelper?.onPostCreate()
    }

    final override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Lets the toolbar rebuild its menu before the framework prepares it.
        toolbar?.refreshMenu()
        return super.onPrepareOptionsMenu(menu)
    }


    override fun onResume() {
        super.onResume()
        // Unlike pause and stop, ON_RESUME and ON_START are emitted after super without checking
        // finishing.
        lifecycleSubject.onNext(LifecycleEvent.ON_RESUME)
    }


    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(LifecycleEvent.ON_START)
    }


    override fun onStop() {
        super.onStop()
        // finish() has already emitted ON_STOP
        if (!finishing) {
            lifecycleSubject.onNext(LifecycleEvent.ON_STOP)
        }
    }

    open fun rightBtnHandle(view: View) {
        view.id
    }

    final override fun correspondingEvents(): CorrespondingEvents<LifecycleEvent> {
        // A new ActivityCorrespondingEvents is returned on each call.
        return ActivityCorrespondingEvents()
    }

    final override fun lifecycle(): Observable<LifecycleEvent> {
        return lifecycleSubject
    }

    final override fun peekLifecycle(): LifecycleEvent? {
        // Null until onCreate has emitted its first event.
        return lifecycleSubject.value
    }

    final override fun requestScope(): CompletableSource {
        return LifecycleScopes.scopeFor(this)
    }
}
