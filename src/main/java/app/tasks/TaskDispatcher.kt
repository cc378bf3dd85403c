/*
 * Runs one of many unrelated actions chosen by an integer kind, on a payload whose expected type
 * depends on that kind. The kind and payload are fixed when the object is built, so every call to
 * invoke repeats the same branch. Some branches only cause side effects and return Unit; others
 * return a value they look up or build, such as a system service, a count, a list or a repository.
 * A payload of the wrong type for its kind makes that branch's cast throw, and any kind without
 * its own branch falls to the last one.
 */
package app.tasks

import album.thumbnail.MediaThumbnailLoader
import android.app.NotificationManager
import android.os.Parcelable
import androidx.activity.ActionRunnable
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.fragment.app.FragmentActivity
import app.download5.SwitchCallback
import app.valleno.upload.ImageGenerateResultCoordinator
import app.locale.LanguageHelper
import app.log.AppLog
import app.recovery2.PublishRegistry
import app.trainingplan.ui.heroBaseHeight
import app.voice2.VoiceSettingsRepository
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.sellafen.slytherin.biz_common.upgrade.service.ApkDownloadService
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.dorbevo.sigma.account.fragment.onboard.StepFourFragment
import com.dorbevo.sigma.album.select.widget.MaterialSelectItemLayout
import com.dorbevo.sigma.app.SigmaTemplateDownloader
import com.dorbevo.sigma.chat.binder.UserMessageActionListener
import com.dorbevo.sigma.chat.markdown.PartialUpdateMarkwonAdapter
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.chat.page.ChatViewModel
import com.dorbevo.sigma.connect.fragment.DataImportFragment
import com.dorbevo.sigma.databinding.ItemTimeLuckDayBinding
import com.dorbevo.sigma.valleno.PersonTrackValleNoFragment
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.home.view.TimeLuckWeekView
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.fragment.ValleNoFragment
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment
import com.dorbevo.sigma.run.fragment.RunCameraFragment
import com.dorbevo.sigma.run.notification.RunNotificationService
import com.dorbevo.sigma.run.pk.PKRankingFragment
import com.dorbevo.sigma.run.pk.UserRankingListInfoDialog
import com.dorbevo.sigma.trail.model.SportInitData
import com.dorbevo.sigma.voice.ui.SpeakerSettingsActivity
import com.lorvodex.utils.XYUtilsCenter
import duplicate.DuplicateDataDialogManager
import kotlin.jvm.internal.Ref

/**
 * Holds a payload and a branch number; as a () -> Any? it can be passed wherever a no-argument
 * function is expected.
 */
class TaskDispatcher(
    private val payload: Any?,
    private val kind: Int,
) : (() -> Any?) {
    /**
     * Each branch first casts payload, so a null or wrong-typed payload throws there; after the
     * cast, the rest of the branch uses payload as that type.
     */
    override fun invoke(): Any? {
        // Effect-only branches end in Unit; the others return their last expression, e.g. kind 9
        // returns an Int item count and kind 15 a list of seven holders.
        return when (kind) {
            0 -> {
                payload as ApkDownloadService
                // Looks the notification service up by its string name and casts the result to
                // NotificationManager.
                payload.getSystemService("notification") as NotificationManager
            }

            1 -> {
                payload as FragmentActivity

                // The page address gets the application's current language code as its lang query
                // parameter, read from the application rather than from the activity.
                WebViewActivity.start(
                    payload,
                    "https://www.app.example/privacy" + "?lang=" + LanguageHelper
                        .getLanguageCode(XYUtilsCenter.getApplication()),
                    "",
                    "onboarding_html_page",
                    "onboarding_page",
                    84238,
                    "2",
                    null
                )
                Unit
            }

            2 -> {
                payload as StepFourFragment
                val banner = payload.viewBinding.bannerStepfour
                // Looping is switched on before start, so the banner starts with looping already
                // set.
                banner.isLooping = true
                banner.start()
                Unit
            }

            3 -> {
                payload as MaterialSelectItemLayout
                val size = MaterialSelectItemLayout.itemWidth
                // Returns a new loader built on the layout's context, which must be a BaseActivity
                // or this cast throws.
                MediaThumbnailLoader(payload.context as BaseActivity, null)
            }

            4 -> {
                // The cast expression itself is the branch result, so this kind returns the
                // downloader unchanged.
                payload as SigmaTemplateDownloader
            }

            5 -> {
                payload as UserMessageActionListener
                // The auto-scroll's end: the selection reacts as to a stopped scroll.
                payload.onScrollStop()
                Unit
            }

            6 -> {
                payload as PartialUpdateMarkwonAdapter.NodeWrapper
                // The wrapper's structural string, built by its own content lazy.
                payload.content.value
            }

            7 -> {
                payload as ChatFragment
                // The connection is stopped after a 2000 ms delay rather than at once.
                payload.viewModel.stopConnection(delayMillis = 2000L)
                Unit
            }

            8 -> {
                payload as ChatViewModel
                // The callback passed in is built from the same view model with its own kind
                // number.
                payload.removeLastMessageRecommendations(SwitchCallback(payload, 7))
                Unit
            }

            9 -> {
                payload as LazyListState
                // Reflects the last measured layout, not any change made since.
                payload.layoutInfo.totalItemsCount
            }

            10 -> {
                payload as List<*>
                val size = heroBaseHeight
                // Returns the list's element count, 0 for an empty list.
                payload.size
            }

            11 -> {
                payload as MutableIntState
                payload.intValue
            }

            12 -> {
                payload as DataImportFragment
                // Returns a new holder that wraps the import screen's RecyclerView.
                DuplicateDataDialogManager.RecyclerViewHolder(payload.viewBinding.rcvImport)
            }

            13 -> {
                payload as PersonTrackValleNoFragment
                PersonTrackValleNoFragment.FragmentFactory
                // Falls back to an empty list when the fragment has no arguments or nothing is
                // stored under that key, so the result is never null.
                payload.arguments?.getParcelableArrayList<Parcelable>("key_args_list") ?: emptyList<Parcelable>()
            }

            14 -> {
                payload as HomeActivity
                // This kind only logs a fixed message and returns; it starts nothing.
                AppLog.logInfo(payload.logTag, "从系统设置返回，本次不自动续接开跑，等待用户再次点击开跑")
                Unit
            }

            15 -> {
                payload as TimeLuckWeekView
                // Builds one holder per day view, from itemDay1 to itemDay7 in that order, so the list
                // always has seven entries.
                listOf(
                    TimeLuckWeekView.DayHolder(ItemTimeLuckDayBinding.bind(payload.binding.itemDay1.root)),
                    TimeLuckWeekView.DayHolder(ItemTimeLuckDayBinding.bind(payload.binding.itemDay2.root)),
                    TimeLuckWeekView.DayHolder(ItemTimeLuckDayBinding.bind(payload.binding.itemDay3.root)),
                    TimeLuckWeekView.DayHolder(ItemTimeLuckDayBinding.bind(payload.binding.itemDay4.root)),
                    TimeLuckWeekView.DayHolder(ItemTimeLuckDayBinding.bind(payload.binding.itemDay5.root)),
                    TimeLuckWeekView.DayHolder(ItemTimeLuckDayBinding.bind(payload.binding.itemDay6.root)),
                    TimeLuckWeekView.DayHolder(ItemTimeLuckDayBinding.bind(payload.binding.itemDay7.root)),
                )
            }

            16 -> {
                payload as StartRunActivity
                // The pending end-attempt context is handed over before it is cleared; clearing it
                // first would pass null.
                payload.runEndController.onUserContinueRunning(payload.endAttemptContext)
                // Clearing it means a later call passes null instead of the same context again.
                payload.endAttemptContext = null
                Unit
            }

            17 -> {
                payload as ValleNoFragment
                // Copied to a local val so the null check below smart-casts it for the call.
                val noteId = payload.noteId
                // When there is no note id, no failure is reported and the branch just returns
                // Unit.
                if (noteId != null) {
                    ImageGenerateResultCoordinator.reportFailed(
                        noteId,
                        payload.source,
                        "截图失败",
                        "截图超时未收到SDK回调",
                    )
                }
                Unit
            }

            18 -> {
                payload as SportInitData
                // Abandons the registry entry for this data's note id, with "end_recovery" as the
                // reason.
                PublishRegistry.getInstance().abandon(payload.noteId, "end_recovery")
                Unit
            }

            19 -> {
                payload as MarathonCameraFragment
                MarathonCameraFragment.Factory
                // When the fragment has no activity, the safe call skips the post and nothing
                // runs.
                payload.activity?.runOnUiThread(ActionRunnable(payload, 23))
                Unit
            }

            20 -> {
                payload as RunCameraFragment
                val container = payload.previewContainer
                val cameraManager = container.cameraManager
                // The camera is switched, and the debug line logged, only when both the provider
                // and the camera are present; otherwise nothing happens.
                if (cameraManager.cameraProvider != null && cameraManager.camera != null) {
                    container.switchCamera(payload)

                    AppLog.logDebug("RunCameraFragment", "Switching camera with CameraX")
                }

                Unit
            }

            21 -> {
                payload as RunNotificationService
                // The service is shut down with a fixed reason first, and its notification is
                // removed afterwards.
                payload.shutdownWithReason("server_auto_end")
                payload.removeAndSetNotificationGone(true)
                Unit
            }

            22 -> {
                payload as PKRankingFragment
                payload.loadMore()
                Unit
            }

            23 -> {
                payload as UserRankingListInfoDialog
                val companion = UserRankingListInfoDialog.Companion
                payload.loadData()
                Unit
            }

            24 -> {
                payload as Ref.BooleanRef
                // Whoever holds the same Ref sees the flag become true after this call.
                payload.element = true
                Unit
            }

            else -> {
                // Reached for every kind outside 0 to 24, negative numbers included.
                payload as SpeakerSettingsActivity
                // Returns the repository looked up from the activity's application context.
                VoiceSettingsRepository.getInstance(payload.getApplicationContext())
            }
        }
    }
}
