/*
 * Runs one of many small actions against a stored receiver, chosen by an integer case number, as a
 * no-argument function. Callers build an instance with the receiver and case number, then call
 * invoke. Each call re-reads the receiver's current state, so the same instance can be invoked
 * many times. Each case casts the receiver to the type it expects, and a receiver of the wrong
 * type throws ClassCastException. Some cases perform a UI, navigation or tracking side effect and
 * return Unit; others build and return a value such as a dialog, adapter, drawable, view list or
 * handler.
 */
package androidx.activity

import android.content.Intent
import android.view.View
import analytics.events.ActionRegistry
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.RecyclerView
import bridge.BaseRequestHandler as BridgeHandler
import com.blankj.utilcode.util.KeyboardUtils
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorbevo.sigma.EntryActivity
import com.dorbevo.sigma.account.bind.OneKeyBindFlow
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment
import com.dorbevo.sigma.account.bind.PhoneBindViewModel
import com.dorbevo.sigma.account.login.CloseAccountActivity
import com.dorbevo.sigma.account.login.LoginEntryActivity
import com.dorbevo.sigma.account.login.SNSLoginActivity
import com.dorbevo.sigma.album.api.clip.ClipActivity
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment
import com.dorbevo.sigma.album.select.ui.tab.MaterialFormTabAdapter
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.dialog.BlurInfoDialogFragment
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.chat.page.ChatViewModel
import com.dorbevo.sigma.chat.view.ChatInputView
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.valleno.HomeValleNoGaoDeFragment
import com.dorbevo.sigma.home.view.PreSchoolGameCardView
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment
import com.dorbevo.sigma.run.activity.RunNoteImagePreviewActivity
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment
import com.dorbevo.sigma.run.notification.RunNotificationService
import com.dorbevo.sigma.run.notification.RunSuccessfulTerminalHostHandler
import com.dorbevo.sigma.run.shoes.ShoeCameraFragment
import com.dorbevo.sigma.run.shoes.ShoeEditFragment
import com.dorbevo.sigma.run.view.bubble.BubbleAnimationController
import com.dorbevo.sigma.run.widget.LockUpBottomSheetBehavior
import com.samsung.android.sdk.health.data.HealthDataService
import com.lorvodex.redmap.XYPOIMapView
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.widgets.XYImageView
import com.lorvodex.xhstheme.view.ProgressNormalDialog
import app.coroutines.CoroutineLauncher
import app.coroutines.MainDispatchers
import app.health.read.SamsungHealthDataSourceImpl
import heading.HeadingView
import app.album.holder.CaptureItemViewFactory
import app.album.holder.MaterialItemViewFactory
import ui.listing.ItemStyle
import ui.listing.ViewHolderFactory
import app.locale.LanguageHelper
import app.log.AppLog
import app.valleno.upload.SetupMapContinuation
import app.map3.MarkerLayoutHelper
import org.libpag.PAGFile
import app.permission.dialog.RequestPermissionDialog
import app.jalvenor.PageMode
import app.drarario.LordeVioSheetCoordinator
import app.tasks.TaskDispatcher
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType

/** Runs one of several captured actions on [target], chosen by [caseIndex]. */
class SwitchLambda(val target: Any, val caseIndex: Int) : Function0<Any?> {
    /**
     * The receiver is read once into a local. Every branch returns directly, so the when itself
     * produces no value, and no code runs after a case finishes.
     */
    override fun invoke(): Any? {
        val receiver = this.target
        when (this.caseIndex) {
            // ComponentActivity's private lambda (H): which of its lazy/Function0 bodies it is can't be told, and they use private state; the case does nothing.
            0 -> return Unit

            1 -> {
                val activity = receiver as EntryActivity
                val application = XYUtilsCenter.getApplication()
                // The URL is rebuilt on every call, with the lang query parameter taken from
                // LanguageHelper using the application object from XYUtilsCenter rather than the
                // activity. The remaining arguments are passed unchanged as fixed values.
                WebViewActivity.Companion.start(
                    activity,
                    "https://www.app-site.example/introduction/child-safety?lang=" + LanguageHelper.getLanguageCode(application),
                    "",
                    "onboarding_html_page",
                    "onboarding_page",
                    84238,
                    "3",
                    null
                )
                return Unit
            }

            2 -> {
                val bottomSheet = receiver as PhoneBindBottomSheetFragment
                val viewModel = bottomSheet.viewModel
                // The safe cast makes the case do nothing unless the current UI state is the
                // OneKey variant, so any other bind state ignores the action.
                val currentState = viewModel.uiState.value as? PhoneBindViewModel.BindUiState.OneKey
                if (currentState != null) {
                    val loading = viewModel.loading
                    // The loading flag guards against repeated taps. It is set to true before the
                    // coroutine is launched, so a second invoke that arrives before the flow
                    // starts already sees true and does nothing. Nothing in this case sets the
                    // flag back to false.
                    if (!(loading.value as Boolean)) {
                        loading.value = true
                        // The flow runs in viewModelScope, so it is cancelled when the view model
                        // is cleared.
                        viewModel.viewModelScope.launch { OneKeyBindFlow(viewModel, currentState).run() }
                    }
                }
                return Unit
            }

            3 -> {
                val activity = receiver as CloseAccountActivity
                // A new progress dialog is created on every call and returned to the caller. This
                // case does not show the dialog.
                return ProgressNormalDialog.create(activity)
            }

            4 -> {
                val entryActivity = receiver as LoginEntryActivity
                val navTarget = SNSLoginActivity::class.java
                val navIntent = Intent(entryActivity, navTarget)
                // Navigation starts first. The two click events below are recorded afterwards, and
                // both share the CLICK event type.
                entryActivity.startActivity(navIntent)

                val eventType = EventType.CLICK
                val tracker = TrackerFactory.getTracker()
                val eventProps = TrackEvent.Builder()
                eventProps.eventId = 117564
                eventProps.name = "onboarding_phone_login"
                eventProps.action = "onboarding_login_switch_manual"
                eventProps.eventType = eventType
                tracker.track(eventProps)

                // The second event uses its own builder and its own tracker lookup, so the two
                // events are sent as separate track calls.
                val tracker2 = TrackerFactory.getTracker()
                val eventProps2 = TrackEvent.Builder()
                eventProps2.eventId = 84262
                eventProps2.name = "onboarding_choose_login"
                eventProps2.action = "onboarding_phone_login_click"
                eventProps2.eventType = eventType
                tracker2.track(eventProps2)

                return Unit
            }

            5 -> {
                val clipActivity = receiver as ClipActivity
                val requestId = clipActivity.shareRequestId
                // Without a request id there is nothing to report, so the failure is skipped.
                // runOnUiThread runs the report at once if already on the main thread, and posts
                // it otherwise.
                if (requestId != null) {
                    clipActivity.runOnUiThread { ActionRegistry.fail(requestId, "photo_failed") }
                }
                return Unit
            }

            6 -> {
                val fragment = receiver as MaterialSelectFragment
                val originalAdapters = fragment.adapters
                // The factory order is fixed: material items first, then the capture item.
                val providers = mutableListOf<ViewHolderFactory>(
                    MaterialItemViewFactory(),
                    CaptureItemViewFactory()
                )
                val selectListener = fragment.itemListener
                val captureConf = fragment.pageConfig.captureConfig
                // A missing capture config is treated as needCapture = false, so the adapter shows
                // no capture entry.
                val needCapture = if (captureConf != null) captureConf.needCapture else false
                val selectState = fragment.selectedItems
                // Multi-select is derived from the page limit. For example, a maxSelectCount of 1
                // gives single selection, and 9 gives multiple selection.
                val style = ItemStyle(
                    fragment.previewStyle,
                    isMultiple = fragment.pageConfig.maxSelectCount > 1,
                    supportGif = fragment.isSupportGif,
                    trackClick = fragment.captureEnabled
                )
                val mediaType = fragment.mediaType
                val itemModel = fragment.previewCallback
                // A new adapter is built on every call. The fragment's itemListener must already
                // be set, because the !! below throws if it is null.
                return MaterialFormTabAdapter(
                    originalAdapters,
                    providers,
                    fragment,
                    needCapture,
                    style,
                    selectListener!!,
                    selectState,
                    mediaType,
                    itemModel
                )
            }

            7 -> {
                // Returns the receiver itself, typed as the bridge handler, with no side effect.
                return receiver as BridgeHandler
            }

            8 -> {
                val controller = receiver as BlurInfoDialogFragment
                val dismissTrigger = controller.onDismiss
                // The dismiss callback is told the source is BACKGROUND before the dialog closes.
                // dismissAllowingStateLoss lets the dismissal proceed even after the host's state
                // has been saved.
                if (dismissTrigger != null) {
                   dismissTrigger.invoke(BlurInfoDialogFragment.DismissSource.BACKGROUND)
                }
                controller.dismissAllowingStateLoss()
                return Unit
            }

            9 -> {
                val headingComponent = receiver as HeadingView
                val originalDrawable = ContextCompat.getDrawable(
                    headingComponent.hostContext,
                    R.drawable.ic_search_b
                )
                // mutate() gives this drawable its own state, so later tinting does not change
                // other users of the same resource. wrap() prepares it for DrawableCompat tint
                // calls. The result is null if the resource cannot be loaded.
                return if (originalDrawable != null) DrawableCompat.wrap(originalDrawable.mutate()) else null
            }

            10 -> {
                val sessionFragment = receiver as ChatFragment
                // The binding is only touched while the fragment has a view, so after the view is
                // destroyed the case does nothing.
                if (sessionFragment.view != null) {
                    val chatView = sessionFragment.binding.chatInputView
                    // Switches the input to keyboard mode only when it is in another mode. Focus
                    // is then requested before showSoftInput, because the soft keyboard attaches
                    // to the focused view.
                    if (chatView.inputMode != ChatInputView.InputMode.Keyboard) {
                        chatView.setInputMode(ChatInputView.InputMode.Keyboard)
                    }
                    val inputField = chatView.binding.etInputContent
                    inputField.requestFocus()
                    KeyboardUtils.showSoftInput(inputField)
                }
                return Unit
            }

            11 -> {
                val presenter = receiver as ChatViewModel
                val params = presenter.pageArgs
                return params.conversionId
            }

            12 -> {
                // The Boolean type argument is not checked at runtime. Only the MutableState cast
                // itself can fail here.
                val isEnterFlow = receiver as MutableState<Boolean>
                isEnterFlow.value = true
                return Unit
            }

            13 -> {
                val fragment = receiver as CommonHealthConnectFragment
                val viewModel = fragment.viewModel
                // Cases 13 and 14 post the same values to two different fragment classes.
                // push.MhPushData and CommonConnectViewModel.post are in no file of the tree, and nothing builds kinds 13 or 14; the case posts nothing.
                return Unit
            }

            14 -> {
                val fragment = receiver as com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
                val viewModel = fragment.viewModel
                // As in case 13: MhPushData and CommonConnectViewModel.post are in no file of the tree; the case posts nothing.
                return Unit
            }

            15 -> {
                val dataSource = receiver as SamsungHealthDataSourceImpl
                val cachedStore = dataSource.healthDataStore
                // A cached store is returned as is. When none is cached, a store is fetched using
                // the application context. The result is not written back to healthDataStore, so
                // each call made while the cache is empty fetches again.
                return if (cachedStore == null) {
                    val context = dataSource.context
                    val appContext = context.getApplicationContext()
                    HealthDataService.getStore(appContext)
                } else {
                    cachedStore
                }
            }

            16 -> {
                val mapFragment = receiver as HomeValleNoGaoDeFragment
                val mainDispatcher = MainDispatchers.dispatcher
                val impl: suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { SetupMapContinuation.DelayedMapRefreshA(mapFragment).invoke() }
                // The coroutine is tied to the view lifecycle's scope and runs on the main
                // dispatcher, so it is cancelled when the fragment's view is destroyed. Reading
                // viewLifecycleOwner while the fragment has no view throws IllegalStateException.
                CoroutineLauncher.launch(mapFragment.viewLifecycleOwner.lifecycleScope, mainDispatcher, null, impl as Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?>, 2)
                return Unit
            }

            17 -> {
                val cardBinding = (receiver as PreSchoolGameCardView).binding
                // The three avatar views are returned in a fixed order: 1, 2, 3.
                return listOf<XYImageView>(cardBinding.ivAvatar1, cardBinding.ivAvatar2, cardBinding.ivAvatar3)
            }

            18 -> {
                val dialog = receiver as RequestPermissionDialog
                // The dialog's binding must be non-null here, otherwise !! throws.
                val currentBinding = dialog.binding!!

                currentBinding.pagDemoSlot.setVisibility(View.VISIBLE)
                val assetManager = dialog.context.assets
                // PAGFile.Load can return null. The result is stored on the dialog either way, so
                // pagAnimation reflects the latest load attempt.
                val file = PAGFile.Load(assetManager, dialog.pagPath)
                dialog.pagAnimation = file

                // The aspect ratio is only changed when the file loaded. Otherwise the slot keeps
                // its existing constraints.
                if (file != null) {
                    val pagWidth = file.width()
                    val pagHeight = file.height()
                    val layoutConstraint = ConstraintSet()
                    layoutConstraint.clone(dialog.binding!!.root)
                    // With the "H," prefix, the height is derived from the width. For example, a
                    // 300x200 file gives "H,300:200", so a slot 600 px wide becomes 400 px tall.
                    layoutConstraint.setDimensionRatio(com.dorbevo.sigma.R.id.pag_demo_slot, "H," + pagWidth + ":" + pagHeight)
                    layoutConstraint.applyTo(dialog.binding!!.root)
                }

                val pagView = dialog.binding!!.pagDemoSlot
                // The composition is set from the stored field, so a failed load passes null here.
                // The animation then plays 3 times.
                pagView.setComposition(dialog.pagAnimation)
                val loopingView = dialog.binding!!.pagDemoSlot
                val repeatCount = 3
                loopingView.setRepeatCount(repeatCount)
                val latestBinding = dialog.binding!!
                latestBinding.pagDemoSlot.play()

                return Unit
            }

            19 -> {
                val coordinator = receiver as LordeVioMainFragment
                // sheetController, collectionFocus and mapDelegate must all be set, because each
                // is read with !!.
                val mgr = coordinator.sheetController!!
                val currentMode = mgr.currentPage
                val listMode = PageMode.LIST

                // In LIST mode the camera moves to the user's position, but only when coordinates
                // are available. Before moving, the sheet type is cleared to NONE, the map
                // delegate is marked for refresh, and the pending-open flag is cleared.
                if (currentMode == listMode) {
                    val locationResp = coordinator.locationState.getCoordinates()
                    if (locationResp != null) {
                        val helper = coordinator.collectionFocus!!
                        val clearMode = PageMode.NONE
                        helper.sheetType = clearMode

                        coordinator.mapDelegate!!.lastNeedRefresh = true

                        coordinator.newOpenPending = false

                        coordinator.moveCameraToLocation()
                    }
                } else {
                    val helper = coordinator.collectionFocus!!
                    // In every other mode, the selected route is resolved from the current mode
                    // with an empty list. A null result makes the case do nothing.
                    val finalEntity = coordinator.resolveSelectedRoute(currentMode, emptyList())

                    if (finalEntity != null) {
                        val mapData = finalEntity.mapData
                        val loc = mapData?.centerLocation

                        // Focusing needs both latitude and longitude. If either is missing, only a
                        // skip message with the entity id is logged.
                        if (loc?.lat != null && loc.lon != null) {
                            val clearMode = PageMode.NONE
                            helper.sheetType = clearMode

                            val entityId = finalEntity.jalveNorId
                            val zoom = finalEntity.mapData?.zoomLevel

                            // The builder produces a message such as "focusNow type=<mode> id=<id>
                            // zoom=<zoom>". A missing zoom is written as "null".
                            val sb = StringBuilder()
                            sb.append("focusNow type=")
                            sb.append(currentMode)
                            sb.append(" id=")
                            sb.append(entityId)
                            sb.append(" zoom=")
                            sb.append(zoom)

                            AppLog.logDebug("LordeVioCameraFocus", sb.toString())

                            // The sheet type is cleared before focusAction runs, so the focus
                            // callback sees NONE.
                            helper.focusAction.invoke(finalEntity, currentMode)
                        } else {
                            AppLog.logDebug(
                                "LordeVioCameraFocus",
                                "focusNow: 缺少 centerLocation，skip id=" + finalEntity.jalveNorId
                            )
                        }
                    }
                }

                return Unit
            }

            20 -> {
                (receiver as LordeVioSheetCoordinator).notifyCurrentRoute()
                return Unit
            }

            21 -> {
                val previewActivity = receiver as RunNoteImagePreviewActivity
                // Missing data falls back to 0. A missing bundle returns DEFAULT_PAGE_INDEX, and a
                // bundle without "page_source" also yields 0 from Bundle.getInt.
                val intentBundle = previewActivity.getIntent().getBundleExtra("mavericks:arg")
                val DEFAULT_PAGE_INDEX = 0
                return if (intentBundle != null) {
                    intentBundle.getInt("page_source")
                } else {
                    DEFAULT_PAGE_INDEX
                }
            }

            22 -> {
                (receiver as Function0<*>).invoke()
                return Unit
            }

            23 -> {
                val fragment = receiver as CallaRenNewFragment
                // BottomSheetBehavior.from throws IllegalArgumentException if the view has no
                // bottom-sheet behavior. The cast throws if that behavior is not a
                // LockUpBottomSheetBehavior.
                val behavior = BottomSheetBehavior.from(fragment.binding.bottomSheet) as LockUpBottomSheetBehavior<*>
                return behavior
            }

            24 -> {
                val cameraFragment = receiver as MarathonCameraFragment
                val previewContainer = cameraFragment.previewContainer

                val cameraManager = previewContainer.cameraManager
                val hasProvider = cameraManager.cameraProvider != null
                val hasCamera = cameraManager.camera != null
                // Switching requires both a camera provider and a bound camera. If either is
                // missing, nothing happens and nothing is logged.
                val isAvailable = hasProvider && hasCamera

                if (isAvailable) {
                    previewContainer.switchCamera(cameraFragment)
                    AppLog.logDebug("MarathonCameraFragment", "Switching camera with CameraX")
                }
                return Unit
            }

            25 -> {
                val notificationService = receiver as RunNotificationService

                // Each call builds a new handler from four parts. A single TaskDispatcher is
                // created per call from the service and 21, and the lambda invokes that same
                // dispatcher every time it runs.
                val hostCheck = RunNotificationService.TerminalHostCheck(null)
                val successfulTerminalRef = RunNotificationService.SuccessfulTerminalRef(notificationService.commandRegistry)
                val taskDispatcher = TaskDispatcher(notificationService, 21)
                val stopSelfResultRef = RunNotificationService.StopSelfResultRef(notificationService)

                return RunSuccessfulTerminalHostHandler(
                    hostCheck,
                    successfulTerminalRef,
                    { taskDispatcher() },
                    stopSelfResultRef
                )
            }

            26 -> {
                val fragment = receiver as ShoeCameraFragment
                fragment.dismissWithAnimation()
                return Unit
            }

            27 -> {
                val editFragment = receiver as ShoeEditFragment

                // The collapse button is hidden, and its bottom margin is set to 0 so the layout
                // keeps no margin for it. The margin is only changed when the button sits in a
                // ConstraintLayout, and setLayoutParams applies the change.
                val fragmentBinding = editFragment.binding
                val bottomBar = fragmentBinding.btnCollapse
                bottomBar.visibility = View.GONE

                val params = bottomBar.getLayoutParams()
                if (params is ConstraintLayout.LayoutParams) {
                    params.bottomMargin = 0
                    bottomBar.setLayoutParams(params)
                }
                return Unit
            }

            28 -> {
                val bubbleAnimator = receiver as BubbleAnimationController
                val rowsLayout = bubbleAnimator.rowsContainer
                val topRow = rowsLayout.findViewById<RecyclerView>(com.dorbevo.sigma.run.R.id.top_row_recycler)
                val middleRow = rowsLayout.findViewById<RecyclerView>(com.dorbevo.sigma.run.R.id.middle_row_recycler)
                // The list order is fixed: top row first, then middle row.
                val recyclerList = listOf<RecyclerView>(topRow, middleRow)
                return recyclerList
            }

            else -> {
                // Every case number not matched above, including negative numbers and numbers
                // above 28, lands here and builds a new marker layout helper for the map view.
                val mapView = receiver as XYPOIMapView
                val helper = MarkerLayoutHelper(mapView)
                return helper
            }
        }
    }
}
