/*
 * Binds template props onto a Lottie animation view: the path or its dark variant, an optional
 * image-assets folder, looping, speed, repeat and render mode, and then playback. Both
 * applyAllProps and updateProps lead into renderLottie, and updateProps first narrows auto_play to
 * a real value change. currentPath is the only state kept across renders, and it decides whether
 * the source is reloaded and replayed. Load, folder and parse failures are each wrapped in a
 * DslErrorTask and dispatched the same way.
 */
package com.lorvodex.android.sellavel.kitt.component

import android.animation.ValueAnimator
import android.view.View
import app.canvas.component.ImageAssetLoader
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.RenderMode
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.render.ComponentKind
import render.SafeNumberParser
import render.TemplateUtils
import canvas.style.Visibility
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class DslLottieComponent(canvasContext: CanvasContext) : DslComponent<View>(canvasContext) {

    /**
     * Holds the last path handed to the view. It starts empty, so a template with no path never
     * triggers a load or a path-driven play.
     */
    private var currentPath = ""
    /**
     * One instance is shared across renders, and renderLottie registers this same listener every
     * time.
     */
    private val errorListener = ResultErrorListener()

    override fun getType(): String {
        return "LottieView"
    }

    override fun applyAllProps(props: Map<String, Any?>) {
        renderLottie(props, props.keys)
    }

    override fun updateProps(
        changedKeys: List<String>,
        props: Map<String, Any?>,
        prevProps: Map<String, Any?>
    ) {
        super.updateProps(changedKeys, props, prevProps)
        // Every changed key is kept except auto_play, which counts only when its value really
        // differs from prevProps. For example, auto_play true to true is dropped, so the animation
        // is not replayed.
        val changedHashSet = HashSet<String>()
        for (key in changedKeys) {
            if (key == "auto_play") {
                if (props[key] != prevProps[key]) {
                    changedHashSet.add(key)
                }
            } else {
                changedHashSet.add(key)
            }
        }
        renderLottie(props, changedHashSet)
    }

    override fun newView(): View {
        return LottieAnimationView(canvasContext.context)
    }

    private fun renderLottie(props: Map<String, Any?>, changedKeys: Set<String>) {
        // The cast relies on newView always returning a LottieAnimationView.
        val lottieView = view as LottieAnimationView

        // This only ever sets VISIBLE, so a GONE left by an earlier failure stays unless the
        // common attributes say VISIBLE.
        if (commonAttributes.visibility == Visibility.VISIBLE) {
            lottieView.visibility = View.VISIBLE
        }

        var path = TemplateUtils.safeToString(props["path"], "")
        // dark mode
        val darkPath = TemplateUtils.safeToString(props["path_dark"], "")
        // The dark path replaces the normal one only in ContainerKind render context and only when
        // it is non-empty.
        if (renderContext == ComponentKind.ContainerKind && darkPath.isNotEmpty()) {
            path = darkPath
        }
        // The source is reloaded and replayed only when the resolved path differs from the last
        // one. A re-render with the same path keeps the current source and progress.
        val shouldPlay = currentPath != path
        currentPath = path
        if (shouldPlay) {
            // lottie 的资源路径被修改，重新设置 lottie 路径
            if (!SellaVel.getInstance().expProvider.lottieShowFirstFrameWhenPlay(false)) {
                lottieView.progress = 0f
            }

            // Lottie fetches HTTP URLs itself. Any other path is opened as a local file via
            // info.resolvePath. Both cases use the raw path as the cache key.
            if (TemplateUtils.isHttpUrl(path)) {
                lottieView.setAnimationFromUrl(path, path)
            } else {
                try {
                    val inputStream = FileInputStream(info.resolvePath(path))
                    lottieView.setAnimation(inputStream, path)
                } catch (e: IOException) {
                    // A missing or unreadable file hides the view. currentPath is already updated,
                    // so the same path is not retried on the next render.
                    lottieView.visibility = View.GONE
                    val task = DslLogger.DslErrorTask("DslLottieComponent", e, IllegalPathMessage)
                    // When logging is enabled, the task goes to the background dispatcher;
                    // otherwise it runs at once on this thread.
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(task)
                    } else {
                        task.invoke()
                    }
                    SellaVel.getInstance()
                }
            }
        }
        // The folder is checked on every render, not only on a path change. A missing or
        // non-directory folder hides the view, and a real directory gets an ImageAssetLoader.
        val folder = TemplateUtils.safeToString(props["image_assets_folder"], "")
        if (folder.isNotEmpty()) {
            val file = File(info.resolvePath(folder))
            if (!file.exists() || !file.isDirectory) {
                lottieView.visibility = View.GONE
                val task = DslLogger.DslErrorTask("DslLottieComponent", null, IllegalFolderMessage(file))
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(task)
                } else {
                    task.invoke()
                }
                SellaVel.getInstance()
            } else {
                lottieView.setImageAssetDelegate(ImageAssetLoader(file))
            }
        }
        if (props.containsKey("loop")) {
            // loop applies only when the key is present: true repeats forever, and false plays
            // once with a repeat count of 0.
            val loop = TemplateUtils.safeToBoolean(props["loop"], false)
            lottieView.setRepeatCount(if (loop) ValueAnimator.INFINITE else 0)
        }

        // Speed is set on every render and falls back to 1 when the prop is absent or unparsable.
        lottieView.setSpeed(
            SafeNumberParser.safeToFloat(props["speed"], 1f)
        )

        // This runs after loop and so overrides it. A value of 0 means infinite and 3 gives three
        // repeats, while the -1 fallback or any negative value leaves the earlier count as it is.
        if (props.containsKey("repeat_count")) {
            val repeatCount = SafeNumberParser.safeToInt(-1, props["repeat_count"])
            if (repeatCount == 0) {
                lottieView.repeatCount = ValueAnimator.INFINITE
            } else if (repeatCount > 0) {
                lottieView.repeatCount = repeatCount
            }
        }

        if (props.containsKey("repeat_mode")) {
            // This is applied last. "infinite" also forces an infinite count over loop and
            // repeat_count, and unknown values fall back to RESTART.
            when (TemplateUtils.safeToStringEmpty(props["repeat_mode"])) {
                "infinite" -> {
                    lottieView.repeatCount = ValueAnimator.INFINITE
                    lottieView.repeatMode = ValueAnimator.RESTART
                }

                "restart" -> {
                    lottieView.repeatMode = ValueAnimator.RESTART
                }

                "reverse" -> {
                    lottieView.repeatMode = ValueAnimator.REVERSE
                }

                else -> {
                    lottieView.repeatMode = ValueAnimator.RESTART
                }
            }
        }

        if (props.containsKey("render_mode")) {
            // 1 selects hardware and 2 software. Zero, a missing or unparsable value, or any other
            // number gives automatic.
            val renderMode = when (SafeNumberParser.safeToInt(0, props["render_mode"])) {
                1 -> RenderMode.HARDWARE
                2 -> RenderMode.SOFTWARE
                else -> RenderMode.AUTOMATIC
            }
            lottieView.setRenderMode(renderMode)
        }
        lottieView.setFailureListener(errorListener)

        if (TemplateUtils.safeToBoolean(props["auto_play"], true)) {
            if (shouldPlay) {
                lottieView.playAnimation()
            } else if (changedKeys.contains("auto_play")) {
                // auto_play 参数变更
                lottieView.playAnimation()
            }
        }
    }

    private class ResultErrorListener : LottieListener<Throwable> {
        override fun onResult(result: Throwable) {
            // Each Lottie failure is wrapped as a ParseErrorMessage and dispatched like the load
            // errors.
            val task = DslLogger.DslErrorTask("DslLottieComponent", null, ParseErrorMessage(result))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        }
    }
}
