/*
 * Tracking settings screen whose container R.id.mDynamicView is rebuilt on every resume. onResume
 * empties it, runs DevkitActionMapper on the activity and hands the result to DynamicViewAttacher.
 * onDestroy empties the container again. The subscription is bound to ScopeProvider.UNBOUND, so
 * AutoDispose does not dispose it when the activity pauses or is destroyed.
 */
package com.lorvodex.smarttracking.config

import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.lorvodex.smarttracking.R
import com.lorvodex.xhstheme.arch.BaseActivity
import devkit.actions.DevkitActionMapper
import devkit.actions.DynamicViewAttacher
import app.queue.TaskDispatcher
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class TrackSettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_config)
        initTopBar("打点设置")
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<LinearLayout>(R.id.mDynamicView)?.removeAllViews()
    }

    override fun onResume() {
        super.onResume()
        // Emptying the container first means each resume starts from no dynamic views before the
        // new ones arrive.
        findViewById<LinearLayout>(R.id.mDynamicView)?.removeAllViews()
        // The mapping runs on an IO scheduler and the views are attached on the main thread. Errors
        // are logged; the completion callback does nothing.
        Observable.just(this)
            .map(DevkitActionMapper(this, 1))
            .subscribeOn(TaskDispatcher.ioScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
            .subscribe(
                DynamicViewAttacher(this, 1),
                { Log.e("TrackSettingActivity", "Failed to build dynamic views", it) },
                { })
    }

}
