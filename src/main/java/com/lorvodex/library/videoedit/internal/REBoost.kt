/*
 * Forwards render-engine CPU boost requests to the app.burst helpers, passing a scene id and, for
 * most calls, a thread id. Each boost method calls Burst.getBurst(), turns the scene id into a
 * string, and passes it with the tid and a fresh Ref.BooleanRef to the matching helper. It then
 * calls Burst.warnNotInitialized() and returns whatever the helper left in that sink. Any
 * Throwable is logged under the tag "Burst" and swallowed, so callers learn of failure only
 * through the returned boolean. The two query methods call no helper and return fixed values.
 */
package com.lorvodex.library.videoedit.internal

import androidx.annotation.Keep
import app.burst.BindCpuCoreBurst
import app.burst.BindCpuCoreEndBurst
import app.burst.BurstAllSocBurst
import app.burst.BurstAllSocEndBurst
import app.burst.BurstThreadPriorityBurst
import app.burst.BurstThreadPriorityEndBurst
import app.log.AppLog
import com.lorvodex.rocketboost.Burst
import kotlin.jvm.internal.Ref

/**
 * 渲染引擎CPU加速调度 safe wrapper.
 */
@Keep
class REBoost {

    // 绑定线程到CPU核心
    // 参数(sceneId, tid)
    fun bindCpuCore(sceneId: Int, tid: Int): Boolean {
        // Called only for its side effect; the returned value is discarded.
        Burst.getBurst()
        val burstName = "Burst"
        val sceneIdStr = sceneId.toString()
        // Starts out false, so the method returns false unless the helper sets element to true; a
        // throw before that leaves it false.
        val sink = Ref.BooleanRef()
        try {
            BindCpuCoreBurst(tid, sceneIdStr, sink)
            // Runs only if the helper returned without throwing; a throw from here is caught and
            // logged the same way as a helper failure.
            Burst.warnNotInitialized()
        } catch (t: Throwable) {
            AppLog.logError(burstName, "Failed to bindCpuCore, sceneId: $sceneIdStr, tid: $tid", t)
        }
        // Read after the try block, so a true value set before an exception still reaches the
        // caller.
        return sink.element
    }

    // 结束绑定
    // 参数(sceneId, tid)
    fun bindCpuCoreEnd(sceneId: Int, tid: Int): Boolean {
        Burst.getBurst()
        val burstName = "Burst"
        val sceneIdStr = sceneId.toString()
        val sink = Ref.BooleanRef()
        try {
            BindCpuCoreEndBurst(tid, sceneIdStr, sink)
            Burst.warnNotInitialized()
        } catch (t: Throwable) {
            AppLog.logError(burstName, "Failed to bindCpuCoreEnd, sceneId: $sceneIdStr, tid: $tid", t)
        }
        return sink.element
    }

    // 提高所有核频率
    // 参数(sceneId)
    fun burstAllSoc(sceneId: Int): Boolean {
        Burst.getBurst()
        val burstName = "Burst"
        val sceneIdStr = sceneId.toString()
        val sink = Ref.BooleanRef()
        try {
            BurstAllSocBurst(sceneIdStr, sink)
            Burst.warnNotInitialized()
        } catch (t: Throwable) {
            AppLog.logError(burstName, "Failed to burstAllSoc, sceneId: $sceneIdStr", t)
        }
        return sink.element
    }

    // 结束提高所有核频率
    // 参数(sceneId)
    fun burstAllSocEnd(sceneId: Int): Boolean {
        Burst.getBurst()
        val burstName = "Burst"
        val sceneIdStr = sceneId.toString()
        val sink = Ref.BooleanRef()
        try {
            BurstAllSocEndBurst(sceneIdStr, sink)
            Burst.warnNotInitialized()
        } catch (t: Throwable) {
            AppLog.logError(burstName, "Failed to burstAllSocEnd, sceneId: $sceneIdStr", t)
        }
        return sink.element
    }

    // 调整线程优先级
    // 参数(sceneId, tid)
    fun burstThreadPriority(sceneId: Int, tid: Int): Boolean {
        Burst.getBurst()
        val burstName = "Burst"
        val sceneIdStr = sceneId.toString()
        val sink = Ref.BooleanRef()
        try {
            BurstThreadPriorityBurst(tid, sceneIdStr, sink)
            Burst.warnNotInitialized()
        } catch (t: Throwable) {
            AppLog.logError(burstName, "Failed to burstThreadPriority, sceneId: $sceneIdStr, tid: $tid", t)
        }
        return sink.element
    }

    // 结束调整线程优先级
    // 参数(sceneId, tid)
    fun burstThreadPriorityEnd(sceneId: Int, tid: Int): Boolean {
        Burst.getBurst()
        val burstName = "Burst"
        val sceneIdStr = sceneId.toString()
        val sink = Ref.BooleanRef()
        try {
            BurstThreadPriorityEndBurst(tid, sceneIdStr, sink)
            Burst.warnNotInitialized()
        } catch (t: Throwable) {
            AppLog.logError(burstName, "Failed to burstThreadPriorityEnd, sceneId: $sceneIdStr, tid: $tid", t)
        }
        return sink.element
    }

    // 始终返回空数组
    fun getCpuAffinity(sceneId: Int): IntArray {
        Burst.getBurst()
        Burst.warnNotInitialized()
        // Returns the same empty array for every scene id; sceneId is never read.
        return intArrayOf()
    }

    // 始终返回-1
    fun getNice(sceneId: Int): Int {
        Burst.getBurst()
        Burst.warnNotInitialized()
        // Returns a fixed -1 for every scene id; sceneId is never read.
        return -1
    }

}
