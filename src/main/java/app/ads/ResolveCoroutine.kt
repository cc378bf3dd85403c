/*
 * Runs one splash decision as a suspend call. It fetches a decision from
 * DecisionSourceHolder.source within timeoutMillis, matches the chosen creative against the
 * material snapshot, and shows a full-screen static-image dialog over the activity. Each failure
 * before rendering (timeout, fetch error, no-show, missing material) enqueues a typed SplashEvent,
 * flushes SplashBatchEventReporter and then calls onTimeout, so onTimeout is the shared fallback.
 * Once rendering starts, outcomes go through an AdEventListener built from the LaunchTag and
 * onError, and render failures finish the activity instead of calling onTimeout. Because it
 * inflates views and shows a dialog, invoke has to resume on the main thread.
 */
package app.ads

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import app.album.holder.ActionCallback
import app.asset.SplashAssetStore
import app.connect.listener.DismissListener
import app.decision.DecisionRequest
import app.decision.DecisionResponse
import app.decision.SplashEvent
import app.decision.source.DecisionSourceHolder
import app.dispatch5.SwitchedAction
import app.home.RecoveryDialogAction
import app.log.AppLog
import app.pk.observers.StateActionHandler
import app.recovery2.DeferredTask
import app.run3.TargetAdjustOrLandingClickListener
import app.splash.batch.SplashBatchEventReporter
import app.splash.batch.SplashEventQueue
import app.splash.material.MaterialSnapshot
import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.R
import com.dorbevo.sigma.splash.runtime.render.StaticImageRenderer
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import splash.ui.RenderMaterial
import splash.ui.SplashBackgroundClickListener
import splash.ui.SplashSkipClickListener
import splash.ui.SplashSwipeUpAction
import splash.ui.StaticImageLoadListener

/**
 * Holds everything one decision run needs; when config is null no material can match, so a SHOW
 * decision ends as MATERIAL_MISS.
 */
class ResolveCoroutine(
    private val timeoutMillis: Long,
    private val onTimeout: () -> Unit,
    private val activity: AppCompatActivity,
    private val config: MaterialSnapshot?,
    private val onError: (String) -> Unit,
    private val request: DecisionRequest,
) {
    /**
     * Declared as an operator so an instance is called like a suspend function; it returns once
     * the dialog is shown or an exit path has run, not when the splash ends.
     */
    suspend operator fun invoke() {
        /* 逻辑：
         1. 在超时限制内调决策源
         2. NO_SHOW / null → 完成
         3. SHOW 且有 creative → 校验素材 → 渲染
         */
        val decision: DecisionResponse? = try {
            // On overrun withTimeout throws TimeoutCancellationException, a CancellationException
            // subclass; catching it first reports a timeout instead of letting the generic branch
            // rethrow it.
            withTimeout(timeoutMillis) { DecisionSourceHolder.source.fetchDecision(request) }
        } catch (e: TimeoutCancellationException) {
            AppLog.logWarn("SplashCoordinator", "decision timeout(${timeoutMillis}ms)")
            // No decision exists yet, so the event carries empty IDs and only a fresh random
            // eventId.
            SplashEventQueue.enqueue(
                SplashEvent(
                    decisionId = "", campaignId = "", creativeId = "",
                    eventId = UUID.randomUUID().toString(), type = "DECISION_TIMEOUT",
                    attributes = emptyMap()
                )
            )
            // Flush comes before onTimeout on every exit path, so the queued event is handed to
            // the reporter before control goes back to the caller.
            SplashBatchEventReporter.flush()
            onTimeout()
            return
        } catch (e: Exception) {
            // 取消异常继续抛出，其他异常记日志后降级
            if (e is CancellationException) throw e
            AppLog.logError("SplashCoordinator", "decision error: ${e.message}", e)
            // The exception message is kept as the "msg" attribute, with a fixed text when the
            // message is null.
            SplashEventQueue.enqueue(
                SplashEvent(
                    decisionId = "", campaignId = "", creativeId = "",
                    eventId = UUID.randomUUID().toString(), type = "DECISION_ERROR",
                    attributes = mapOf("msg" to (e.message ?: "decision exception"))
                )
            )
            SplashBatchEventReporter.flush()
            onTimeout()
            return
        }

        // ── 决策非展示 → 完成 ───────────────────────────────────
        val creative = decision?.creative
        // Any response other than SHOW, or a SHOW without a creative, is treated as no-show; the
        // decisionId is still recorded when a response exists.
        if (decision == null || decision.decision != "SHOW" || creative == null) {
            AppLog.logInfo("SplashCoordinator", "decision NO_SHOW/null")
            SplashEventQueue.enqueue(
                SplashEvent(
                    decisionId = decision?.decisionId ?: "",
                    campaignId = "", creativeId = "",
                    eventId = UUID.randomUUID().toString(), type = "DECISION_NO_SHOW",
                    attributes = emptyMap()
                )
            )
            SplashBatchEventReporter.flush()
            onTimeout()
            return
        }

        // ── 构造 LaunchTag ──────────────────────────────────────
        val launchTag = LaunchTag(
            decisionId = decision.decisionId,
            campaignId = creative.campaignId,
            creativeId = creative.creativeId
        )

        // ── 校验素材 + 构造 RenderMaterial ─────────────────────
        val material = config?.materials?.find { it.creativeId == creative.creativeId }
        // The creative must match a snapshot material by creativeId that has at least one asset;
        // if IDs repeat, find takes the first match.
        val renderMaterial = if (material == null || material.assets.isEmpty()) {
            null
        } else {
            // Only an asset with id "main" that is also flagged required counts as the image; an
            // optional main asset ends as MATERIAL_MISS just like an absent one.
            val mainAsset = material.assets.find { it.assetId == "main" && it.required }
            if (mainAsset == null) {
                AppLog.logWarn("SplashCoordinator", "no required main asset in creativeId=${creative.creativeId}")
                null
            } else {
                // The background image is optional: the asset ID must be non-empty, resolve to an
                // asset of the same material, and point to a decodable file, otherwise bgFile is
                // null and rendering goes on without it.
                val bgUrl = creative.landingBtn?.bgImageAssetId?.takeIf { it.isNotEmpty() }
                val bgFile = bgUrl?.let { id ->
                    material.assets.find { it.assetId == id }?.url
                        ?.takeIf { SplashAssetStore.isDecodable(SplashAssetStore.assetFile(it)) }
                        ?.let { SplashAssetStore.assetFile(it) }
                }
                // The main image file is only resolved here; whether it exists is checked at
                // render time, where a missing file finishes the activity rather than calling
                // onTimeout.
                RenderMaterial(
                    deeplink = creative.deeplink,
                    // duration_ms <= 0 时回退 5s
                    durationMs = if (creative.durationMs > 0) creative.durationMs else 5000L,
                    skippable = creative.skippable,
                    imageFile = SplashAssetStore.assetFile(mainAsset.url),
                    landingBtn = creative.landingBtn,
                    bgImageFile = bgFile,
                    swipeUpEnabled = creative.interaction?.swipeUp?.enabled ?: false,
                    // swipeUp.deeplink 非空优先，否则回退 landingBtn.deeplink，再回退 creative.deeplink
                    swipeUpDeeplink = creative.interaction?.swipeUp?.deeplink
                        ?.takeIf { it.isNotEmpty() }
                        ?: creative.landingBtn?.deeplink?.takeIf { it.isNotEmpty() }
                        ?: creative.deeplink
                )
            }
        }
        // Both a missing material and a missing required main asset end here, so MATERIAL_MISS
        // covers either case and carries the full LaunchTag IDs.
        if (renderMaterial == null) {
            AppLog.logWarn("SplashCoordinator", "material miss creativeId=${creative.creativeId}")
            SplashEventQueue.enqueue(
                SplashEvent(
                    decisionId = launchTag.decisionId, campaignId = launchTag.campaignId,
                    creativeId = launchTag.creativeId, eventId = UUID.randomUUID().toString(),
                    type = "MATERIAL_MISS", attributes = emptyMap()
                )
            )
            SplashBatchEventReporter.flush()
            onTimeout()
            return
        }

        // ── 构造 AdEventListener ────────────────────────────────
        val listener = AdEventListener(launchTag, onError)

        // ── 分发渲染 ───────────────────────────────────────────
        when (creative.materialType) {
            "STATIC_IMAGE" -> {
                // Declared outside the try so the catch block can tear down a dialog created
                // before the failure; null means no dialog exists yet.
                var windowDialog: Dialog? = null
                try {
                    val view = activity.layoutInflater.inflate(R.layout.dialog_splash_runtime, null)
                    val backgroundImg: ImageView = view.findViewById(R.id.splash_runtime_bg_iv)
                    val skipTv: TextView = view.findViewById(R.id.splash_runtime_skip_tv)
                    val landingTv: TextView = view.findViewById(R.id.splash_runtime_cta_tv)
                    val density = activity.resources.displayMetrics.density
                    val statusBarHeight = ImmersionBar.getStatusBarHeight(activity)
                    (skipTv.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        // Skip label sits 18dp below the status bar; at density 3.0 that
                        // adds 54px.
                        topMargin = statusBarHeight + (18 * density).toInt()
                        // Assigning the params back makes the view pick up the changed margin.
                        skipTv.layoutParams = this
                    }
                    StaticImageRenderer.applyScaleType(
                        activity,
                        backgroundImg
                    )
                    val imageFile = renderMaterial.imageFile
                    // A missing image aborts before any dialog exists: the listener gets onError,
                    // then onRender(null), and the activity is finished.
                    if (imageFile == null || !imageFile.exists()) {
                        listener.onError("no image file")
                        listener.onRender(null)
                        activity.finish()
                        return
                    }
                    // Back presses and outside touches do not cancel the dialog, so it closes only
                    // through code.
                    val dialog = Dialog(activity, R.style.DialogFullScreenTheme).apply {
                        setCancelable(false)
                    }
                    windowDialog = dialog

                    // One mutable flag object is shared by ActionCallback and
                    // RecoveryDialogAction, so both see the same value.
                    val skipEventDispatcher = Ref.BooleanRef()
                    val skipEventCallback = ActionCallback(
                        skipEventDispatcher,
                        listener,
                        activity,
                        dialog,
                        2
                    )
                    // Whole seconds, truncated, at least 1: 5000 ms gives 5, 2500 ms gives 2, and
                    // 800 ms gives 0, which is raised to 1.
                    val countDownSeconds = (renderMaterial.durationMs / 1000L).toInt().coerceAtLeast(1)
                    val skipHandler = StateActionHandler(
                        skipTv,
                        5
                    )
                    val onComplete = SwitchedAction(
                        15,
                        listener,
                        skipEventCallback
                    )
                    // The first lambda forwards its seconds value to skipHandler and the second
                    // runs onComplete; this same countdown instance is passed to every click and
                    // swipe handler and to the dismiss listener.
                    val accurateCountDown =
                        StaticImageRenderer.AccurateCountDown(
                            countDownSeconds,
                            { seconds: Int -> skipHandler(seconds) },
                            { onComplete() }
                        )
                    accurateCountDown.attachToActivity(activity)
                    // Skip is shown only for skippable creatives, and its clicks are debounced
                    // with a 500 ms window.
                    if (renderMaterial.skippable) {
                        skipTv.visibility = View.VISIBLE
                        ClickUtils.applySingleDebouncing(
                            skipTv,
                            500L,
                            SplashSkipClickListener(
                                accurateCountDown,
                                listener,
                                skipEventCallback
                            )
                        )
                    } else {
                        skipTv.visibility = View.GONE
                    }
                    // Background taps are wired only when a deeplink exists; with an empty
                    // deeplink the image gets no click listener.
                    if (renderMaterial.deeplink.isNotEmpty()) {
                        ClickUtils.applySingleDebouncing(
                            backgroundImg,
                            500L,
                            SplashBackgroundClickListener(
                                accurateCountDown,
                                listener,
                                skipEventCallback,
                                renderMaterial
                            )
                        )
                    }
                    val landingBtn = renderMaterial.landingBtn
                    // The CTA appears only when landingBtn exists, is flagged show, and has both
                    // text and a deeplink; failing any check hides it.
                    if (landingBtn != null && landingBtn.show && landingBtn.text.isNotEmpty() && landingBtn.deeplink.isNotEmpty()) {
                        landingTv.visibility = View.VISIBLE
                        StaticImageRenderer.bindLandingButton(
                            activity,
                            landingTv,
                            landingBtn,
                            renderMaterial.bgImageFile,
                            listener
                        )
                        ClickUtils.applySingleDebouncing(
                            landingTv,
                            500L,
                            TargetAdjustOrLandingClickListener(
                                accurateCountDown,
                                listener,
                                skipEventCallback,
                                landingBtn
                            )
                        )
                    } else {
                        landingTv.visibility = View.GONE
                    }
                    // Swipe-up needs the flag and a non-empty deeplink; because swipeUpDeeplink
                    // falls back through landingBtn to creative.deeplink, it is empty only when
                    // creative.deeplink is empty and neither earlier source gave a non-empty
                    // value.
                    val finalContentView = StaticImageRenderer.createSwipeLayout(
                        activity, view, renderMaterial.swipeUpEnabled && renderMaterial.swipeUpDeeplink.isNotEmpty(),
                        SplashSwipeUpAction(
                            accurateCountDown,
                            listener,
                            skipEventCallback,
                            renderMaterial
                        )
                    )
                    // A separate flag from skipEventDispatcher, used only by the dismiss action.
                    val dialogEventDismiss = Ref.BooleanRef()
                    val dismissAction = RecoveryDialogAction(
                        activity, dialogEventDismiss, skipEventDispatcher, listener,
                        accurateCountDown, 1
                    )
                    // Registered before show, so any dismissal, including the one in the catch
                    // block, reaches DismissListener.
                    dialog.setOnDismissListener(DismissListener(accurateCountDown, 1))
                    dialog.setContentView(finalContentView)
                    dialog.show()
                    // MATCH_PARENT on both axes plus setDecorFitsSystemWindows(false) lets the
                    // dialog content draw edge to edge behind the system bars.
                    dialog.window?.apply {
                        setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )

                        WindowCompat.setDecorFitsSystemWindows(this, false)

                        val bar = ImmersionBar.with(activity, dialog)
                        bar.transparentStatusBar()
                        bar.transparentNavigationBar()
                        bar.transparentBar()
                        // The navigation bar stays visible though transparent, and the status bar
                        // alpha is zero; init applies these settings.
                        bar.barParams.hideNavigationBar = false
                        bar.barParams.statusBarAlpha = 0f
                        bar.init()
                    }
                    // The image loads asynchronously; StaticImageLoadListener gets the load result
                    // together with dismissAction.
                    Glide.with(activity)
                        .asDrawable()
                        .load(imageFile)
                        .listener(
                            StaticImageLoadListener(
                                listener,
                                skipEventCallback,
                                backgroundImg,
                                dismissAction
                            )
                        )
                        .into(backgroundImg)
                    // The DeferredTask wrapping dismissAction runs on the view's handler 800 ms
                    // later, whether or not the Glide load has finished.
                    backgroundImg.postDelayed(DeferredTask(1, dismissAction), 800L)
                } catch (e: Exception) {
                    AppLog.logError("StaticImageRenderer", "render failed: ${e.message}", e)
                    listener.onError(e.message ?: "render exception")
                    // Cleanup releases ImmersionBar state and dismisses the dialog only if it is
                    // showing; its own failures are logged so onRender(null) and finish still run.
                    windowDialog?.let {
                        try {
                            ImmersionBar.destroy(activity, it)
                            if (it.isShowing) it.dismiss()
                        } catch (e2: Exception) {
                            AppLog.logError("StaticImageRenderer", "dismiss failed: ${e2.message}", e2)
                        }
                    }
                    // Same ending order as the missing-image path: error, null render, then
                    // finish.
                    listener.onRender(null)
                    activity.finish()
                }
            }
            else -> {
                // Any type other than STATIC_IMAGE reports an error and falls back to onTimeout,
                // without enqueuing an event or flushing.
                AppLog.logWarn("SplashRendererRegistry", "unsupported material_type=${creative.materialType}")
                listener.onError("unsupported material_type=${creative.materialType}")
                onTimeout()
            }
        }
    }
}
