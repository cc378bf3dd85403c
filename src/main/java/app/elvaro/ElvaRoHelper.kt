/*
 * Builds React Native page views for a bundle type, first initializing or downloading the bundle
 * when it is missing or its local version is rejected. share is the entry point: it checks that
 * hammer-app is initialized, then CreateReactTask reaches createEvviNia. createEvviNia either
 * builds the view at once through createView, or parks a CreateEvviNiaBean in pendingBeans and
 * starts a download. A local broadcast receiver, registered when the object is first initialized,
 * later matches each bundle result to the parked bean by type and builds the view for it. onResult
 * is the only place that removes a parked bean.
 */
package app.elvaro

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.AppState
import app.config5.ConfigHolder
import app.firstscreen.RevanMonitor
import app.firstscreen.RevanStartupLinkRecordInfo
import app.firstscreen.ReactModuleTrack
import app.firstscreen.RnPagePerfMonitor
import app.firstscreen.RnPageTracker
import app.firstscreen.RnSession
import app.log.AppLog
import app.log.LogBusiness
import app.reactnative.bundle.BundleManager
import app.rn.config.JsonObjectTypeToken
import app.rn.config.StringListTypeToken
import app.ssr.RenderMode
import tracker.MinVersionHitEvent
import bridge.ShareCallback
import com.google.gson.JsonObject
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.TaskUtils
import com.lorvodex.xhsreactnative.engine.XhsRNInstanceManager
import com.lorvodex.xhsreactnative.resource.ReactBundleManager
import com.lorvodex.xhsreactnative.view.EvviNia
import com.lorvodex.xhsreactnative.view.EvviNiaNew
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs
import java.util.concurrent.ConcurrentHashMap

/**
 * As a singleton, pendingBeans and the receiver registered in init are shared by every caller in
 * the process.
 */
object ElvaRoHelper : ShareCallback {
    private const val TAG = "RNStartLink_ElvaRoHelper"

    /**
     * Holds at most one waiting request per bundle type. A second startBundleDownload for the same
     * type replaces the first bean, so only the newer callback runs when the result broadcast
     * arrives. The receiver reads entries without removing them, so a bean stays until onResult
     * removes it.
     */
    val pendingBeans =
        ConcurrentHashMap<String, CreateEvviNiaBean>()//bundleType与CreateEvviNiaBean的映射表

    init {
        val bundleStatusReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A broadcast with no action is ignored, and actions other than the three
                // registered below fall through the when with no effect.
                when (intent.action ?: return) {
                    "broadcast_bundle_init_success" -> {
                        val newType = intent.getStringExtra("broadcast_bundle_init_type") ?: ""
                        val bundleUpdateType = intent.getIntExtra(
                            "broadcast_bundle_update_type",
                            0
                        )
                        // Init success always reports the SUCCESS ordinal as status, so the posted
                        // task treats it as success without reading any status extra.
                        invokeCallback(
                            ReactModuleTrack.BundleStatus.SUCCESS.ordinal,
                            bundleUpdateType,
                            newType,
                            null
                        )
                    }

                    "broadcast_bundle_init_fail" -> {
                        val newType = intent.getStringExtra("broadcast_bundle_init_type") ?: ""
                        // Defaults to -1 when the extra is missing. Enum ordinals start at 0, so
                        // -1 never equals the SUCCESS ordinal and the request is treated as
                        // failed.
                        val status = intent.getIntExtra(
                            "broadcast_bundle_update_status",
                            -1
                        )
                        val bundleUpdateType = intent.getIntExtra(
                            "broadcast_bundle_update_type",
                            0
                        )
                        invokeCallback(
                            status,
                            bundleUpdateType,
                            newType,
                            intent.getStringExtra("errorMsg")
                        )
                    }

                    "broadcast_bundle_update_complete" -> {
                        // Update completion names its bundle under a different extra key than the
                        // two init actions.
                        val newType =
                            intent.getStringExtra("broadcast_bundle_update_finish_bundle_type")
                                ?: ""
                        val status = intent.getIntExtra(
                            "broadcast_bundle_update_status",
                            -1
                        )
                        val bundleUpdateType = intent.getIntExtra(
                            "broadcast_bundle_update_type",
                            0
                        )

                        // Unlike the init actions, this one can end either way; the outcome
                        // depends only on how the status extra compares with the SUCCESS ordinal.
                        invokeCallback(
                            status,
                            bundleUpdateType,
                            newType,
                            intent.getStringExtra("errorMsg")
                        )
                    }
                }
            }

            // Turns a broadcast into the parked request's callback. It looks up the bean by type,
            // records the update type on the page's perf monitor, then builds the view and calls
            // back from a posted task.
            private fun invokeCallback(
                status: Int,
                bundleUpdateType: Int,
                type: String,
                errorMsg: String?
            ) {
                // A result for a type with no waiting bean is dropped before any logging or
                // monitoring.
                val bean: CreateEvviNiaBean = pendingBeans[type] ?: return
                AppLog.logInfo(
                    LogBusiness.RN_LOG,
                    TAG,
                    "BroadcastReceiver invokeCallback newType=$type status=$status bundleUpdateType=$bundleUpdateType errorMsg=$errorMsg"
                )

                val monitorKey = RnPagePerfMonitor.getMonitorKeyFromBundle(bean.bundle)
                // bundleUpdateState is written on both success and failure, before the view is
                // built.
                RnPagePerfMonitor.putTopLevelValue(
                    monitorKey,
                    "bundleUpdateState",
                    bundleUpdateType
                )

                // Type, status, bean, error text and monitor key are handed to TaskUtils.post instead
                // of calling the bean's callback here: the view is built for the waiting page, and
                // created tells it whether the bundle came in.
                TaskUtils.post {
                    // Failure still builds a view and runs the callback; only the second argument,
                    // false, tells the two outcomes apart.
                    val success = status == ReactModuleTrack.BundleStatus.SUCCESS.ordinal
                    if (!success) {
                        AppLog.logInfo(LogBusiness.RN_LOG, TAG, "bundle $type failed status=$status errorMsg=$errorMsg monitorKey=$monitorKey")
                    }
                    // sourceType is passed as null, so createView never redirects to hammer-app on
                    // this path. It builds a dev EvviNia or uses an engine instance for the type
                    // itself.
                    val view = createView(type, bean.path, bean.bundle, bean.activity, null, bean.isNonBlockContainer, bean.revanStartupSessionId)
                    bean.callback.invoke(view, success)
                }
            }
        }

        // Registration uses AppState's application when present, otherwise the context from
        // XYUtilsCenter. If both are null, no receiver is registered and parked beans are never
        // answered by broadcast.
        AppState.application?.let {
            val application = it
            val intentFilter: IntentFilter = IntentFilter("broadcast_bundle_init_success")
            intentFilter.addAction("broadcast_bundle_init_fail")
            intentFilter.addAction("broadcast_bundle_update_complete")
            LocalBroadcastManager.getInstance(application)
                .registerReceiver(bundleStatusReceiver, intentFilter)
            return@let
        } ?: XYUtilsCenter.getAppContext()?.let {
            val application = it
            val intentFilter: IntentFilter = IntentFilter("broadcast_bundle_init_success")
            intentFilter.addAction("broadcast_bundle_init_fail")
            intentFilter.addAction("broadcast_bundle_update_complete")
            LocalBroadcastManager.getInstance(application)
                .registerReceiver(bundleStatusReceiver, intentFilter)
            return@let
        }
    }

    /**
     * The untyped Function4 is cast to the four-argument callback that createEvviNia later invokes
     * with the view, the created flag, a flag set only on the download path, and the local bundle
     * version.
     */
    override fun share(
        bundleType: String,
        path: String,
        bundle: Bundle?,
        activity: Activity,
        sourceType: RenderMode?,
        url: String?,
        isNonBlockContainer: Boolean?,
        targetVersion: String?,
        revanStartupSessionId: String?,
        callback: Function4<Any?, Any?, Any?, Any?, Any?>
    ) {
        val createReactTask = CreateReactTask(
            bundleType,
            path,
            bundle,
            activity,
            sourceType,
            url,
            isNonBlockContainer,
            targetVersion,
            revanStartupSessionId,
            callback as (EvviNiaAbs, Boolean, Boolean, String?) -> Unit
        )
        // Gated on hammer-app, the engine createView uses for SSR and SSR_PRELOAD pages. When
        // hammer-app is not initialized, the whole CreateReactTask waits for
        // BundleManager.initialize and is then posted to main by InitCompleteCallback.
        if (!ReactBundleManager.bundleHasInit("hammer-app", null)) {
            AppLog.logInfo("ElvaRoHelper", "发现hammer-app还未解压，进行解压")
            BundleManager.initialize(
                InitCompleteCallback(
                    createReactTask
                )
            )
        } else {
            AppLog.logInfo("ElvaRoHelper", "checkAndCreateReact")
            // hammer-app is already initialized, so the task runs on the calling thread instead of
            // being posted.
            createReactTask.invoke()
        }
    }

    /**
     * Removes the parked bean for the type so that later broadcasts for it are ignored; a null
     * type changes nothing.
     */
    override fun onResult(bundleType: String?) {
        if (bundleType != null) {
            pendingBeans.remove(bundleType)
        }
    }

    /**
     * Parks the request in pendingBeans, then starts either a download or a version-file init. In
     * both cases the answer comes through the broadcast receiver, not a return value.
     */
    fun startBundleDownload(
        bundleType: String,
        callback: (EvviNiaAbs, Boolean) -> Unit,
        path: String,
        bundle: Bundle?,
        activity: Activity,
        isNonBlockContainer: Boolean?,
        isBusinessBlock: Boolean?,
        targetVersion: String?,
        revanStartupSessionId: String?
    ) {
        // The bean is stored before the download starts, so a result broadcast that arrives
        // quickly still finds it.
        pendingBeans[bundleType] = CreateEvviNiaBean(
            callback,
            bundleType,
            path,
            bundle,
            activity,
            isNonBlockContainer,
            revanStartupSessionId
        )

        // Downloads when bundleMap is null, when the type is not listed, or when isBusinessBlock
        // is true. For example, a listed type with isBusinessBlock false goes to
        // initReactVersionFile instead.
        if (BundleManager.bundleMap?.containsKey(bundleType) != true || isBusinessBlock == true) {
            AppLog.logDebug(
                LogBusiness.RN_LOG,
                TAG,
                "getBundle bundleType=$bundleType downloadBundle"
            )
            // Passes the bean just stored. targetVersion is null when this is called from
            // createEvviNia's not-initialized path.
            ReactBundleManager.downloadBundle(
                bundleType,
                activity,
                targetVersion,
                pendingBeans[bundleType]
            )
        } else {
            // 直接初始化 bundle
            AppLog.logDebug(
                LogBusiness.RN_LOG,
                TAG,
                "getBundle bundleType=$bundleType initReactVersionFile"
            )
            // Takes no bundle type, so the waiting bean is answered only if a broadcast naming
            // this type arrives later.
            ReactBundleManager.initReactVersionFile()
        }
    }

    /**
     * Chooses between the initialized local bundle and a new download, filling the
     * MinVersionHitEvent for the type along the way. A local bundle is rejected in two cases:
     * compareVersions(local, target) returns RIGHT_BIGGER_LEFT and the type is not in the
     * min-version block list, or the local version is listed in the type's block_versions.
     * Rejected or uninitialized bundles go through startBundleDownload and answer later with a
     * third argument of true; an accepted bundle builds the view now and answers with false.
     */
    fun createEvviNia(
        bundleType: String,
        path: String,
        bundle: Bundle?,
        activity: Activity,
        sourceType: RenderMode?,
        url: String?,
        isNonBlockContainer: Boolean?,
        targetVersion: String?,
        revanStartupSessionId: String?,
        callback: (EvviNiaAbs, Boolean, Boolean, String?) -> Unit
    ) {
        AppLog.logDebug(LogBusiness.RN_LOG, TAG, "url=$url createEvviNia")
        val minVersionHitEvent: MinVersionHitEvent = MinVersionHitEvent.Factory.getOrCreate(bundleType)
        minVersionHitEvent.moduleName = (bundleType)
        minVersionHitEvent.deeplink = (url ?: "")
        // 检查 bundle 是否初始化
        if (ReactBundleManager.bundleHasInit(bundleType, null)) {
            val centerInstance = ConfigHolder.instance
            // Types in andr_rn_min_version_block_list are exempt only from the min-version check;
            // the block_versions check below still applies to them. The empty-list default means
            // no type is exempt when the key is absent.
            val blockBundleList = centerInstance.getValueNotNullByType(
                ArrayList<String?>(),
                "andr_rn_min_version_block_list",
                StringListTypeToken().type
            ) as List<*>
            val inBlockBundleList = blockBundleList.contains(bundleType)

            val bundleVersion = ReactBundleManager.getLocalBundle(bundleType)?.version
            minVersionHitEvent.originBundleVersion = (bundleVersion ?: "")
            // bundleVersion is null when no local bundle is found; VersionUtils decides how that
            // compares with targetVersion, which may also be null.
            val result = VersionUtils.compareVersions(bundleVersion, targetVersion)

            val hitMinVersion =
                result == VersionUtils.VersionComparison.RIGHT_BIGGER_LEFT && !inBlockBundleList

            val reactBlockOutDateConfig =
                centerInstance.getValueNotNullByType(
                    JsonObject(),
                    "andr_rn_block_version_config",
                    JsonObjectTypeToken().type
                ) as JsonObject
            // Reads andr_rn_block_version_config[bundleType].block_versions. For example, with
            // {"x":{"block_versions":["1.0","1.1"]}}, type x with local version 1.1 is a hit. A
            // missing type or key gives null and no hit.
            val blockVersionList =
                reactBlockOutDateConfig.getAsJsonObject(bundleType)?.get(
                    "block_versions"
                )?.asJsonArray?.map { it.asString }
            val hitBlockVersionConfig = blockVersionList?.contains(bundleVersion) == true

            // Either hit discards the local bundle: the engine instance for the type is removed
            // and a forced download starts.
            if (hitMinVersion || hitBlockVersionConfig) {
                minVersionHitEvent.hitRnMinVersion = "1"
                minVersionHitEvent.hitRnBlockVersion =
                    if (hitBlockVersionConfig) "1" else "0"
                if (ReactBundleManager.bundleHasInit(bundleType, null)) {
                    XhsRNInstanceManager.removeInstance(bundleType)
                }
                // isBusinessBlock true forces downloadBundle even when bundleMap lists the type.
                // The version passed to the callback is read when the answer arrives, not now.
                ElvaRoHelper.startBundleDownload(bundleType,
                    { view: EvviNiaAbs, created: Boolean ->
                        callback.invoke(
                            view,
                            created,
                            true,
                            ReactBundleManager.getLocalBundle(bundleType)?.version
                        )
                    }, path, bundle, activity, isNonBlockContainer, true, targetVersion, revanStartupSessionId)
            } else {
                // Set to an empty string when the type has a block_versions array with no entries;
                // set to 0 when the array has entries or none is configured.
                minVersionHitEvent.hitRnBlockVersion =
                    if (blockVersionList?.isEmpty() == true) "" else "0"
                minVersionHitEvent.hitRnMinVersion =
                    "0"
                // 1 means the min-version check was skipped because the type is in the block list;
                // 2 means the check ran and neither rule hit.
                minVersionHitEvent.hitMissReason =
                    if (inBlockBundleList) "1" else "2"
                // 创建 EvviNia
                val evviNia: EvviNiaAbs =
                    createView(bundleType, path, bundle, activity, sourceType, isNonBlockContainer, revanStartupSessionId)
                val monitorKey = RnPagePerfMonitor.getMonitorKeyFromBundle(bundle)
                // The tracker is found only if the monitor key maps to an RnPageTracker; otherwise
                // local use is not recorded.
                val tracker =
                    RnSession.IdGenerator.findById(monitorKey) as? RnPageTracker
                // 未下载，标记为使用本地 bundle
                tracker?.techType?.local = 1

                val localBundle =
                    ReactBundleManager.getLocalBundle(bundleType)
                // created is always true here and the third argument false, marking a view built
                // from the already initialized bundle.
                callback.invoke(
                    evviNia,
                    true,
                    false,
                    localBundle?.version
                )
            }
        } else {
            minVersionHitEvent.hitRnMinVersion =
                "0"
            // Reason 0 sets the not-initialized path apart from the two no-hit reasons above. The
            // download below passes a null targetVersion and does not force a download for a type
            // listed in bundleMap.
            minVersionHitEvent.hitMissReason = "0"
            // 未初始化时下载bundle
            startBundleDownload(
                bundleType,
                { view: EvviNiaAbs, created: Boolean ->
                    callback.invoke(
                        view,
                        created,
                        true,
                        ReactBundleManager.getLocalBundle(bundleType)?.version
                    )
                },
                path,
                bundle,
                activity,
                isNonBlockContainer,
                isBusinessBlock = false, targetVersion = null, revanStartupSessionId = revanStartupSessionId
            )
        }
    }

    /**
     * Dev modules get a standalone EvviNia. Every other type is attached to an engine instance
     * from XhsRNInstanceManager. Stage timestamps are recorded on both paths.
     */
    fun createView(
        bundleType: String,
        path: String,
        bundle: Bundle?,
        activity: Activity,
        sourceType: RenderMode?,
        isNonBlockContainer: Boolean?,
        revanStartupSessionId: String?
    ): EvviNiaAbs {
        AppLog.logDebug(LogBusiness.RN_LOG, TAG, "createView bundleType=$bundleType")
        // Taken from the page bundle like startKey below, and used to stamp bundleCheckEnd on
        // every view creation.
        val monitorKey = RnPagePerfMonitor.getMonitorKeyFromBundle(bundle)
        RnPagePerfMonitor.putSubStageDetail(
            monitorKey,
            "bundleCheckEnd",
            System.currentTimeMillis()
        )
        // Dev modules bypass XhsRNInstanceManager and ignore sourceType. A new EvviNia is built
        // from the path and bundle, with no engine instance attached.
        if (ReactBundleManager.isDevModule(bundleType)) {
            RnPagePerfMonitor.putSubStageDetail(
                monitorKey,
                "rootViewCreateStart",
                System.currentTimeMillis()
            )
            val evviNia: EvviNia = EvviNia(activity)
            evviNia.bundleType = bundleType
            evviNia.bundlePath = path
            evviNia.bundle = bundle
            evviNia.setupView()
            evviNia.setNonBlockContainer(isNonBlockContainer == true)
            RnPagePerfMonitor.putSubStageDetail(
                monitorKey,
                "rootViewCreateEnd",
                System.currentTimeMillis()
            )
            return evviNia
        }
        var acquireType = bundleType
        // equals is called on the enum constants, so a null sourceType keeps the page's own type.
        // SSR and SSR_PRELOAD pages use the hammer-app engine and load their own bundle into it
        // below.
        if (RenderMode.SSR.equals(sourceType) || RenderMode.SSR_PRELOAD.equals(sourceType)) {
            acquireType = "hammer-app"
        }
        val startKey = RnPagePerfMonitor.getMonitorKeyFromBundle(bundle)
        RnPagePerfMonitor.markStageStart(startKey, "engineHitStart", null)
        // The instance may be null; the view is then still built, with a null mXhsRNInstance and
        // an empty instanceName.
        val instance = XhsRNInstanceManager.getOrCreateInstance(acquireType, null)
        // 按启动会话记录实例的启动链路信息
        instance?.view?.let { obj ->
            revanStartupSessionId?.let { sessionId ->
                val record = obj as RevanStartupLinkRecordInfo
                // RevanMonitor.sessions maps a session id to its records by stage, and a later
                // record for the same stage overwrites the earlier one. Nothing is stored unless
                // the instance has a view and a session id is given.
                val cache = RevanMonitor.sessions
                val session = cache[sessionId]
                if (session == null) {
                    val it2 = ConcurrentHashMap<String, RevanStartupLinkRecordInfo>()
                    it2[record.stage] = record
                    cache[sessionId] = it2
                } else {
                    session[record.stage] = record
                }
            }
        }
        AppLog.logDebug(
            LogBusiness.RN_LOG,
            TAG,
            "getOrCreateInstance bundleType=$bundleType type=$acquireType cache=$instance instanceType=${instance?.type?.name}"
        )
        // Only the hammer-app engine is told which bundle to load; an instance for a specific type
        // is used as returned.
        if (acquireType == "hammer-app") {
            instance?.loadBundle(bundleType)
        }

        RnPagePerfMonitor.putSubStageDetail(
            startKey,
            "rootViewCreateStart",
            System.currentTimeMillis()
        )
        val rvn = EvviNiaNew(activity)
        rvn.bundlePath = path
        rvn.mXhsRNInstance = instance
        val m_name = rvn.mXhsRNInstance?.name2 ?: ""
        rvn.instanceName = m_name
        rvn.bundle = bundle
        rvn.monitorKey = RnPagePerfMonitor.getMonitorKeyFromBundle(bundle)
        rvn.setupView()
        // rnContextInit is set only after setupView has run.
        rvn.rnContextInit = true
        rvn.setNonBlockContainer(isNonBlockContainer == true)
        rvn.getContainerTracker()?.let { tracker ->
            startKey?.let {
                // The container tracker is kept under the monitor key only when a perf map already
                // exists for that key, so pages without monitoring leave no entry.
                if (RnPagePerfMonitor.getPerfMap(it) != null) {
                    RnPagePerfMonitor.containerInfoByKey[it] = tracker
                }
            }
        }
        RnPagePerfMonitor.putSubStageDetail(
            startKey,
            "rootViewCreateEnd",
            System.currentTimeMillis()
        )
        // The engine-backed EvviNiaNew is returned here; the dev branch above returns a plain
        // EvviNia instead.
        return rvn
    }
}
