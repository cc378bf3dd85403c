/*
 * Reads a JSON animation config file on a background scheduler, stores the resolved config and
 * video path, and then, on the main thread, passes that path to the String overload of startPlay
 * that concrete players implement. The fields videoConfig, videoPath and onPlayListener are shared
 * with subclasses, which read them during playback. Failures are reported through onPlayListener
 * with code 2 when a file is missing, 4 when the path is empty and 5 when parsing throws. release
 * only cancels a pending parse.
 */
package com.lorvodex.xyalphaplayer.player

import android.text.TextUtils
import android.util.Log
import async.BackgroundSchedulers
import com.lorvodex.xyalphaplayer.resolver.AnimationConfigBean
import com.lorvodex.xyalphaplayer.resolver.AnimationSettingResolver
import java.io.File
import java.io.FileNotFoundException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions

abstract class AbsAnimationPlayer : AnimationPlayer {

    var videoConfig: AnimationConfigBean? = null
    private var parseJsonDisposable: Disposable? = null
    var onPlayListener: AnimationPlayListener? = null
    var videoPath = ""

    override fun startPlay(file: File, loop: Boolean) {
        Log.i("XYAnimation", "startPlay -- jsonParentFile -- ${file.path}")
        if (file.exists()) {
            // Disposing the earlier parse first means only the most recent file can start
            // playback, instead of two parses racing and both starting the player.
            parseJsonDisposable?.dispose()
            // Parse the config off the main thread, then start playback on the main thread
            parseJsonDisposable = Observable.just(file)
                .subscribeOn(BackgroundSchedulers.workScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ parseFile ->
                    val setting = AnimationSettingResolver(parseFile)
                    // The triple holds the config as first, the video path as second, and as third
                    // the exception handed to the listener if the path turns out unusable.
                    val settingBean = setting.getVideoConfig()
                    Log.i("XYAnimation", "startPlay -- url: ${settingBean.first}")
                    videoConfig = settingBean.first
                    videoPath = settingBean.second
                    // An empty path is reported with code 4. A path to a file that does not exist
                    // gets code 2, the same code used when the JSON file is missing.
                    if (TextUtils.isEmpty(settingBean.second)) {
                        onPlayListener?.onError(
                            videoPath,
                            4,
                            settingBean.third
                        )
                    } else {
                        val videoFile = File(settingBean.second)
                        if (!videoFile.exists()) {
                            onPlayListener?.onError(
                                videoPath,
                                2,
                                settingBean.third
                            )
                        } else {
                            // This runs on the main thread and goes to the String overload, so the
                            // subclass does the real player setup.
                            startPlay(settingBean.second, loop)
                        }
                    }
                }, {
                    // Any exception thrown while resolving the config ends up here and is reported
                    // with code 5 and an empty path.
                    Log.i("XYAnimation", "startPlay -- onError: ERROR_CODE_PARSE_ERROR")
                    onPlayListener?.onError(
                        "",
                        5,
                        FileNotFoundException(".json file's parse error!!!")
                    )
                }, Functions.EMPTY_ACTION)
        } else {
            onPlayListener?.onError(
                "",
                2,
                FileNotFoundException(".json file's parent not found!!!")
            )
        }
    }

    override fun getUrl(): String {
        return videoPath
    }

    override fun setOnAnimationPlayListener(listener: AnimationPlayListener) {
        onPlayListener = listener
    }

    override fun setVolume(left: Float, right: Float) {
        super.setVolume(left, right)
    }

    override fun release() {
        parseJsonDisposable?.dispose()
    }

}
