/*
 * Routes several unrelated callbacks through one class. Every override casts the single target
 * field to the type its callback needs, so an instance works only for the callback whose type
 * matches its target, and a mismatch shows up as a ClassCastException when that callback fires.
 * The Sentry callback checks for a startup crash marker file and removes it. The fragment-result
 * callback rebuilds a HomeFragment run plan and the global AppState run settings. The RxJava
 * subscription loads a DSL template by name, and the remaining overrides forward their argument to
 * library helpers.
 */
package app.tasks3

import android.os.Bundle
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.graphics.colorspace.TransferParameters
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentResultListener
import app.account3.AccountManager
import app.config4.ConfigSyncManager
import app.dsl.DslTemplateManager
import run.Limit
import run.LimitType
import run.RememberedRunTargets
import app.run3.AppState
import app.run3.RunType
import app.run3.RunSettings
import com.facebook.react.uimanager.NativeViewHierarchyManager
import com.facebook.react.uimanager.UIBlock
import com.dorbevo.sigma.home.HomeFragment
import com.dorbevo.sigma.home.runentry.RunTypeBottomSheetDialogFragment
import com.swmansion.rnscreens.ScreenContainer
import com.swmansion.rnscreens.j_2
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.b2_2
import io.sentry.j0_2
import io.sentry.util.e
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref

class DelegatingListener(
    @JvmField val target: Any,
) : SurfaceRequest.TransformationInfoListener,
    b2_2,
    FragmentResultListener,
    UIBlock,
    ObservableOnSubscribe<Any>,
    e.a_2,
    DoubleFunction {
    // Reports whether the startup crash marker file existed, deleting it if present
    override fun d(): Any {
        val options = target as SentryAndroidOptions
        var result = false
        val outboxPath = options.outboxPath
        if (outboxPath == null) {
            options.logger.log(
                SentryLevel.DEBUG,
                "Outbox path is null, the startup crash marker file does not exist",
            )
        } else {
            val markerFile = File(outboxPath, "startup_crash")
            // If exists or delete throws, the error is logged and false is returned; a delete that
            // merely returns false is logged and the result stays true.
            try {
                val exists = markerFile.exists()

                if (exists) {
                    if (!markerFile.delete()) {
                        options.logger.log(
                            SentryLevel.ERROR,
                            "Failed to delete the startup crash marker file. %s.",
                            markerFile.absolutePath,
                        )
                    }
                }
                result = exists
            } catch (e: Throwable) {
                options.logger.log(
                    SentryLevel.ERROR,
                    "Error reading/deleting the startup crash marker file on the disk",
                    e,
                )
            }
        }
        return result
    }

    /**
     * Writes into the Ref.ObjectRef held as target, so the code that created that reference can
     * read the value after this call.
     */
    override fun e(source: j0_2) {
        (target as Ref.ObjectRef<Any?>).element = source.r()
    }

    /**
     * The cast checks only that target is a Map; key and value types are not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onTransformationInfoUpdate(transformationInfo: SurfaceRequest.TransformationInfo) {
        SurfaceProcessorNode.a(
            target as Map<Consumer<SurfaceProcessorNode.In>?, Executor?>,
            transformationInfo,
        )
    }

    /**
     * Throws NullPointerException if no view hierarchy manager is passed.
     */
    override fun execute(nativeViewHierachyManager: NativeViewHierarchyManager?) {
        val view =
            nativeViewHierachyManager!!.resolveView(
                (target as j_2).reactTag,
            )
        // Views of any other type are left untouched.
        if (view is ScreenContainer) {
            view.f()
        }
    }

    override fun onFragmentResult(
        requestKey: String,
        result: Bundle,
    ) {
        val fragment = target as HomeFragment
        // With multi-entry running disabled the result is ignored, and the fragment keeps its
        // previous plan and refresh flag.
        if (!ConfigSyncManager.isRunningMultiEntryEnabled()) {
            return
        }
        fragment.runPlan = RunTypeBottomSheetDialogFragment.StateBundleCodec.fromBundle(result)
        fragment.needsRefresh = false
        val userId = AccountManager.getUserId2()
        // A different signed-in user gets fresh RunSettings, so targets saved under the previous
        // user are dropped.
        if (AppState.sessionKey != userId) {
            AppState.sessionKey = userId
            AppState.settings = RunSettings()
        }
        val settings = AppState.settings
        fun resolveLimit(): Limit? =
            when (fragment.runPlan.mode) {
                RunType.DISTANCE -> {
                    // The !! throws if a distance plan has no target. Values outside 500 to 300000
                    // inclusive yield no limit; for example, 200 gives null and the saved targets
                    // stay as they were.
                    fragment.runPlan.targetDistanceMeters!!
                        .takeIf { it.toLong() in 500L..300000L }
                        ?.let {
                            Limit(
                                type = LimitType.DISTANCE,
                                value = it.toLong(),
                            )
                        }
                }

                RunType.DURATION -> {
                    fragment.runPlan.targetDurationSeconds!!
                        .takeIf {
                            // Accepts 300 to 86400 seconds, which is 5 minutes to 24 hours; a
                            // missing value throws, as in the distance case.
                            it.toLong() in 300L..86400L
                        }?.let {
                            Limit(
                                type = LimitType.DURATION,
                                value = it.toLong(),
                            )
                        }
                }

                else -> null
            }
        val nextLimit = resolveLimit()
        // Set even when no valid limit was found.
        settings.customized = true
        if (nextLimit != null) {
            // Only the target of the chosen type is replaced, and the other remembered target is
            // copied from the current override; for example, a 5000 m distance keeps the earlier
            // duration.
            settings.override =
                when (nextLimit.type) {
                    LimitType.DISTANCE -> {
                        RememberedRunTargets(
                            distanceMeters = nextLimit.value,
                            durationSeconds = settings.override.durationSeconds,
                        )
                    }

                    LimitType.DURATION -> {
                        RememberedRunTargets(
                            distanceMeters = settings.override.distanceMeters,
                            durationSeconds = nextLimit.value,
                        )
                    }
                }
        }
        // The mode is copied even when no limit was accepted.
        fragment.runTypeState.mode = fragment.runPlan.mode
        fragment.updateEntryText()
        fragment.updateRunPlanState()
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val name = target as String
        // A missing template throws here; Observable.create catches it and passes it to onError
        // instead of emitting an item.
        val templatePackage = DslTemplateManager.loadTemplateByName(name)
            ?: throw IllegalStateException("DSL 加载模板异常：template=null")
        // The package is always sent marked as not downloaded, whatever flag the manager returned
        // it with.
        templatePackage.isDownloaded = false
        emitter.onNext(templatePackage)
    }

    /**
     * Casts target to TransferParameters on every call and returns whatever the helper computes
     * for value.
     */
    override fun invoke(value: Double): Double =
        Rgb.d(
            target as TransferParameters,
            value,
        )
}
