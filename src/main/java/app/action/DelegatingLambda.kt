/*
 * Runs one small action, or builds one value, for a target object, picked by an integer kind. When
 * invoked, the object casts its target to the type that branch expects and returns the branch's
 * result, which is Unit for side-effect-only branches. The branches share no state with each
 * other. Any shared state lives in singletons such as SessionManager, AccountManager and
 * ApplicationScope. Pairing a kind with a target of the wrong type fails with ClassCastException
 * at the cast. Kind 20 has no branch of its own, so it falls into the final else branch.
 */
package app.action

import app.account3.AccountManager
import account.AccountSync
import analytics.events.ActionRegistry
import album.repo.AlbumRepo
import app.zalnoren.proto.EventType
import android.Manifest
import android.app.Application
import android.content.ContentUris
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.filter.FilterProgressDialog
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.hjq.toast.Toaster
import com.dorbevo.sigma.EntryActivity
import com.dorbevo.sigma.account.login.SNSLoginActivity
import com.dorbevo.sigma.album.api.data.FileCompat
import com.dorbevo.sigma.camvault.R
import com.dorbevo.sigma.connect.R as ConnectR
import com.lorvodex.utils.XYUtilsCenter
import app.run3.Debouncer
import app.network.Hasher
import app.health.model.TitleBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.locale.LanguageHelper
import app.log.AppLog
import app.dispatch5.LoginPageMode
import app.map2.MapCommonManager
import app.map.location.MapLocationController
import devicecompat.MediaTypeUtils
import app.voice3.MetronomePlayer
import app.permission.dialog.RequestPermissionDialog
import app.chat.provider.ChatMessageProvider
import app.chat.provider.InsightMsgProvider
import app.chat.provider.SportSummaryMsgProvider
import app.vo.SchoolUserRankVo
import app.resources.LanguageManager
import app.scope.ApplicationScope
import session.SessionInfo
import session.SessionDelegate
import session.SessionManager
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.trainingplan.ui.VerticalPosition

/**
 * A zero-argument function whose kind fixes both the target type and the returned value, so one
 * class can stand in for many callbacks.
 */
class DelegatingLambda(
    val target: Any?,
    val kind: Int
) : Function0<Any?> {

    /**
     * The value of the chosen branch is the result, so branches that only act end with Unit to
     * keep the return explicit.
     */
    override operator fun invoke(): Any? = when (kind) {
        0 -> {
            val activity = target as EntryActivity
            val application = XYUtilsCenter.getApplication()
            // Opens a web page whose query carries the current language code from the application,
            // so the page follows the app locale. The remaining arguments are passed through
            // unchanged.
            WebViewActivity.start(
                activity, "https://www.app.example/terms?lang=" + LanguageHelper.getLanguageCode(application), "", "onboarding_html_page",
                "onboarding_page", 84238, "1", null
            )
            Unit
        }

        1 -> {
            val activity = target as SNSLoginActivity
            // If the "scene" extra is missing or is not a LoginPageMode, the safe cast yields null
            // and the mode falls back to LOGIN.
            activity.intent.getSerializableExtra(
                "scene",
            ) as? LoginPageMode ?: LoginPageMode.LOGIN
        }

        2 -> {
            val activity = target as com.dorbevo.sigma.album.api.clip.ClipActivity
            FilterProgressDialog(activity)
        }

        3 -> {
            val item = target as com.dorbevo.sigma.album.api.data.Item
            // Uri.EMPTY marks an item with no uri. Only then is a uri built from the id. For
            // example, id 42 with a video path gives the external video content uri with 42
            // appended. An id of 0 or less ends as Uri.EMPTY.
            val uri = if (item.uri != Uri.EMPTY) {
                item.uri
            } else {
                val id = item.getId()
                val path = item.path
                // Build a MediaStore content uri from the id when no uri is set
                val contentUri = if (id > 0L) {
                    if (MediaTypeUtils.isVideo(path)) {
                        ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), id)
                    } else {
                        ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), id)
                    }
                } else {
                    null
                }
                contentUri ?: Uri.EMPTY
            }
            FileCompat(item.path, uri)
        }

        4 -> com.dorbevo.sigma.album.dataloader.collection.VideoAlbumCollection(
            (target as AlbumRepo).context,
        )

        5 -> {
            val fragment = target as com.dorbevo.sigma.album.select.core.MaterialSelectFragment
            val context = fragment.context
            // A null context means the fragment is not attached, and then nothing is loaded or
            // shown.
            if (context != null) {
                // android 14以上用户只选择部分权限
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    AppLog.logInfo("MaterialSelectFragment", "get part permission over 14")
                    fragment.loadAlbums()
                } else {
                    AppLog.logInfo("MaterialSelectFragment", "no permission")
                    // When a share-card request id exists, the denial goes to ActionRegistry as a
                    // failure instead of showing the permission tip.
                    val requestId = fragment.getShareCardRequestId()
                    if (requestId != null) {
                        ActionRegistry.fail(requestId, "permission_denied")
                    } else {
                        fragment.permissionTipView?.text = fragment.getString(R.string.permission_storageNotEnabledTip)
                        fragment.requestPermissionButton?.setOnClickListener { androidx.activity.ActionRunnable(fragment, 14).run() }
                        fragment.permissionTipLayout?.isVisible = true
                    }
                }
            }
            Unit
        }

        6 -> {
            val layout = target as com.dorbevo.sigma.album.select.widget.MaterialSelectItemLayout
            layout.thumbnailLoadFinishCallback?.invoke()
            Unit
        }

        7 -> {
            val application = target as Application
            // The delegate reads the account each time it is asked and yields null while logged
            // out.
            val delegate = SessionDelegate {
                if (AccountManager.isLoggedIn()) SessionInfo(AccountManager.getUserId2(), AccountManager.getSession2()) else null
            }
            // Locking on SessionManager makes setting the delegate and completing pendingSession
            // one step. The isCompleted check lets only the first session complete it. When logged
            // out, pendingSession stays pending.
            synchronized(SessionManager) {
                SessionManager.delegate = delegate
                val sessionInfo = delegate.currentSession()
                if (sessionInfo != null) {
                    if (!SessionManager.pendingSession.isCompleted) {
                        SessionManager.pendingSession.complete(sessionInfo)
                    }
                }
            }
            // Account sync runs on the IO dispatcher after the delegate is installed, so this
            // branch returns at once.
            ApplicationScope.instance.launch(Dispatchers.IO) {
                AccountSync.sync(application)
            }
            Unit
        }

        8 -> {
            val fragment = target as com.dorbevo.sigma.chat.dialog.ChatFullScreenDialogFragment
            // The dismiss callback runs before removal. Removal happens only while the fragment is
            // added, and commitAllowingStateLoss lets it proceed even after state has been saved.
            fragment.onDismiss?.invoke()
             if (fragment.isAdded) {
                 fragment.parentFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss()
             }
            Unit
        }

        9 -> {
            val element = target as com.lorvodex.android.sellavel.CanvasContext
            com.dorbevo.sigma.chat.dsl.components.PhaseScoreIconView(element.context)
        }

        10 -> {
            val viewModel = target as com.dorbevo.sigma.chat.page.ChatViewModel
            // Maps the chat scene to a message provider. Unknown scenes use ChatMessageProvider,
            // and a missing insight or note id becomes an empty string.
            when (viewModel.pageArgs.chatScene) {
                "profile", "chat" -> ChatMessageProvider()
                "run_trend_insight" -> InsightMsgProvider(viewModel.pageArgs.insightId ?: "")
                "sport_summary" -> {
                    SportSummaryMsgProvider(viewModel.pageArgs.noteId ?: "")
                }

                else -> ChatMessageProvider()
            }
        }

        11 -> target as VerticalPosition
        12 -> (target as androidx.compose.foundation.pager.PagerState).targetPage
        // Returns a Long derived from the title through Hasher.
        13 -> Hasher.hashToLong((target as TitleBean).title)
        14 -> {
            val dialog = target as com.dorbevo.sigma.connect.dialog.DuplicateDataSelectorDialog
            // Loading is cleared before the localized save-failed toast is shown.
            dialog.setLoading(false)
            Toaster.showShort(LanguageManager.getLocalizedString(ConnectR.string.common_saveFailedRetry))
        }

        15 -> {
            val view = target as com.dorbevo.sigma.connect.view.diary.TimeLineSelsaRixView
            view.onDuplicateHandleClickListener?.invoke()
            Unit
        }

        16 -> {
            val debouncer = target as Debouncer
            if (debouncer.isScheduled) {
                val scheduler = debouncer.scheduler
                val now = scheduler.now()
                // Elapsed time since the last trigger, measured by the debouncer's own scheduler
                // clock.
                val duration = now - debouncer.lastTriggerTime
                
                // 根据持续时间计算等级 (1, 2, 5, 10)
                val level = when {
                    // For example, 1000 gives level 2, 2399 gives level 5, and exactly 2400 gives
                    // level 10, because each bound is exclusive.
                    duration < 800L -> 1
                    duration < 1600L -> 2
                    duration < 2400L -> 5
                    else -> 10
                }
                
                debouncer.callback.invoke(level, true)
                
                // Checked again because the callback may change isScheduled. The flush task is
                // reposted after throttleMs only while it remains scheduled.
                if (debouncer.isScheduled) {
                    scheduler.postDelayed(debouncer.throttleMs, debouncer.flushTask)
                }
            }
            Unit
        }
        17 -> {
            val dialog = target as RequestPermissionDialog
            // Requires the binding to be set, since the non-null assertion throws otherwise.
            dialog.binding!!.tvCancel.text = dialog.cancelText
            Unit
        }

        // Returns a Long derived from the open user id through Hasher.
        18 -> Hasher.hashToLong((target as SchoolUserRankVo).openUserId)

        // Requires mapView to be set, since the non-null assertion throws otherwise.
        19 -> {
            (target as com.dorbevo.sigma.run.fragment.ValleNoFragment).mapView!!.onDestroyMap()
            Unit
        }

        21 -> {
            val fragment = target as com.dorbevo.sigma.run.fragment.TrailDetailFragment
            val arg = fragment.arguments
            // Prefers a parcelable stored under "mavericks:arg". Otherwise it builds the args from
            // the noteId, emojiText and distance strings. Null arguments, or a null parcelable
            // under that key, end in IllegalStateException.
            val parcelable = if (arg != null) {
                if (arg.containsKey("mavericks:arg")) {
                    arg.getParcelable<com.sellafen.slytherin.biz_common.router.args.TrailDetailArgs>("mavericks:arg")
                } else {
                    com.sellafen.slytherin.biz_common.router.args.TrailDetailArgs(
                        arg.getString("noteId"),
                        arg.getString("emojiText"),
                        arg.getString("distance")
                    )
                }
            } else {
                null
            }
            parcelable ?: throw IllegalStateException("Fragment arguments cannot be null")
        }

        22 -> {
            val fragment = target as com.dorbevo.sigma.run.shoes.ShoeCameraFragment
            val tracker = TrackerFactory.getTracker()
            // The click is tracked on every shot, before the camera state is checked.
            val event = TrackEvent.Builder()
            event.eventId = 107863
            event.pageName = "camera_page"
            event.eventName = "Running_Shoes_shoe_camera_shoot_click"
            event.eventType = EventType.CLICK
            tracker.track(event)
            val previewContainer = fragment.previewContainer
            val cameraManager = previewContainer!!.cameraManager
            // The flash is shown only when both the camera provider and the camera exist.
            val isCameraReady = cameraManager.cameraProvider != null &&
                cameraManager.camera != null
            if (isCameraReady) {
                previewContainer.showCaptureFlash()
            }
            Unit
        }

        // Does nothing when the notification manager is null.
        23 -> {
            (target as com.dorbevo.sigma.run.viewmodel.StartRunViewModel).notificationManager?.stopRunNotification()
            Unit
        }

        24 -> {
            val activity = target as com.dorbevo.sigma.voice.ui.VoiceSettingsActivity
            // Passes the application context rather than the activity.
            MetronomePlayer.getInstance(activity.applicationContext)
        }

        25 -> {
            var view = (target as MapCommonManager).mapView
            // The waiting flag is set before refresh, so the refreshed map reflects that a
            // location is pending.
            view.waitingForLocation = true
            view.refresh()
            // The granted request asks for its one fix, as the map does when granted at its start.
            view.startLocation()
            Unit

        }

        else -> {
            // Handles every kind without its own branch, including 20. It returns the outer event
            // callback itself without invoking it.
            var view = (target as MapLocationController).mapView
            view.outerEventCallback
        }
    }
}
