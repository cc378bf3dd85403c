/*
 * Declares native calls that set, read and reset the CPU set of a thread id; the companion
 * initializer constructs one instance when the class is first loaded.
 */
package com.lorvodex.rocketboost.optimize.artvm

import jni.NativeLoader

class ThreadCpuAffinityManager : NativeLoader() {

    companion object {
        init {
            ThreadCpuAffinityManager()
        }
    }

    private external fun setCpuAffinity(tid: Int, cpuSet: IntArray): Boolean
    private external fun getCpuAffinity(tid: Int): IntArray
    private external fun resetCpuAffinity(tid: Int): Boolean
}
