/*
 * Declares native lookups of an integer thread id, for a given Thread or the current thread; the
 * companion initializer constructs one instance when the class is loaded.
 */
package com.lorvodex.rocketboost.optimize.artvm

import jni.NativeLoader

class ArtVmThreadTidHelper  : NativeLoader() {
    private external fun getTidByThread(thread: Thread): Int
    private external fun getCurrentNativeThreadId(): Int

    companion object {
        init {
            ArtVmThreadTidHelper()
        }
    }
}
