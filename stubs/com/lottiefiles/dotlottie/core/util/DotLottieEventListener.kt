// Stands in for dotLottie's (not served) playback event listener: the events the app's views receive.
package com.lottiefiles.dotlottie.core.util

interface DotLottieEventListener {
    fun onPlay() {}
    fun onPause() {}
    fun onStop() {}
    fun onComplete() {}
    fun onEnd() {}
    fun onRepeat() {}
    fun onSeek() {}
    fun onRender() {}
    fun onResize() {}
    fun onFrameChanged() {}
    fun onReady() {}
    fun onDestroy() {}
    fun onError(throwable: Throwable) {}
}
