/*
 * Fires a callback once when a lifecycle owner resumes after having paused, such as on coming back
 * from a settings screen. Each call resolves the owner, drops any observer already registered for
 * it, and attaches a new one. The shared map therefore holds at most one pending observer per
 * owner. An entry leaves the map when its callback fires or its owner is destroyed.
 */
package com.sellafen.slytherin.biz_common.permissions

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.WeakHashMap

/**
 * 在 owner 经历 ON_PAUSE 后再次 ON_RESUME 时（如从设置页返回）回调一次，
 * ON_DESTROY 时移除监听。
 */
object SettingPageReturnObserver {
    /**
     * Weak keys mean an entry does not by itself keep an owner reachable.
     */
    val observers = WeakHashMap<LifecycleOwner, LifecycleEventObserver>()

    fun observeSettingReturn(
        context: Context?,
        owner: LifecycleOwner?,
        onReturn: (() -> Unit)?,
    ) {
        if (onReturn == null) return
        // 未传入 owner 时沿 ContextWrapper 链查找 LifecycleOwner
        val lifecycleOwner = owner ?: run {
            var current = context
            // Unwraps nested ContextWrapper layers until a LifecycleOwner appears; a non-wrapper
            // context or null ends with null, and the call returns without observing.
            while (current != null && current !is LifecycleOwner) {
                current = (current as? ContextWrapper)?.baseContext
            }
            current as LifecycleOwner?
        } ?: return
        // Replacing an earlier request means only the latest onReturn fires for that owner.
        observers.remove(lifecycleOwner)?.let { existing ->
            lifecycleOwner.lifecycle.removeObserver(existing)
        }
        val observer = object : LifecycleEventObserver {
            private var hasPaused = false

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> hasPaused = true
                    Lifecycle.Event.ON_RESUME -> {
                        // A resume with no pause before it is ignored, such as the resume replayed
                        // on adding the observer to an already resumed owner.
                        if (!hasPaused) return
                        source.lifecycle.removeObserver(this)
                        observers.remove(source)
                        onReturn()
                    }

                    Lifecycle.Event.ON_DESTROY -> {
                        source.lifecycle.removeObserver(this)
                        observers.remove(source)
                    }

                    else -> Unit
                }
            }
        }
        observers[lifecycleOwner] = observer
        lifecycleOwner.lifecycle.addObserver(observer)
    }
}
