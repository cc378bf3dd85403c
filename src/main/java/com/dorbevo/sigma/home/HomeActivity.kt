/*
 * Hosts the home screen: a bottom tab widget driving HomeTabSwitcher, plus a long onCreate that
 * binds views, starts background work, registers event-bus handlers and claims run checkpoints
 * left by an earlier process. The first tab comes from tabLandingResolver, whose ordered rules are
 * run by resolveTabLanding from both onCreate and onNewIntent; a deep-link decision then hands the
 * intent's query parameters to self. Share-key clipboard matching is driven by window focus:
 * onResume arms sigTipsGate and marks the page resumed, onWindowFocusChanged calls
 * checkShareKeyClipboard, and onPause or focus loss withdraw a pending confirmation through
 * shareKeyViewModel.pendingRequest. Upgrade prompts are throttled by per-version timestamps in the
 * app_upgrade store, and recovery flows pair RecoveryManager operations with dialogs or with
 * popups queued on PopupScheduler.
 */
package com.dorbevo.sigma.home

import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionAction
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda
import com.sellafen.slytherin.biz_common.fragment.collection.IndexedCallback
import com.sellafen.slytherin.biz_common.router.args.NoteMediaArgs
import com.sellafen.slytherin.biz_common.router.args.SportMetricsArgs
import com.sellafen.slytherin.biz_common.widget.SimpleDialog
import com.ixrara.slytherin.core.utils.LittleBus
import com.ixrara.slytherin.data.account.UserAuthInfo
import com.ixrara.slytherin.data.account.UserInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.R
import com.dorbevo.sigma.account.viewmodel.SnsLoginViewModel
import com.dorbevo.sigma.app.AppLifecycleObserver
import com.dorbevo.sigma.chat.page.ScrollEvent
import com.dorbevo.sigma.chat.page.ChatViewModel
import com.dorbevo.sigma.databinding.ActivityMainBinding
import com.dorbevo.sigma.valleno.ScreenshotTaskListener
import com.dorbevo.sigma.valleno.GlobalScreenshotTaskManager
import com.dorbevo.sigma.valleno.HomeValleNoGaoDeFragment
import com.dorbevo.sigma.valleno.ScreenshotEventManager
import com.dorbevo.sigma.valleno.viewmodel.HomeBizViewModel
import com.dorbevo.sigma.home.viewmodel.SigViewModel
import com.dorbevo.sigma.run.detail.ScreenParam
import com.dorbevo.sigma.run.detail.TrailDetailRequest
import com.dorbevo.sigma.run.fragment.HistoryTrailFragment
import com.dorbevo.sigma.sharekey.ShareKeyContentConfirmDialogFragment
import com.dorbevo.sigma.sharekey.ShareKeyViewModel
import app.sharekey.startResolution
import com.dorbevo.sigma.splash.SplashDialogHelper
import com.dorbevo.sigma.trail.viewmodel.HistoryTrailViewModel
import com.swmansion.reanimated.ReanimatedModule
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import com.lorvodex.utils.XYUtilsCenter
import app.account3.AccountManager
import app.scope.ApplicationScope
import barlistener.BarListener
import app.callback.ForwardingListener
import app.chat.support.ScrollAnchor
import app.chat.support.MessageTrigger
import app.clipboard.ClipboardCheckCoroutine
import app.clipboard.ClipboardHelper
import app.download8.SwitchInvoker
import app.download7.CrossPlatformEventBridge
import app.ui.dispatch.ActionLambda
import app.animation4.DispatchLambda
import emoji.EmojiManager
import app.homeconfig.HomeConfigManager
import app.router2.DevViewTask
import app.router2.PendingCallbacks
import homeparts.BottomTabLayoutChangeListener
import app.home.DialogClickListener
import app.home.RecoveryAction
import app.home.LottieEndListener
import homeparts.bind
import app.home.CleanNoteTempImageCoroutine
import app.home.ShareKeyPopupObserver
import homeparts.observeHomeState
import homeparts.observePushState
import homeparts.observeScreenshot
import app.home.ServerLocationUpdater
import homeparts.watchSigPage
import invite.GlobalInviteManager
import analytics.events.LanguageTracker
import app.resources.LanguageManager
import app.resources.LocaleResolver
import app.log.AppLog
import running.report.RunStatusReporter
import app.dispatch2.ActionDispatcher
import app.permission2.PermissionUtils
import app.dispatch4.PopupScene
import app.dispatch4.PopupScheduler
import app.zalnoren.proto.EventType
import app.dispatch3.AudioPlayer
import sport.dto.TorveVioDto
import app.recovery2.CapturedRunPreRunningCheckpoint
import app.recovery2.PreRunningStateStore
import app.recovery2.RecoveryManager
import app.runhealth.CapturedRunHealthCheckpoint
import app.runhealth.SyncController
import run.recovery.SingleLeaseHolder
import screenshot.ScreenshotSwitch
import sharekeycore.CommitResult
import sharekeycore.ItemIndexTracker
import app.sharekey.RuleSpecs
import app.dispatch4.PopupAction
import app.sharekey.ClipboardSnapshot
import app.sharekey.LoadState
import app.sharekey.ShareKeyOccurrence
import app.sharekey.ClaimState
import app.sharekey.ShareKeyDestination
import app.sharekey.MappingResult
import app.sharekey.ShareKeyNavigator
import app.bootstrap2.StartupFlags
import app.storage.KeyValueStore
import app.tab.DecisionSource
import app.tab.LandingConfig
import app.tab.StartType
import app.tab.Tab
import app.tab.TabDecision
import app.tab.TabLandingContext
import app.tracking.TrackEvent
import app.tracking.Tracker
import app.trainingplan.CrossPlatformEventListener
import app.trainingplan.TrainingPlanEventBus
import app.upgrade2.ApkUpgradeManager
import app.upgrade2.AutoCheckUpgradeJob
import upgrade.model.AppUpgradeVo
import androidx.core.view.updatePadding
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Also acts as the share-key confirmation dialog's listener; every callback below removes its key
 * from shareKeyViewModel.sender.sessions, and only onActionResult and onOccurrenceConfirmed do
 * anything beyond that.
 */
class HomeActivity : BaseActivity(null), ShareKeyContentConfirmDialogFragment.Listener {

    companion object {
        // 收到光推时：不在 Sig Tab 且会话列表未加载则展示 Sig 通知，否则隐藏
        @JvmStatic
        fun showSigNotify(activity: HomeActivity, show: Boolean) {
            // Only the show path that passes both checks returns early; a false show, a selected
            // Chat tab or an already loaded chat list all fall through to hideSigNotice(false) at
            // the end.
            if (show) {
                // With a null binding the ?. chain yields null, which is not Tab.Chat, so the
                // placeholder fetch and refreshing flag still happen even though no view is
                // touched.
                if (activity.binding?.bottomTabWidget?.selectedTab != Tab.Chat && !activity.chatViewModel.chatListLoaded) {
                    val chatVm = activity.chatViewModel
                    AppLog.logInfo("Sig-Page-ViewModel", "onLightPushReceived: convId=${chatVm.conversationId}, mark pendingLightPush=true")
                    // The placeholder fetch and isRefreshing flag are set before any view work, so
                    // the chat page starts refreshing whether or not the notice animation is
                    // shown.
                    chatVm.fetchStreamPlaceholder()
                    chatVm.isRefreshing.value = true
                    activity.binding?.bottomTabWidget?.let { tabLayout ->
                        if (tabLayout.fragmentSwitcher?.currentTab == Tab.Chat) {
                            AppLog.logDebug("BottomTabLayout", "当前在 Sig 页面，跳过显示通知")
                            tabLayout.hideSigNotice(false)
                        } else {
                            tabLayout.sigNoticeShowing = true
                            val tabBinding = tabLayout.binding
                            // The text label is hidden so the face animation takes its place;
                            // cancelling any pending animate() and resetting alpha to 1 keeps a
                            // fade left over from an earlier notice from leaving the bubble
                            // transparent.
                            tabBinding.tvSigmaChat.visibility = View.INVISIBLE
                            val bubble = tabBinding.lottieSigFace
                            bubble.animate().cancel()
                            bubble.alpha = 1.0f
                            bubble.visibility = View.VISIBLE
                            bubble.playAnimation()
                            // The light animation plays alongside the face; its LottieEndListener
                            // receives both the animation view and the tab binding.
                            val notify = tabBinding.lottieSigLight
                            notify.visibility = View.VISIBLE
                            // Listeners are cleared before adding, so repeated pushes leave a
                            // single LottieEndListener.
                            notify.removeAllAnimatorListeners()
                            notify.addAnimatorListener(LottieEndListener(notify, tabBinding))
                            notify.playAnimation()
                            AppLog.logDebug("BottomTabLayout", "显示 Sig 通知")
                        }
                    }
                    AppLog.logInfo(activity.logTag, "Show Sig notify")
                    // Returning here skips the hideSigNotice call below, which would otherwise
                    // undo the notice just shown.
                    return
                }
            }
            // Reached for show == false and whenever the Chat tab is selected or the chat list has
            // loaded; the log records the requested flag and the widget's selected tab.
            activity.binding?.bottomTabWidget?.hideSigNotice(false)
            AppLog.logInfo(activity.logTag, "show: $show" + " curFragmentType: ${activity.binding?.bottomTabWidget?.selectedTab}")
        }
    }

    /**
     * Couples a RecoveryManager operation id with the dialog shown for it, so dismissUpgradeDialog
     * can finish exactly that operation when the dialog goes away.
     */
    data class PendingPublishRestoreDialog(val recoveryOperationId: String, val dialog: SimpleDialog)

    /**
     * Holds at most one tracked dialog; dismissUpgradeDialog and abandonRecovery clear it, and
     * onDestroy dismisses it through dismissUpgradeDialog(null).
     */
    var pendingUpgradeDialog: PendingPublishRestoreDialog? = null

    /**
     * Filled from the saved bundle in onCreate before super.onCreate and passed to
     * resolveTabLanding as the saved tab; stays null on a cold start or when the saved name is no
     * longer a Tab constant.
     */
    var selectedTab: Tab? = null
    var restoreCount = 0
    val snsLoginViewModel: SnsLoginViewModel by viewModels()
    /**
     * Null until setContentView in onCreate; most callers go through ?. calls, so code that runs
     * before inflation simply skips its view work.
     */
    var binding: ActivityMainBinding? = null
    val homeBizViewModel: HomeBizViewModel by viewModels()
    var valleNoFragment: HomeValleNoGaoDeFragment? = null
    val sigViewModel: SigViewModel by viewModels()
    val historyTrailViewModel: HistoryTrailViewModel by viewModels()
    /**
     * The popup scene last reported to PopupScheduler.onPageEnter; onPause reports onPageExit for
     * it and resets it to null.
     */
    var lastPageType: PopupScene? = null

    /**
     * Shared by the clipboard check, the confirmation dialog callbacks and the pause and focus
     * handlers; pendingRequest.lastSequence, guarded by its lock, records which foreground
     * sequence has a confirmation pending or on screen.
     */
    val shareKeyViewModel: ShareKeyViewModel by viewModels()
    @JvmField val logTag = "HomeActivity"

    /** 剪切板检查门禁：onResume 时打开，拿到结论后关闭 */
    val sigTipsGate = ItemIndexTracker()

    val tabLandingGate = SingleLeaseHolder()

    val chatViewModel: ChatViewModel by viewModels()

    /** Tab 切换器 */
    val tabFragmentSwitcher = HomeTabSwitcher(supportFragmentManager)

    /** Tab 落地 Resolver：处理 ON_CREATE / ON_NEW_INTENT */
    val tabLandingResolver: LandingConfig by lazy {
        // Rule order is priority: a deep link, then the restored tab, the event activity, the
        // training plan and the default. Only the first rule that returns a decision is applied.
        ActionLambda(this, 12).invoke() as LandingConfig
    }

    /**
     * The order inside onCreate matters: tab restore and fragment-state removal precede
     * super.onCreate, the binding exists only after it, and the tab widget is attached to the
     * switcher before resolveTabLanding picks the first tab.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 30 and above the window neither resizes nor pans when the soft keyboard opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        // 必须在 super.onCreate() 之前恢复 Tab，并丢弃系统保存的 Fragment 状态
        if (savedInstanceState != null) {
            // Same key that onSaveInstanceState writes with the current tab's enum name.
            val tabTypeName = savedInstanceState.getString("key_current_tab")
            selectedTab = tabTypeName?.let {
                // A stored name that no longer matches a Tab constant makes valueOf throw, which
                // yields null so landing proceeds as if nothing was saved.
                try {
                    Tab.valueOf(it)
                } catch (e: Exception) {
                    null
                }
            }
            AppLog.logDebug(logTag, "onCreate: 恢复保存的 Tab 类型: $selectedTab")
            // Both the support-library and framework keys are dropped, as well as the support key
            // nested in the saved-state registry bundle, so none of these copies of fragment state
            // reaches super.onCreate.
            savedInstanceState.remove("android:support:fragments")
            savedInstanceState.remove("android:fragments")
            (savedInstanceState.get("androidx.lifecycle.BundlableSavedStateRegistry.key") as? Bundle)?.remove(
                "android:support:fragments"
            )
        }
        AppLog.logError("HomeActivity", "onCreate")
        super.onCreate(savedInstanceState)
        // Inflated only after super.onCreate; nothing earlier in this method touches binding.
        binding = ActivityMainBinding.inflate(layoutInflater)
        val root = binding!!.root
        setContentView(root)
        // Registered with this activity as lifecycle owner, so the
        // run_recovery_presentation_finished result is delivered only while the activity is at
        // least started and the listener is removed on destroy.
        supportFragmentManager.setFragmentResultListener(
            "run_recovery_presentation_finished", this,
            ForwardingListener(this, 7)
        )

        // Runs in lifecycleScope, so this observer and the other lifecycleScope launches below are
        // cancelled when the activity is destroyed.
        lifecycleScope.launch {
            observeHomeState(this@HomeActivity)
        }
        // Each Int posted on NOTIFY_USER_INFO_REFRESH is handed to a CollectionLambda handler,
        // with this activity passed as the registration owner.
        LittleBus.getEventBus<Int>(
            "NOTIFY_USER_INFO_REFRESH"
        ).register(this) { refreshType ->
            CollectionLambda(this, 7).invoke(refreshType)
        }

        // Reads the stored user auth JSON only to log its phone number; an empty or missing entry
        // logs an empty string without parsing.
        val userInfoJson = KeyValueStore.create("_account_info").getString("_user_user_info", "")
        AppLog.logError(
            "HomeActivity",
            "AccountManager.getPhoneNum " + if (!userInfoJson.isNullOrEmpty()) {
                Gson().fromJson(userInfoJson, UserAuthInfo::class.java).phoneNumber
            } else {
                ""
            }
        )

        // The widget is connected to the switcher before the landing resolution below, and each
        // tab it reports as selected is routed to IndexedCallback.
        binding?.bottomTabWidget?.setupWithFragmentSwitcher(tabFragmentSwitcher)
        binding?.bottomTabWidget?.onTabSelectedListener = { tab ->
            IndexedCallback(this, 19)(tab)
        }

        // 无保存状态且非配置变更时视为冷启动，否则为恢复
        val launchType = if (savedInstanceState == null && (lastNonConfigurationInstance == null))
            StartType.COLD_START else StartType.RESTORE
        // The tabbar query parameter of the intent's data URI wins; the tabbar string extra is
        // used only when the URI lacks it or there is no URI.
        val deeplinkTabParam = intent?.data?.getQueryParameter(
            "tabbar"
        ) ?: intent?.getStringExtra("tabbar")
        // Example: a first launch with no bundle and no retained instance gives COLD_START; a
        // recreation with a saved bundle or a retained non-config instance gives RESTORE. Both
        // pass the restored selectedTab, while onNewIntent passes null.
        resolveTabLanding(TabLandingContext(launchType, deeplinkTabParam, selectedTab))
        // app冷启通用接口
        try {
            // The startup request, shoe list and AB config each sit in their own try block, so an
            // exception while starting one is logged and the rest of onCreate continues.
            val model = homeBizViewModel
            model.viewModelScope.launch {
                app.home.viewmodel.AppStartupWorker(model).appStartup()
            }
        } catch (e: Exception) {
            AppLog.logError(logTag, "app冷启通用接口调用出错:" + e.message)
        }
        try {
            homeBizViewModel.fetchShoesList()
        } catch (e: Exception) {
            AppLog.logError(logTag, "冷启动拉取跑鞋列表出错:" + e.message)
        }
        try {
            val model = homeBizViewModel
            // Only these two AB experiment keys are requested here.
            val abKeys = arrayOf("shoes_equip_flag", "map_diary_i18n")
            model.viewModelScope.launch {
                app.home.viewmodel.AbConfigFetchWorker(model).fetchAbConfig(abKeys)
            }
        } catch (e: Exception) {
            AppLog.logError(logTag, "冷启动拉取 AB 实验配置出错:" + e.message)
        }
        homeBizViewModel.viewModelScope.launch {
            app.home.viewmodel.UserSchoolInfoFetcher(homeBizViewModel)
        }

        binding?.bottomTabWidget?.onAddClick = {
            CollectionAction(this, 15).invoke()
        }
        lifecycleScope.launch {
            observeScreenshot(this@HomeActivity)
        }
        lifecycleScope.launch {
            ShareKeyPopupObserver(this@HomeActivity)(this)
        }
        lifecycleScope.launch {
            bind(this@HomeActivity)
        }
        // The sport summary check runs on the IO dispatcher inside sigViewModel's scope, so it
        // lives as long as that ViewModel rather than this activity instance.
        sigViewModel.viewModelScope.launch(Dispatchers.IO) {
            app.home.sport.CheckSportSummaryRoutine(sigViewModel).run()
        }
        // Posted to the root view's queue, so the runnable executes on the main thread after
        // onCreate has returned.
        binding?.root?.post(
            androidx.activity.ActionRunnable(this, 19)
        )

        // Both system bars are made transparent and BarListener is registered before init applies
        // the settings.
        val immersionBar = com.gyf.immersionbar.ImmersionBar.with(this)
        immersionBar.transparentStatusBar()
        immersionBar.transparentNavigationBar()
        val barListener = BarListener(this)
        immersionBar.setOnBarListener(barListener)
        immersionBar.init()

        // 底部 Tab 加上导航栏高度的底部内边距
        val navigationBarHeight = com.gyf.immersionbar.ImmersionBar.getNavigationBarHeight(this)
        // The extra bottom padding is the widget's own paddingBottom plus the navigation bar
        // height, added onto the inner root's padding. Example: widget padding 8px, navigation bar
        // 48px and inner root padding 4px give an inner bottom padding of 60px.
        binding?.bottomTabWidget?.let { tabLayout ->
            val bottomInset = tabLayout.paddingBottom + navigationBarHeight
            val tabRoot = tabLayout.binding.root
            tabRoot.updatePadding(bottom = tabRoot.paddingBottom + bottomInset)
        }

        binding?.bottomTabWidget?.addOnLayoutChangeListener(
            BottomTabLayoutChangeListener(this)
        )
        lifecycleScope.launch {
            AppLog.logDebug(
                logTag,
                "开始收集needScreenshot事件"
            )
            // Started in onCreate so it is already collecting when onResume emits true for a
            // pending map cover.
            homeBizViewModel.needScreenshot.collect(ValleNoScreenshotCollector(this@HomeActivity))
        }

        // Handles splash share data carried by the launching intent; later intents go through
        // onNewIntent.
        handleSplashShareIntent(intent)

        // A standalone IO scope not tied to the activity, so emoji preloading continues even if
        // the activity is destroyed first.
        CoroutineScope(Dispatchers.IO).launch {
            EmojiManager.preloadEmojiPack()
        }

        homeBizViewModel.viewModelScope.launch {
            GlobalInviteManager.fetchUserSchoolInfo(this@HomeActivity)
        }

        // 订阅跑步结束事件，刷新国执围栏
        LittleBus.getEventBus<Any?>(
            "event_run_end_refresh_country_fence"
        ).register(
            this
        ) { DispatchLambda(this, 19)(it) }
        // Registered on every onCreate; the callback casts the payload to AppUpgradeVo and lets
        // showUpgradeDialog apply the frequency rules.
        ApkUpgradeManager.whenReady { upgrade -> showUpgradeDialog(upgrade as AppUpgradeVo) }
        // 未在下载时清理残留的临时包和不高于当前版本的安装包，然后自动检查升级
        if (ApkUpgradeManager.currentDownload == null) {
            // The download directory path comes from ApkUpgradeManager's lazy downloadDir value.
            val dir = File(ApkUpgradeManager.`downloadDir$delegate`.value as String)
            if (dir.exists()) {
                // Installed version code of this package, used as the threshold for deleting
                // finished APKs.
                val versionCode =
                    XYUtilsCenter.getApplication().packageManager.getPackageInfo(
                        XYUtilsCenter.getApplication().packageName,
                        0
                    ).versionCode
                // listFiles returns null when the directory cannot be listed, in which case
                // nothing is deleted.
                dir.listFiles()?.forEach { file ->
                    val name = file.name
                    when {
                        // Partial downloads ending in .apk.temp are deleted whatever version they
                        // carry; the log records whether delete succeeded.
                        name.endsWith(
                            ".apk.temp"
                        ) -> AppLog.logDebug(
                            "AppUpgradeManager",
                            "cleanupOldApks temp: $name, deleted=${file.delete()}"
                        )

                        name.endsWith(".apk") -> {
                            // Example: sigma_v120.apk parses to 120 and is deleted when the
                            // installed code is 120 or higher; a name that does not parse, such as
                            // update.apk, gives null and the file is kept.
                            val fileVersionCode = name
                                .removePrefix("sigma_v")
                                .removeSuffix(
                                    ".apk"
                                ).toIntOrNull()
                            if (fileVersionCode != null && fileVersionCode <= versionCode) {
                                AppLog.logDebug(
                                    "AppUpgradeManager",
                                    "cleanupOldApks apk: $name, deleted=${file.delete()}"
                                )
                            }
                        }
                    }
                }
            }
            // Scheduled on the application scope, so the upgrade check is not cancelled with this
            // activity; it runs only when no download was in progress.
            ApplicationScope.instance.launch {
                AutoCheckUpgradeJob().autoCheckAppUpgrade()
            }
        }

        // The ready flag is flipped before draining, so a later onCreate finds it set and skips
        // this block for as long as it stays true.
        if (!PendingCallbacks.ready) {
            PendingCallbacks.ready = true
            val callbacks = PendingCallbacks.pendingTasks
            AppLog.logInfo("HomeLaunchObserver", "home created, dispatch ${callbacks.size} callbacks")
            // Snapshotting then clearing leaves the shared list empty before any callback runs,
            // and iteration is over the copy. Each callback is posted to the main handler wrapped
            // in DevViewTask; a failure to post one is logged and the rest still go.
            val toDispatch = callbacks.toList()
            callbacks.clear()
            toDispatch.forEach { cb ->
                try {
                    PendingCallbacks.mainHandler.post(DevViewTask(0, cb))
                } catch (e: Exception) {
                    AppLog.logError("HomeLaunchObserver", "dispatch error", e)
                }
            }
        }

        // OneShotPreDrawListener removes itself after the first pre-draw, so the dispatcher runs
        // once, just before the root's first frame is drawn.
        binding?.root?.let { rootView ->
            OneShotPreDrawListener.add(
                rootView,
                FirstFrameCallbackDispatcher(rootView)
            )
        }

        // 清除笔详临时文件
        try {
            // CleanNoteTempImageCoroutine is invoked as a suspend block on the IO dispatcher, with
            // the launched coroutine as its scope.
            lifecycleScope.launch(
                Dispatchers.IO
            ) {
                (CleanNoteTempImageCoroutine(this@HomeActivity, null) as suspend CoroutineScope.() -> Unit)(this)
            }
        } catch (e: Exception) {
            AppLog.logError(
                logTag,
                "清除笔详临时文件失败: ${e.message}"
            )
        }
        // 开关打开时注册全局推送监听器
        if (!ScreenshotSwitch.isEnabled()) {
            AppLog.logDebug("GlobalScreenshotTaskManager", "开关关闭，不注册推送监听器")
        } else {
            AppLog.logDebug("GlobalScreenshotTaskManager", "===== 初始化全局推送监听器 =====")
            // A listener is built each time, but putIfAbsent keeps the first one registered under
            // GLOBAL_PUSH_LISTENER; a repeated registration only logs a warning and the new
            // instance is dropped.
            val pushListener = ScreenshotTaskListener()
            val listeners = ScreenshotEventManager.listeners
            if (listeners.putIfAbsent("GLOBAL_PUSH_LISTENER", pushListener) != null) {
                AppLog.logWarn(
                    "ScreenshotEventManager",
                    "registerListener: key=GLOBAL_PUSH_LISTENER 已注册,忽略本次操作"
                )
            }
            // Logged in both cases, so it reports the map size whether or not this call added an
            // entry.
            AppLog.logDebug("ScreenshotEventManager", "registerListener: key=GLOBAL_PUSH_LISTENER, total=" + listeners.size)
        }
        lifecycleScope.launch {
            observePushState()
        }
        // Publish-success and shoe-change events are routed to AudioPlayer and ActionDispatcher
        // handlers, with this activity as owner.
        LittleBus.getEventBus<Boolean>(
            "event_publish_note_success"
        ).register(this) { toChat -> AudioPlayer(this, 21).invoke(toChat) }
        LittleBus.getEventBus<Boolean>(
            "shoes_changed"
        ).register(this) { changed -> ActionDispatcher(this, 9).invoke(changed) }

        lifecycleScope.launch(
            Dispatchers.IO
        ) {
            PreInitRecommendTask().run()
        }

        // 只在有位置权限时才上报位置
        val application = XYUtilsCenter.getApplication()
        // A null application counts as no permission; either fine or coarse location is enough to
        // start the location upload on IO.
        val hasLocPermission = application != null &&
            (PermissionUtils.isPermissionGranted(application, "android.permission.ACCESS_FINE_LOCATION") ||
                PermissionUtils.isPermissionGranted(application, "android.permission.ACCESS_COARSE_LOCATION"))
        if (!hasLocPermission) {
            AppLog.logInfo(logTag, "updateServerLocationCache skip: no location permission")
        } else {
            lifecycleScope.launch(
                Dispatchers.IO
            ) {
                ServerLocationUpdater(this@HomeActivity).updateServerLocationCache()
            }
        }

        lifecycleScope.launch {
            LanguageTracker.eventFlow.collect(LanguageChangedCollector(this@HomeActivity))
        }

        // The process-wide started flag lets only the caller that flips it register the
        // cross-platform listener; while it stays true, a recreated activity logs and skips, so
        // the bridge gets no duplicate listener.
        if (!TrainingPlanEventBus.started.compareAndSet(false, true)) {
            AppLog.logInfo("TrainingPlanEventBus", "registerRNBridge skipped: already registered")
        } else {
            AppLog.logInfo("TrainingPlanEventBus", "registerRNBridge: registering XhsCPEventBridge listener")
            CrossPlatformEventBridge.instance.registerListener(CrossPlatformEventListener())
        }

        // 语言打点:app_start 时上报用户系统语言设置
        val trackClient = Tracker.get()
        // The event is built by setting fields on the builder and adding a single language_system
        // property before track sends it.
        val trackBuilder = TrackEvent.Builder()
        trackBuilder.eventId = 106837
        trackBuilder.action = "app_start"
        trackBuilder.beanName = "app_start_language_system"
        trackBuilder.eventType = EventType.IMPRESSION
        var systemLanguage = ""
        try {
            // Falls back to the bare language when LocaleResolver gives an empty code; if reading the
            // locale throws, an empty language_system is sent.
            val locale = Resources.getSystem().configuration.locales.get(0)
            systemLanguage = LocaleResolver.resolve(locale, "", false)
            if (systemLanguage.isEmpty()) {
                systemLanguage = locale.language
            }
            AppLog.logInfo("LanguageHelper", "getSystemLanguageCode: $systemLanguage")
        } catch (e: Throwable) {
            AppLog.logError("LanguageHelper", "getSystemLanguageCode error:$e")
        }
        trackBuilder.put("language_system", systemLanguage)
        trackClient.track(trackBuilder)

        // The home config load runs on HomeConfigManager's own scope rather than this activity's.
        HomeConfigManager.scope.launch {
            HomeConfigManager.load()
        }

        RunStatusReporter.reportRunStatus(1, "")

        // The background tracking task below receives the application context rather than the
        // activity. firstLaunch comes from compareAndSet on the process-wide StartupFlags.started,
        // so only the instance that flips it claims checkpoints; recreated instances get false.
        val appCtx = applicationContext
        // 仅首次执行时领取上次进程遗留的跑步检查点
        val firstLaunch = StartupFlags.started.compareAndSet(false, true)
        // A thrown account lookup turns into an empty id, and both claims below return null for a
        // blank id.
        val userId = if (firstLaunch) try {
            AccountManager.getUserId2()
        } catch (_: Throwable) {
            ""
        } else ""

        // The run-health claim returns null when the stored owner differs from userId, a
        // checkpoint is already captured, the network snapshot throws, or collection health is
        // disabled; otherwise it tries to adopt a leftover record before creating a fresh session.
        val runHealthCheckpoint: CapturedRunHealthCheckpoint? = if (firstLaunch) {
            val monitor = SyncController.instance
            val recordStore = monitor.store
            run claim@{
                if (userId.isBlank() || monitor.readUserId() != userId) {
                    return@claim null
                }
                val captured = monitor.pendingCommit
                if (captured.get() != null) {
                    return@claim null
                }
                val config = try {
                    monitor.networkProvider.getSnapshot()
                } catch (e: Throwable) {
                    return@claim null
                }
                if (!config.isCollectionHealthEnabled) {
                    return@claim null
                }
                val record = try {
                    recordStore.read()
                } catch (e: Throwable) {
                    null
                }
                var checkpoint: CapturedRunHealthCheckpoint? = null
                // A leftover record qualifies when it belongs to this user, has status running, is
                // unfinished and carries neither a processInstanceId nor a sessionKey equal to the
                // current key, so a record already claimed by this process is not claimed twice.
                if (record != null && record.ownerUserId == userId && record.status == "running" && !record.finished) {
                    if (record.processInstanceId != monitor.getCurrentKey() && record.sessionKey != monitor.getCurrentKey()) {
                        // The claim rewrites sessionKey to the current key; the checkpoint is
                        // built only if isSameSession(record, claimed) returns true, and an
                        // exception there counts as false.
                        val claimed = record.copy(sessionKey = monitor.getCurrentKey())
                        val swapped = try {
                            recordStore.isSameSession(record, claimed)
                        } catch (e: Throwable) {
                            false
                        }
                        if (swapped) {
                            // The checkpoint pairs the state from
                            // SyncController.resetState(record) with the claimed record.
                            checkpoint = CapturedRunHealthCheckpoint(SyncController.resetState(record), claimed)
                        }
                    }
                }
                // Without a claimable record a new session is created for this user and key; if
                // that throws, the claim returns null.
                if (checkpoint == null) {
                    checkpoint = try {
                        monitor.checkpointReader.createSession(userId, monitor.getCurrentKey())
                    } catch (e: Throwable) {
                        null
                    }
                }
                if (checkpoint == null) {
                    return@claim null
                }
                var stored = true
                // The loop retries while pendingCommit is still null and gives up once it sees any
                // other value. Example: two claimants race; the first compareAndSet succeeds, the
                // second finds a non-null value and returns null.
                while (!captured.compareAndSet(null, checkpoint)) {
                    if (captured.get() != null) {
                        stored = false
                        break
                    }
                }
                if (!stored) {
                    return@claim null
                }
                // The network snapshot is cached only after this claim's checkpoint was stored.
                monitor.cachedNetwork.set(config)
                checkpoint
            }
        } else {
            null
        }

        val preRunningCheckpoint: CapturedRunPreRunningCheckpoint? = if (firstLaunch) {
            val stateStore = PreRunningStateStore.lazyInstance.value
            // Runs under stateStore.lock, so concurrent pre-running claims are serialised; each
            // return@synchronized hands its value out as the result.
            synchronized(stateStore.lock) {
                if (userId.isBlank() || stateStore.readUserId() != userId) {
                    return@synchronized null
                }
                val record = try {
                    stateStore.snapshotStore.read()
                } catch (e: Throwable) {
                    null
                }
                // A stored checkpoint is the active one: the journal deletes it once the run moves on.
                if (record != null && record.ownerUserId == userId &&
                    record.processInstanceId != stateStore.getKey() &&
                    record.retrospectiveClaimProcessInstanceId != stateStore.getKey()
                ) {
                    // retrospectiveClaimProcessInstanceId is set to the current key, which is what
                    // makes the condition above reject the same record on a second attempt in this
                    // process.
                    val claimed = record.copy(retrospectiveClaimProcessInstanceId = stateStore.getKey())
                    val swapped = try {
                        // replace returning false or throwing leaves the record alone and falls
                        // through to findTransition.
                        stateStore.snapshotStore.replace(record, claimed)
                    } catch (e: Throwable) {
                        false
                    }
                    if (swapped) {
                        return@synchronized CapturedRunPreRunningCheckpoint(
                            PreRunningStateStore.resetState(record),
                            claimed
                        )
                    }
                }
                // Without a successful claim, the result is whatever findTransition returns for
                // this user and key, or null if it throws.
                try {
                    stateStore.lock.findTransition(userId, stateStore.getKey())
                } catch (e: Throwable) {
                    null
                }
            }
        } else {
            null
        }
        // Runs for every onCreate on the application scope's IO dispatcher; on later creations
        // firstLaunch is false and both checkpoints are null.
        ApplicationScope.instance.launch(Dispatchers.IO) {
            AutoKillTrackingTask(
                appCtx,
                preRunningCheckpoint,
                runHealthCheckpoint,
                firstLaunch,
                userId
            ).run()
        }
    }

    /**
     * Fixed identifiers returned to BaseActivity; they do not change with the selected tab.
     */
    override fun getPageId(): String {
        return "appframe_page"
    }

    override fun getPageName(): String {
        return "tab_page_main"
    }

    override fun getPageIndex(): Int {
        return 84398
    }

    override fun onDestroy() {
        // Called before super.onDestroy, so a tracked dialog is closed and its recovery operation
        // finished while the activity window still exists.
        dismissUpgradeDialog(null)
        super.onDestroy()
        AppLog.logError("HomeActivity", "完蛋 首页被销毁回收了")
    }

    /**
     * Content sits above the tab bar on every tab except Trail, which gets a zero margin and
     * extends under it. Example: a 168px tab widget gives the container bottomMargin 168 on Chat
     * or Profile and 0 on Trail.
     */
    fun adjustBottomMargin(tab: Tab) {
        binding?.let { b ->
            val container = b.fragmentContainer
            val targetMargin = if (tab != Tab.Trail) {
                b.bottomTabWidget.height
            } else {
                0
            }
            // Containers whose params are not FrameLayout.LayoutParams are left unchanged.
            val lp = container.layoutParams as? FrameLayout.LayoutParams ?: return
            // Reassigning layoutParams requests a new layout, so it happens only when the margin
            // actually changes.
            if (lp.bottomMargin != targetMargin) {
                lp.bottomMargin = targetMargin
                container.layoutParams = lp
            }
        }
    }

    /**
     * shareKey 确认弹窗：移除待确认记录
     */
    override fun onSecondaryClick(key: String) {
        // Both buttons only drop the session entry; any navigation comes through onActionResult.
        shareKeyViewModel.sender.sessions.remove(key)
    }

    /**
     * shareKey 确认弹窗：移除待确认记录
     */
    override fun onPrimaryClick(key: String) {
        shareKeyViewModel.sender.sessions.remove(key)
    }

    /**
     * A null key dismisses whatever is tracked; a non-null key acts only when it equals the
     * tracked operation id. Example: tracked id A with key B leaves the dialog up.
     */
    fun dismissUpgradeDialog(key: String?) {
        val pending = pendingUpgradeDialog ?: return
        val id = pending.recoveryOperationId
        if (key == null || id == key) {
            pendingUpgradeDialog = null
            // The record is cleared and the operation finished before the dialog is dismissed, and
            // dismiss is skipped when the dialog is already hidden.
            RecoveryManager.instance.finishOperation(id)
            if (pending.dialog.isShowing) pending.dialog.dismiss()
        }
    }

    /**
     * Gives up a recovery whose dialog could not be shown: its pending record is dropped (only if it
     * is this operation's) and the operation is discarded, as when the popup permission is denied.
     */
    fun abandonRecovery(recoveryOperationId: String) {
        if (pendingUpgradeDialog?.recoveryOperationId == recoveryOperationId) {
            pendingUpgradeDialog = null
        }
        // The discard happens even when the tracked dialog belongs to another operation or nothing
        // is tracked.
        RecoveryManager.instance.discard(recoveryOperationId)
    }

    /**
     * Only remindType "1" or "3" can produce a prompt here; any other value returns without
     * showing anything.
     */
    fun showUpgradeDialog(upgrade: AppUpgradeVo) {
        // Both title and content empty means no prompt; showUpgradeDialog2 applies a stricter
        // blank check.
        if (upgrade.title.isNullOrEmpty() && upgrade.content.isNullOrEmpty()) {
            AppLog.logDebug("HomeActivity", "升级弹窗title&content 为空不展示")
            return
        }
        if (upgrade.remindType == "1" || upgrade.remindType == "3") {
            // The stored JSON maps version codes to the time in milliseconds the prompt was last
            // shown for that version.
            val tipTimeJson = KeyValueStore.create("app_upgrade").getString("app_upgrade_tip_time", null)
            val timeMillis: Long? = if (tipTimeJson.isNullOrEmpty()) {
                null
            } else {
                Gson().fromJson<Map<Int, Long>>(
                    tipTimeJson,
                    object : TypeToken<Map<Int, Long>>() {}.type
                )[upgrade.versionCode]
            }
            var days: Long? = null
            if (timeMillis != null) {
                // Whole days since the last prompt, truncated: shown 70 hours ago gives
                // 252,000,000 ms / 86,400,000 = 2 days.
                days = (System.currentTimeMillis() - timeMillis) / 86400000
            }
            // 展示过：按间隔天数判断，frequency 为 0 不再弹；未展示过：frequency 不为 0 时弹
            val frequency = upgrade.frequency
            if (days != null) {
                if (frequency != null) {
                    // Example: last shown 2 days ago with frequency 3 stays silent, 3 days ago
                    // shows again; frequency 0 never shows once a time is recorded, while a null
                    // frequency shows every time.
                    if (frequency != 0 && days >= frequency) {
                        showUpgradeDialog2(upgrade)
                    }
                } else {
                    showUpgradeDialog2(upgrade)
                }
            } else if (frequency == null || frequency != 0) {
                // Never shown for this version: a null or non-zero frequency shows it, 0
                // suppresses it.
                showUpgradeDialog2(upgrade)
            }
        }
    }

    /**
     * 显示升级弹窗并更新展示时间
     */
    fun showUpgradeDialog2(upgrade: AppUpgradeVo) {
        val content = upgrade.content
        // Blank rather than empty, so a whitespace-only title and content pass showUpgradeDialog
        // but stop here.
        if (upgrade.title.isNullOrBlank() && content.isNullOrBlank()) {
            AppLog.logDebug(logTag, "升级信息的 title 和 content 都为空，跳过弹窗")
            return
        }

        val builder = SimpleDialog.Builder(this)
        builder.title = upgrade.title
        builder.message = content
        // "Think again" needs no listener: the dialog closes itself after either button.
        builder.setNegativeButton(
            LanguageManager.getLocalizedString(R.string.common_thinkAgain),
            null
        )
        // The positive button's DialogClickListener receives the upgrade and this activity.
        builder.setPositiveButton(
            LanguageManager.getLocalizedString(R.string.common_goUpdate),
            DialogClickListener(0, upgrade, this)
        )
        // The timestamp below is written as soon as the dialog is shown, whichever button is
        // pressed later.
        builder.build().show()

        // 更新展示时间：只保留不低于当前版本的记录
        val upgradeStore = KeyValueStore.create("app_upgrade")
        val tipTimeJson = upgradeStore.getString("app_upgrade_tip_time", null)
        val tipTimes: Map<Int, Long> = if (tipTimeJson.isNullOrEmpty()) {
            LinkedHashMap()
        } else {
            Gson().fromJson(tipTimeJson, object : TypeToken<Map<Int, Long>>() {}.type)
        }
        val versionCode = upgrade.versionCode
        // Records for older versions are dropped and the current version's time is overwritten.
        // Example: stored {100: t1, 105: t2} with versionCode 103 becomes {105: t2, 103: now}.
        val kept = LinkedHashMap<Int, Long>()
        for ((code, time) in tipTimes) {
            if (code >= versionCode) {
                kept[code] = time
            }
        }
        val updated = LinkedHashMap<Int, Long>(kept)
        updated[versionCode] = System.currentTimeMillis()
        upgradeStore.putString("app_upgrade_tip_time", Gson().toJson(updated))
    }

    /**
     * The popup scene is reported before super.onResume runs.
     */
    override fun onResume() {
        // Only the Profile tab has a popup scene; onPageEnter fires once per scene change, and
        // onPause resets lastPageType so the next resume fires it again.
        val scene = when (tabFragmentSwitcher.currentTab) {
            Tab.Profile -> {
                PopupScene.PROFILE
            }
            else -> null
        }
        if (scene != null && lastPageType != scene) {
            lastPageType = scene
            PopupScheduler.onPageEnter(scene)
        }

        super.onResume()

        // Marking the page resumed and arming the gate here comes before the focus gain that
        // usually follows onResume, where checkShareKeyClipboard reads both.
        shareKeyViewModel.visibility.isResumed = true
        sigTipsGate.armed = true
        AppLog.logDebug("HomeActivity", "onResume")
        GlobalInviteManager.homeActivityIsPause = false
        ReanimatedModule.fixZalbebexCrash = true
        ScreenshotSwitch.sync()
        lifecycleScope.launch {
            watchSigPage(this@HomeActivity)
        }

        // The SNS user info is refreshed on every resume.
        val loginViewModel = snsLoginViewModel
        loginViewModel.viewModelScope.launch {
            loginViewModel.refreshSnsUserInfo()
        }
        if (AccountManager.isLoggedIn()) {
            val model = homeBizViewModel
            // With the map_diary_cover flag set, the cover screenshot is requested at once through
            // needScreenshot, which onCreate's collector handles; otherwise checkCoverGeneration
            // decides.
            if (KeyValueStore.create("map_diary_cover").getBoolean("need_generate_cover", false)) {
                AppLog.logDebug("HomeBizViewModel", "KV 标志位 needGenerate=true，直接触发地图封面生图")
                model.needScreenshot.tryEmit(true)
            } else {
                model.viewModelScope.launch {
                    model.checkCoverGeneration()
                }
            }
        }

        AppLog.logDebug("RunningInfoManager", "clear")
        // Every resume overwrites the stored running info with an empty string.
        KeyValueStore.create("_running_info").putString("_running_info_data", "")
        // Paired with unbindActivity in onPause, so the screenshot manager holds this activity
        // only between resume and pause.
        GlobalScreenshotTaskManager.bindActivity(this)
    }

    override fun onPause() {
        val model = shareKeyViewModel
        // The page is marked without focus, and a pending confirmation sequence is cleared under
        // its lock and reported to the popup host as an error, withdrawing the share-key
        // confirmation.
        model.visibility.hasWindowFocus = false
        val flag = model.pendingRequest
        val cleared = synchronized(flag.lock) {
            if (flag.lastSequence == null) {
                false
            } else {
                flag.lastSequence = null
                true
            }
        }
        if (cleared) {
            model.popupHost.onError("share_key_content_confirm_popup")
        }
        val model1 = shareKeyViewModel
        // After marking the page not resumed, any lastSequence still set at this point is cleared
        // and reported the same way.
        model1.visibility.isResumed = false
        val flag1 = model1.pendingRequest
        val cleared1 = synchronized(flag1.lock) {
            if (flag1.lastSequence != null) {
                flag1.lastSequence = null
                true
            } else {
                false
            }
        }
        if (cleared1) {
            model1.popupHost.onError("share_key_content_confirm_popup")
        }
        super.onPause()
        AppLog.logDebug("HomeActivity", "onPause")
        GlobalInviteManager.homeActivityIsPause = true

        GlobalScreenshotTaskManager.unbindActivity(this)
        // Reports leaving the current popup scene and resets it, so the next onResume enters the
        // scene again.
        lastPageType?.let { lastType ->
            lastPageType = null
            PopupScheduler.onPageExit(lastType)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val currentTab = tabFragmentSwitcher.currentTab
        // When the switcher has no current tab nothing is saved, and the next onCreate restores a
        // null selectedTab.
        if (currentTab != null) {
            outState.putString("key_current_tab", currentTab.name)
            AppLog.logDebug(logTag, "onSaveInstanceState: 保存当前 Tab 类型: $currentTab")
        }
    }

    /**
     * Since Android 10 only the app with input focus can read the clipboard, so the share-key
     * check runs on focus gain rather than in onResume.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val model = shareKeyViewModel
        model.visibility.hasWindowFocus = hasFocus
        // Focus loss withdraws a pending confirmation the same way onPause does and skips the
        // clipboard check.
        if (!hasFocus) {
            val flag = model.pendingRequest
            val cleared = synchronized(flag.lock) {
                if (flag.lastSequence == null) {
                    false
                } else {
                    flag.lastSequence = null
                    true
                }
            }
            if (cleared) {
                model.popupHost.onError("share_key_content_confirm_popup")
            }
        }
        if (!hasFocus) {
            return
        }
        checkShareKeyClipboard()
    }

    /**
     * 读取剪切板匹配分享口令；命中后展示确认弹窗，未命中时交给剪切板检查
     */
    fun checkShareKeyClipboard() {
        // Computes a MappingResult for the current foreground sequence, reusing a cached one when
        // possible, opens the confirmation flow when a new share key is committed, and finally
        // decides through sigTipsGate whether the general clipboard check runs.
        val model = shareKeyViewModel
        // The start count serves as the generation of the current foreground period; stored
        // sequences are compared with it.
        val foregroundSeq = AppLifecycleObserver.startCount.get()
        val clipboardReader = SwitchInvoker(this, 9)
        // 前台序号已变化时清除上一轮待展示的弹窗标记
        val flag = model.pendingRequest
        val staleCleared = synchronized(flag.lock) {
            val shownSeq = flag.lastSequence
            // Example: a confirmation recorded for sequence 4 while the current sequence is 5 is
            // cleared and reported as an error; one recorded for 5 is kept.
            if (shownSeq != null && shownSeq != foregroundSeq) {
                flag.lastSequence = null
                true
            } else {
                false
            }
        }
        if (staleCleared) {
            model.popupHost.onError("share_key_content_confirm_popup")
        }
        var committed: ShareKeyOccurrence? = null
        val resolver = model.interactor
        val loadState = model.uiState.value
        val onCommitted: (ShareKeyOccurrence) -> Unit = { committed = it }
        val cachedResult = resolver.state
        // The cached result is reused only when it was computed for this same sequence.
        val result: MappingResult = if (foregroundSeq == resolver.stamp && cachedResult != null) {
            cachedResult
        } else if (resolver.session.api.configStore.state == null && loadState != LoadState.COMPLETE) {
            MappingResult.CONFIG_PENDING
        } else {
            val coordinator = resolver.session
            // 同一前台序号只读取一次剪切板
            val shouldRead = synchronized(coordinator.lock) {
                // Example: currentGeneration 3 and sequence 4 allows one read and moves the
                // generation to 4; another call in sequence 4 reads nothing and falls back to the
                // cached state or NO_MATCH.
                if (foregroundSeq <= coordinator.currentGeneration) {
                    false
                } else {
                    coordinator.currentGeneration = foregroundSeq
                    true
                }
            }
            // The reader's result is taken as a ClipboardSnapshot, and null means there is nothing
            // to match.
            val snapshot = if (shouldRead) clipboardReader.invoke() as ClipboardSnapshot? else null
            val computed = if (snapshot == null) {
                resolver.state ?: MappingResult.NO_MATCH
            } else {
                val commitCoordinator = resolver.session
                val stale = synchronized(commitCoordinator.lock) {
                    // Strictly less than: the generation written just above passes, and only a
                    // newer sequence recorded by another call marks this one stale.
                    if (foregroundSeq < commitCoordinator.currentGeneration) {
                        true
                    } else {
                        commitCoordinator.currentGeneration = foregroundSeq
                        false
                    }
                }
                val commit: CommitResult = if (stale) {
                    CommitResult.Stale
                } else {
                    val matcher = commitCoordinator.api.configStore
                    val text = snapshot.text
                    val matched: String? = if (text != null && !text.isBlank()) {
                        val config = matcher.state
                        if (config != null) {
                            val candidate = text.takeIf { !it.isBlank() }
                            if (candidate != null) {
                                val rules = config.ruleList
                                // Per-rule specs are tried first, with the top-level config spec
                                // appended as the last fallback; an empty rule list leaves only
                                // the top-level spec.
                                val specs = if (rules.isEmpty()) {
                                    listOf(RuleSpecs.RuleSpec(config.keyRegex, config.keyLength, config.markerPrefix, config.markerSuffix))
                                } else {
                                    rules.map { RuleSpecs.RuleSpec(it.keyRegex, it.keyLength, it.markerPrefix, it.markerSuffix) } +
                                        RuleSpecs.RuleSpec(config.keyRegex, config.keyLength, config.markerPrefix, config.markerSuffix)
                                }
                                // The sequence is lazy, so specs after the first one returning a
                                // non-null key are never evaluated.
                                specs.asSequence().mapNotNull { spec -> PopupAction(candidate, 4)(spec) as String? }.firstOrNull()
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    if (matched == null) {
                        CommitResult.NoMatch
                    } else {
                        // The matched key is hashed to 64 lowercase hex characters; with the
                        // snapshot revision appended, the same key copied again under a new
                        // revision gets a different occurrence id.
                        val digest = MessageDigest.getInstance("SHA-256")
                            .digest(matched.toByteArray(Charsets.UTF_8))
                            .joinToString("") { "%02x".format(it) }
                        val artifact = ShareKeyOccurrence("$digest:${snapshot.revision}", foregroundSeq, matched)
                        // An occurrence the store will not display counts as AlreadyClaimed, which
                        // still maps to MATCHED but opens no confirmation.
                        if (!commitCoordinator.store.isDisplayable(artifact, commitCoordinator.clock())) {
                            CommitResult.AlreadyClaimed
                        } else {
                            CommitResult.Committed(artifact)
                        }
                    }
                }
                // Stale and no-match commits both become NO_MATCH; only Committed records an
                // occurrence through onCommitted.
                when (commit) {
                    CommitResult.NoMatch, CommitResult.Stale -> MappingResult.NO_MATCH
                    CommitResult.AlreadyClaimed -> MappingResult.MATCHED
                    is CommitResult.Committed -> {
                        onCommitted(commit.artifact)
                        MappingResult.MATCHED
                    }
                }
            }
            // Stamping the result with the sequence lets the next call in the same foreground
            // period return it directly.
            resolver.stamp = foregroundSeq
            resolver.state = computed
            computed
        }
        val artifact = committed
        if (artifact != null) {
            val pendingFlag = model.pendingRequest
            // Recording the occurrence's generation lets onPause, focus loss and the next stale
            // check withdraw this confirmation.
            synchronized(pendingFlag.lock) {
                pendingFlag.lastSequence = artifact.generation
            }
            model.popupHost.onSelect("share_key_content_confirm_popup")
            // The clipboard text is read again for the resolution; a failing read or
            // whitespace-only text gives null.
            val clipText = runCatching { com.blankj.utilcode.util.ClipboardUtils.getText()?.toString() }.getOrNull()
            val trimmedText = clipText?.trim()?.takeIf { it.isNotEmpty() }
            model.viewModelScope.launch {
                model.startResolution(artifact, trimmedText)
            }
        }
        val gate = sigTipsGate
        val needClipboardCheck = if (!gate.armed) {
            false
        } else {
            // CONFIG_PENDING leaves the gate armed so a later focus gain can retry; every other
            // result disarms it, and only NO_MATCH asks for the clipboard check, so the check runs
            // at most once per arming in onResume.
            when (result) {
                MappingResult.CONFIG_PENDING -> false
                MappingResult.NO_MATCH -> {
                    gate.armed = false
                    true
                }
                MappingResult.DUPLICATE, MappingResult.MATCHED -> {
                    gate.armed = false
                    false
                }
            }
        }
        // Logged-out users get no clipboard check; a ready invite is shown directly, otherwise
        // ClipboardCheckCoroutine runs on a new main-thread scope, and only exceptions thrown
        // while getting the helper or launching are caught here.
        if (needClipboardCheck && AccountManager.isLoggedIn()) {
            if (GlobalInviteManager.isInviteReady()) {
                GlobalInviteManager.showClipboardInvite(this)
            } else {
                try {
                    val checker = ClipboardHelper.holder.getInstance()
                    CoroutineScope(Dispatchers.Main).launch {
                        ClipboardCheckCoroutine(checker, this@HomeActivity).run()
                    }
                } catch (e: Exception) {
                    AppLog.logError("HomeActivity", "检查剪切板失败", e)
                }
            }
        }
    }

    /**
     * 确认弹窗动作：移除待确认记录并打开对应页面
     */
    override fun onActionResult(key: String, destination: ShareKeyDestination?) {
        shareKeyViewModel.sender.sessions.remove(key)
        // A null destination only removes the session entry.
        if (destination != null) {
            ShareKeyNavigator.navigate(this, destination)
        }
    }

    /**
     * shareKey 确认弹窗关闭且无动作：移除待确认记录
     */
    override fun onDismissed(key: String) {
        shareKeyViewModel.sender.sessions.remove(key)
    }

    /**
     * 确认弹窗已展示：仍为当前前台且页面可见时标记为已展示
     */
    override fun onOccurrenceConfirmed(key: String) {
        val vm = shareKeyViewModel
        // The session entry is removed first, whether or not the occurrence is claimed afterwards.
        val occurrence = vm.sender.sessions.remove(key)

        // DISPLAYED is claimed only when the occurrence is still current in the repository,
        // belongs to the visibility tracker's current sequence, and the app is in the foreground
        // with this page resumed; otherwise no claim is recorded.
        if (occurrence != null && vm.repository.isCurrentGeneration(occurrence.occurrence)) {
            val ctx = vm.visibility
            if (occurrence.occurrence.generation == ctx.currentSequence() &&
                ctx.isForeground() &&
                ctx.isResumed
            ) {
                val coordinator = vm.repository
                coordinator.store.tryClaim(
                    occurrence.occurrence,
                    ClaimState.DISPLAYED,
                    coordinator.clock()
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, including those in self, see this new intent's
        // deep-link data.
        setIntent(intent)
        AppLog.logError("HomeActivity", "onNewIntent")
        handleSplashShareIntent(intent)
        val deeplinkTabParam = intent.data?.getQueryParameter(
            "tabbar"
        ) ?: intent.getStringExtra("tabbar")
        // NEW_INTENT skips the refreshables in resolveTabLanding and passes no saved tab.
        resolveTabLanding(TabLandingContext(StartType.NEW_INTENT, deeplinkTabParam, null))
    }

    /**
     * 闪屏分享数据：有数据则弹窗展示
     */
    fun handleSplashShareIntent(intent: Intent?) {
        if (intent == null) return
        val imageUri = intent.getStringExtra("extra_splash_share_image_uri")
        if (imageUri.isNullOrEmpty()) return
        // The extra is removed after reading, so another pass over the same Intent object finds no
        // image and shows no second dialog.
        intent.removeExtra(
            "extra_splash_share_image_uri"
        )
        val schoolName = intent.getStringExtra("extra_splash_share_school_name")
        SplashDialogHelper.showShareDialog(
            this,
            schoolName,
            imageUri,
            "7",
            null,
            null
        )
    }

    /**
     * Tab 落地入口：处理 ON_CREATE / ON_NEW_INTENT（含深链落 Tab）
     */
    fun resolveTabLanding(launch: TabLandingContext) {
        AppLog.logInfo(
            logTag,
            "[TabLanding] resolve start launchType=${launch.launchType} deeplinkTabbar=${launch.deeplinkTabbar} savedTab=${launch.savedTabType}"
        )
        val resolver = tabLandingResolver
        // Refreshables run for cold start and restore only; a failing refresh is logged and the
        // next one still runs.
        if (launch.launchType != StartType.NEW_INTENT) {
            for (refreshable in resolver.refreshables) {
                runCatching { refreshable.refresh() }.exceptionOrNull()?.let { e ->
                    AppLog.logError("TabLandingResolver", "[TabLanding] refresh failed: " + e.message, e)
                }
            }
        }

        // 按规则顺序取第一个命中的结果
        var decision: TabDecision? = null
        for (rule in resolver.landingStrategies) {
            val hit = rule.decide(launch)
            if (hit != null) {
                AppLog.logInfo(
                    "TabLandingResolver",
                    "[TabLanding] hit rule=${rule.name} tab=${hit.tab} source=${hit.source}"
                )
                decision = hit
                break
            }
        }

        // When every rule returns null the switcher keeps its tab and self is not called.
        if (decision == null) {
            AppLog.logInfo(
                logTag,
                "[TabLanding] all rules missed, keep current tab=${tabFragmentSwitcher.currentTab}"
            )
            return
        }

        AppLog.logInfo(
            logTag,
            "[TabLanding] apply tab=${decision.tab} source=${decision.source}"
        )
        tabFragmentSwitcher.showTab(decision.tab)
        // Only deep-link decisions trigger self, which reads the activity's current intent for
        // per-tab parameters.
        if (decision.source == DecisionSource.DEEPLINK) {
            self(decision.tab)
        }
    }

    /**
     * 深链落 Tab 后处理该 Tab 的深链参数
     */
    private fun self(tab: Tab) {
        // Without an intent or a data URI nothing is done.
        val intentData = intent ?: return
        val data = intentData.data ?: return
        when (tab) {
            Tab.Profile -> {
                // Profile only forwards a fixed event through the cross-platform bridge; no query
                // parameters are read.
                CrossPlatformEventBridge.dispatchEvent(CrossPlatformEvent("2_tab", ""))
            }
            Tab.Chat -> {
                // A non-empty msg_id anchors the chat at that message's top; messages are
                // refreshed unless the chat is still on its first init.
                val msgId = data.getQueryParameter("msg_id")
                if (!msgId.isNullOrEmpty()) {
                    sigViewModel.initialized = true
                    AppLog.logInfo("SigViewModel", "markSkipSigTips")
                    val chatVm = chatViewModel
                    AppLog.logDebug("Sig-Page-ViewModel", "onDeeplinkMsgId: msg_id=$msgId isFirstInit=${chatVm.isFirstInit}")
                    chatVm.fetchStreamPlaceholder()
                    chatVm.scrollController.submitScrollRequest(
                        ScrollEvent.Anchor(msgId, ScrollAnchor.Top, MessageTrigger.Deeplink)
                    )
                    if (!chatVm.isFirstInit) {
                        chatVm.refreshMessages(true)
                    }
                }

                val msg = data.getQueryParameter("msg")
                val source = data.getQueryParameter("source")
                // hiddenQuery may arrive JSON-encoded. Example: a value of "\"ask me\"" (a JSON
                // string) decodes to ask me.
                val msgHiddenPromptRaw = data.getQueryParameter(
                    "hiddenQuery"
                )
                // If GsonUtils.fromJson throws or yields a blank string, the raw parameter is used unchanged.
                val msgHiddenPrompt = msgHiddenPromptRaw?.let { rawValue ->
                    try {
                        GsonUtils.fromJson(rawValue, String::class.java) as String?
                    } catch (e: Throwable) {
                        null
                    }?.takeIf { decoded ->
                        !decoded.isBlank()
                    } ?: rawValue
                }
                // Only sendMode=implicit counts as implicit. For the source below: msg=hello
                // without source reports summer-calorie, with source=plan it reports plan, and
                // without msg the source passes through, possibly null.
                val msgSendImplicitly = data.getQueryParameter("sendMode") == "implicit"
                // 有消息但没有 source 时使用 summer-calorie
                val reportedSource = if (!msg.isNullOrEmpty() && source.isNullOrEmpty()) "summer-calorie" else source
                // Stops unless there is a msg or an implicit send with a non-blank hiddenQuery.
                // Example: no msg, sendMode=implicit and hiddenQuery=x continues.
                if (msg.isNullOrEmpty() && (!msgSendImplicitly || msgHiddenPrompt.isNullOrBlank())) return
                // 来源校验：显式标记不可信则跳过；Referrer 为空或为本应用时视为可信
                val isTrustedSource = if (intentData
                        .getBooleanExtra("extra_deeplink_untrusted", false)
                ) {
                    false
                } else run {
                    // Trusted means no explicit untrusted extra and either no referrer or an
                    // android-app referrer whose host is this package; a browser referrer such as
                    // an https URI is untrusted, while the msg_id handling above has already run
                    // regardless.
                    val referrerUri = referrer
                    referrerUri == null ||
                            (referrerUri.scheme == "android-app" &&
                                    referrerUri.host == packageName)
                }
                if (isTrustedSource) {
                    sigViewModel.initialized = true
                    AppLog.logInfo("SigViewModel", "markSkipSigTips")
                    val chatVm = chatViewModel
                    val text = msg ?: ""
                    // Catches a whitespace-only msg, which passes the isNullOrEmpty check above.
                    if (text.isBlank() && (!msgSendImplicitly || msgHiddenPrompt.isNullOrBlank())) {
                        AppLog.logWarn("Sig-Page-ViewModel", "onDeeplinkSendMessage skipped: blank msg")
                        return
                    }
                    val pendingMessage = ChatViewModel.ReferenceInfo(reportedSource, text, msgHiddenPrompt, msgSendImplicitly)
                    // 会话尚未就绪时先暂存，就绪后再发送
                    var sendReady = true
                    // A stash overwrites any earlier pendingReference, so only the latest
                    // deep-link message waits for the provider.
                    synchronized(chatVm.lock) {
                        if (!chatVm.providerReady) {
                            chatVm.pendingReference = pendingMessage
                            sendReady = false
                        }
                    }
                    AppLog.logInfo(
                        "Sig-Page-ViewModel",
                        "onDeeplinkSendMessage: msg=$text hiddenQuery=$msgHiddenPrompt implicit=$msgSendImplicitly" +
                            " sendReady=$sendReady isFirstInit=${chatVm.isFirstInit}"
                    )
                    if (sendReady) {
                        // Sent with entry "deeplink" together with the reported source, hidden
                        // prompt and implicit flag.
                        chatVm.sendMessage(
                            text,
                            reportedSource,
                            "deeplink",
                            hiddenQuery = msgHiddenPrompt,
                            isImplicit = msgSendImplicitly
                        )
                    }
                } else {
                    AppLog.logWarn(logTag, "[Deeplink] untrusted source, skip auto-send msg")
                }
            }
            Tab.Trail -> Unit
        }
    }

    /**
     * runningType 1 cancels both recovery popups; 2 and 3 cancel only the note popup and open
     * settlement; any other value, including a null userInfo, does nothing.
     */
    fun restoreSportData(userInfo: UserInfo?) {
        val runningType: Int? = userInfo?.runningType

        if (runningType == 1) {
            AppLog.logError(logTag, "restoreSportData 无跑步信息 runningtype=1")
            PopupScheduler.cancel(
                "running_recover_popup"
            )
            PopupScheduler.cancel(
                "running_note_recover_popup"
            )
        }
        else if (runningType == 2) {
            AppLog.logError(logTag, "【跑步恢复】restoreSportData 远端数据恢复跑步信息 runningtype=2")
            PopupScheduler.cancel(
                "running_note_recover_popup"
            )

            // beginOperation may return null, in which case the fetch and the fragment get a null
            // operation id.
            val snapshot = RecoveryManager.instance.beginOperation(null, "unsettled_run", "server")
            // After the fetch is launched, HistoryTrailFragment is added over the tab fragments in
            // fragmentContainer and committed allowing state loss, so the commit does not throw
            // when this runs after onSaveInstanceState.
            val trailViewModel = historyTrailViewModel
            val operationId = snapshot?.recoveryOperationId
            trailViewModel.viewModelScope.launch {
                trailViewModel.fetchUnsettledSportData(operationId)
            }
            // 显示正式结算界面
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragmentContainer,
                    HistoryTrailFragment.newInstance(null, snapshot?.recoveryOperationId, null), "HistoryTrailFragment"
                )
                .commitAllowingStateLoss()
        }
        else if (runningType == 3) {
            AppLog.logError(logTag, "【跑步恢复】restoreSportData 自动结算 runningtype=3")
            PopupScheduler.cancel(
                "running_note_recover_popup"
            )
            // userInfo!! cannot throw here because runningType is only 3 when userInfo is
            // non-null.
            val autoEndNoteId = userInfo!!.autoEndNoteId
            val snapshot = RecoveryManager.instance.beginOperation(
                autoEndNoteId,
                "auto_end",
                "server"
            )
            val trailViewModel = historyTrailViewModel
            // The same auto-ended note id goes into beginOperation, the detail request and
            // settleSportData.
            val request = TrailDetailRequest(
                autoEndNoteId,
                ScreenParam.create(this, 1.0f)
            )
            val operationId = snapshot?.recoveryOperationId
            trailViewModel.viewModelScope.launch {
                trailViewModel.settleSportData(request, operationId, autoEndNoteId)
            }

            // 显示正式结算界面
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragmentContainer,
                    HistoryTrailFragment.newInstance(null, snapshot?.recoveryOperationId, null), "HistoryTrailFragment"
                )
                .commitAllowingStateLoss()
        }

    }

    /**
     * 恢复发布草稿数据（恢复记录 + 媒体列表 + 运动数据）
     */
    fun restorePublishDraft(draft: TorveVioDto) {
        // A null operation from beginOperation leaves mapSnapshot null, but the popup is still
        // committed.
        val sportSnapshot = RecoveryManager.instance.beginOperation(
            draft.sessionId,
            "publish_restore",
            "local_cache"
        )
        val mapSnapshot = if (sportSnapshot != null) {
            RecoveryManager.instance.attachNote(sportSnapshot.recoveryOperationId, draft.sessionId)
        } else {
            null
        }

        // 媒体类型：1、2 原样保留，其余按 3 处理
        val mediaList = draft.medias?.map { media ->
            NoteMediaArgs(
                media.mediaUri,
                when (media.mediaType) {
                    // Example: media types 1 and 2 stay, type 4 becomes 3; a null media list gives
                    // an empty list.
                    1 -> 1
                    2 -> 2
                    else -> 3
                },
                media.mediaKey
            )
        } ?: emptyList()

        val sportMetrics = SportMetricsArgs(
            draft.distance,
            draft.displayDistance,
            draft.marathonDistance,
            draft.duration,
            draft.calories,
            draft.avgSpeed,
            draft.avgStepFrequency,
            draft.totalAscent,
            draft.avgHeartRate
        )

        // Queued under running_note_recover_popup, the key that restoreSportData cancels for
        // runningType 1, 2 and 3.
        PopupScheduler.commit(
            "running_note_recover_popup",
            RecoveryAction(
                mapSnapshot,
                this,
                draft,
                mediaList,
                sportMetrics,
                0
            )::invoke
        )
    }
}
