/*
 * Keeps React Native bundles on disk under a fixed folder in the app's files directory and records
 * them in a JSON registry stored through ReactResourceConfig. At startup, initialize compares the
 * asset-shipped map from getBundleMap2 with the installed registry from loadBundleMap. It copies
 * and unpacks each newer built-in bundle through BundleCopyHandler and copyAssetBundle, then
 * broadcasts success or failure for each bundle. Installs and removals run under KeyedLocks per
 * bundle name, and directory swaps also take a write lock when locking is enabled. saveBundle and
 * unregisterBundle rewrite both the full registry JSON and a flattened name-to-version map in
 * shared preferences.
 */
package app.reactnative.bundle

import app.feature.FeatureToggle
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.AppState
import app.firstscreen.ReactModuleTrack
import app.firstscreen.RevanMonitor
import app.firstscreen.RnPagePerfMonitor
import app.firstscreen.RnStage
import app.threads.GsonProvider
import app.log.AppLog
import app.log.LogBusiness
import app.queue.TaskDispatcher
import app.elvaro.AppGlobals
import app.elvaro.ReactResourceConfig
import app.utils.CheckedMath
import app.startup.StartupTask
import app.threadpool3.LightThreadPoolExecutor
import app.threadpool3.ThreadPoolManager
import app.webresource.BundleRegistry
import webresource.BundleInfo
import app.webresource.FontEntry
import app.webresource.FontRegistry
import com.google.gson.Gson
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.lorvodex.rn.tracker.RnTracker
import com.lorvodex.v8runtime.utils.MiscUtils
import com.lorvodex.xhsreactnative.resource.ReactBundleManager
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

object BundleManager {
    val timer = CheckedMath()
    private const val TAG = "ReactFileManager"
    private const val DIR_NAME = "rnbundle_072"
    /**
     * The files directory path from FilesDirProvider, resolved on first use; the JvmName keeps its
     * getter from sharing the JVM signature of getRootDir().
     */
    @get:JvmName("rootDirLazy") private val rootDir by lazy(FilesDirProvider)
    /**
     * Each lazy value calls its provider once on first read and keeps that result for the life of
     * the process, so later remote config changes are not seen here.
     */
    private val s0BundleConfig by lazy(BundleConfigProvider)
    private val s0BundleEnabled by lazy(BundleEnableProvider)
    private val noneS0BundlesExpr by lazy(BundlesExprProvider)
    private val resPreFetchEnabled by lazy(PreFetchEnabledProvider)
    private const val MAIN_JSBUNDLE_NAME = "/main.android.jsbundle"
    private const val MAIN_JS_HBC_NAME = "/main.android.jsbundle.hbc"
    private const val BUSINESS_JSBUNDLE_NAME = "/business.android.jsbundle"
    private const val BUSINESS_JS_HBC_NAME = "/business.android.jsbundle.hbc"
    /**
     * Bundle map shipped in the APK assets, filled by getBundleMap2 under the object lock; it
     * stays null until a read succeeds.
     */
    @Volatile
    var bundleMap: LinkedHashMap<String, BundleInfo>? = null
    /**
     * Last registry parsed by loadBundleMap; getLocalBundle checks it before reading stored
     * config.
     */
    @Volatile
    var cachedBundleMap: Map<String, BundleInfo>? = null
    /**
     * Set by initialize so only one asset copy pipeline runs at a time; the pipeline's error
     * handler clears it so a later call can retry.
     */
    val initStarted = AtomicBoolean(false)
    /** True while a hot update of the bundles runs; no second update starts meanwhile. */
    val isUpdating = AtomicBoolean(false)
    /**
     * Long-IO pool that runs the asset copy pipeline and the StartupTask that receives displaced
     * directories.
     */
    val executor: LightThreadPoolExecutor<Runnable> = ThreadPoolManager.longIoPool
    private const val LOCAL_BUNDLE_MAP = "local_bundle_map"
    var prefs: SharedPreferences? = null
    val resultCache = HashMap<String, Boolean>()
    val pendingCallbacks = CopyOnWriteArrayList<() -> Unit>()

    /**
     * Replaces the bundle directory for name with the prepared directory at tempPath and returns
     * whether the new one is in place. Without locking, the existing directory is deleted first
     * and the temp directory is renamed over it, so a failed rename can leave the bundle with no
     * directory at all.
     */
    fun moveBundleDir(name: String, tempPath: String): Boolean {
        // A value set in KeyedLocks.lockingEnabled takes precedence over the feature toggle.
        val lockingEnabled = KeyedLocks.lockingEnabled.get() ?: FeatureToggle.isBundleLockEnabled()
        if (!lockingEnabled) {
            isBundleMissing(name)
            val tempDir = File(tempPath)
            return tempDir.exists() && tempDir.isDirectory && tempDir.renameTo(File(getBundleDir(name)))
        }
        val cleanupResult = KeyedLocks.withWriteLock(name) {
            val activeDir = File(getBundleDir(name))
            val newDir = File(tempPath)
            // Both directories must share a parent, so the swap is two renames inside one folder;
            // otherwise nothing is touched and false is returned.
            if (newDir.isDirectory && activeDir.parentFile == newDir.parentFile) {
                // The active directory is moved aside first so it can be restored if the swap fails.
                val backupDir: File?
                if (activeDir.exists()) {
                    // The current directory is renamed to a trash name; if that rename fails, the
                    // swap stops and the old bundle stays in place.
                    backupDir = TrashFileNamer.newTrashFile(activeDir)
                    if (!activeDir.renameTo(backupDir)) {
                        return@withWriteLock ReactBundleDirectorySwitchResult(null, false)
                    }
                } else {
                    backupDir = null
                }
                if (newDir.renameTo(activeDir)) {
                    ReactBundleDirectorySwitchResult(backupDir, true)
                } else {
                    // On a failed swap the backup is renamed back; if that also fails, the bundle
                    // has no directory and an IllegalStateException is thrown instead of returning
                    // false.
                    if (backupDir != null && !backupDir.renameTo(activeDir)) {
                        throw IllegalStateException("Failed to restore active RN bundle directory: ${activeDir.path}")
                    }
                    ReactBundleDirectorySwitchResult(null, false)
                }
            } else {
                ReactBundleDirectorySwitchResult(null, false)
            }
        }
        // The displaced directory goes to a StartupTask on the executor outside the withWriteLock
        // block, so the lock covers only the renames.
        val oldDir = cleanupResult.obsoleteDirectory
        if (oldDir != null) {
            executor.execute(StartupTask(oldDir, 5))
        }
        return cleanupResult.succeeded
    }

    /**
     * Uses the same locking choice as moveBundleDir: without locks the directory is deleted in
     * place; with locks DirectorySwitchAction runs under the write lock, and any directory it
     * reports as obsolete goes to a StartupTask.
     */
    private fun removeBundle(name: String): Boolean {
        val lockingEnabled = KeyedLocks.lockingEnabled.get() ?: FeatureToggle.isBundleLockEnabled()
        if (!lockingEnabled) {
            return isBundleMissing(name)
        }
        val cleanupResult = KeyedLocks.withWriteLock(name, DirectorySwitchAction(name))
        val oldDir = cleanupResult.obsoleteDirectory
        if (oldDir != null) {
            executor.execute(StartupTask(oldDir, 5))
        }
        return cleanupResult.succeeded
    }

    /**
     * Writes the single line "command path" to the process input, then exit, and waits for the
     * process to end; every exception is printed and swallowed, and the stream and the process are
     * released in finally.
     */
    internal fun runShellCommand(command: String, path: String?) {
        var outputStream: DataOutputStream? = null
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec("")
            outputStream = DataOutputStream(process.outputStream)
            val commands = listOf("$command $path")
            for (cmd in commands) {
                outputStream.write(cmd.toByteArray())
                outputStream.writeBytes("\n")
                outputStream.flush()
            }
            outputStream.writeBytes("exit\n")
            outputStream.flush()
            process.waitFor()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            process?.destroy()
        }
    }

    /**
     * Starts the copy of built-in asset bundles. The callback is queued in pendingCallbacks before
     * the application and already-started checks, so it is stored even when no work begins.
     */
    fun initialize(callback: (() -> Unit)?) {
        val dir = File(getRootDir())
        if (!dir.exists()) {
            dir.mkdirs()
        }

        if (callback != null) {
            pendingCallbacks.add(callback)
        }
        val application = AppState.application ?: return

        // compareAndSet lets only one of several concurrent callers build the pipeline.
        if (!initStarted.compareAndSet(false, true)) return

        var needCopyList: List<BundleInfo>? = null
        val needCopyObservable = Observable.just(1)
            .subscribeOn(Schedulers.from(executor))
            .flatMap { _: Int ->
                val targetMap = getBundleMap2()
                // For each bundle, a missing target version counts as 0.0.1. An installed version
                // counts only when ReactBundleManager reports the bundle initialised; otherwise it
                // is treated as 0.0.0.
                val newNeedCopyBuildListWithAppVersion: List<BundleInfo> = if (targetMap == null) emptyList() else {
                    val currMap = loadBundleMap()
                    val keys = targetMap.keys.toList()
                    keys.map { key ->
                        val targetBundle = targetMap[key]
                        val targetVersion = targetBundle?.version ?: "0.0.1"
                        val currVersion = if (ReactBundleManager.bundleHasInit(key, null)) currMap[key]?.version ?: "0.0.0" else "0.0.0"
                        val bundleName = key
                        var newVersion = ""
                        if (currVersion.contains('.')) {
                            val targetVersions = targetVersion.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
                            val currVersions = currVersion.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
                            // Segments are compared left to right after skipping equal ones. For
                            // example, 1.2.10 against 1.2.9 stops at index 2, and 10 > 9 means
                            // copy. 1.2 against 1.2.0 runs out of segments and compares lengths, 2
                            // − 3 < 0, so there is no copy. A non-numeric segment makes toInt
                            // throw, which sends the stream to the error handler.
                            var i = 0
                            while (i < targetVersions.size && i < currVersions.size && targetVersions[i] == currVersions[i]) {
                                i++
                            }
                            val comp = if (i < targetVersions.size && i < currVersions.size) {
                                targetVersions[i].toInt().compareTo(currVersions[i].toInt())
                            } else {
                                targetVersions.size - currVersions.size
                            }
                            val canUpdate = comp > 0
                            if (canUpdate) {
                                newVersion = targetVersion
                            }
                        } else {
                            newVersion = ""
                        }
                        // Bundles that need no copy keep an empty version and are removed by the
                        // filter below.
                        BundleInfo(
                            resourceType = bundleName,
                            downloadLink = "",
                            version = newVersion,
                            md5 = "",
                            isDynamic = targetBundle?.isDynamic ?: false
                        )
                    }.filter { it.version != "" }
                }
                // The list is kept outside the stream so the failure paths can report every
                // pending bundle.
                needCopyList = newNeedCopyBuildListWithAppVersion
                AppLog.logInfo(LogBusiness.RN_LOG, TAG, "need copy size ${needCopyList?.size}")
                Observable.fromIterable(needCopyList)
            }
        // BundleCopyHandler runs once per bundle; null means the asset was not listed or unpacking
        // returned false.
        val copiedObservable = needCopyObservable.map { bundle: BundleInfo -> BundleCopyHandler(bundle) }
            .observeOn(Schedulers.from(executor))
        copiedObservable.`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
            .subscribe({ bundle: BundleInfo? ->
                if (bundle != null) {
                    val intent = Intent("broadcast_bundle_init_success")
                    intent.putExtra("broadcast_bundle_init_type", bundle.resourceType)
                    intent.putExtra("broadcast_bundle_update_type", 2)
                    LocalBroadcastManager.getInstance(application).sendBroadcast(intent)
                } else if (RnPagePerfMonitor.enabled) {
                    sendInitFailBroadcast(application, needCopyList, "isPresent=false")
                }
            }, { error: Throwable ->
                initStarted.set(false)
                AppLog.logError(LogBusiness.RN_LOG, TAG, "", error)
                val code = RnStage.RN_INIT.code
                val record = RevanMonitor.getSession(code)
                if (record?.errorCode == null) {
                    if (record != null) {
                        record.errorCode = "FOlDER_CREATR_FAILED"
                    }
                    if (record != null) {
                        record.errorMessage = ""
                    }
                }
                AppLog.logDebug(
                    "RevanStartupLinkHelper",
                    "recordError: sessionId=defaultSessionId, stage=" + code + ""
                )
                if (RnPagePerfMonitor.enabled) {
                    sendInitFailBroadcast(application, needCopyList, Log.getStackTraceString(error))
                }
            }, { AppLog.logInfo(LogBusiness.RN_LOG, TAG, "asset bundles copied") })
    }

    /**
     * Copies the asset name from the asset root to the getBundleDir path in 1 KB chunks, then
     * unpacks it through UnzipBundleTask under the per-name key monitor and returns that result.
     * It returns false without copying when there is no application or the asset list lacks the
     * name. The tracker gets status "1" and the shipped version from getBundleMap2, falling back
     * to 0.0.0.
     */
    fun copyAssetBundle(name: String, isDynamic: Boolean): Boolean {
        val assets = AppState.application?.assets ?: return false
        val assetNames = assets.list("") ?: return false
        assetNames.firstOrNull { it == name + "" } ?: return false
        val data: InputStream? = AppState.application?.assets?.open("" + name + "")
        val file = File(getBundleDir(name + ""))
        val parentFile = file.parentFile
        if (parentFile == null || !parentFile.exists()) {
            file.parentFile?.mkdirs()
        }
        val fileOutputStream = FileOutputStream(file)
        val bArr = ByteArray(1024)
        while (true) {
            val readCount = data!!.read(bArr)
            if (readCount == -1) {
                break
            }
            fileOutputStream.write(bArr, 0, readCount)
        }
        fileOutputStream.close()
        data!!.close()
        val path = file.absolutePath
        val tracker = RnTracker.trackers.getOrPut(name) { RnTracker() }
        tracker.status = "1"
        tracker.bundleName = name
        tracker.version = getBundleMap2()?.get(name)?.version ?: "0.0.0"
        val startTime = System.currentTimeMillis()
        return KeyedLocks.withKeyMonitor<Boolean>(name, UnzipBundleTask(path, name, tracker, startTime, false, isDynamic))
    }

    /**
     * Removes every bundle listed in the stored registry, each under its own key monitor, then
     * clears the stored registry. An unreadable registry counts as empty, so only the stored entry
     * is cleared.
     */
    fun restoreLocalBundles() {
        val config = ReactResourceConfig.getConfig(LOCAL_BUNDLE_MAP, null)
        val bundleRegistry: BundleRegistry = if (config != null) {
            try {
                Gson().fromJson(config, BundleRegistry::class.java) ?: BundleRegistry()
            } catch (e: Exception) {
                BundleRegistry()
            }
        } else {
            BundleRegistry()
        }

        for ((name, _) in bundleRegistry.bundleMap) {
            KeyedLocks.withKeyMonitor<Unit>(name) {
                removeBundle(name)
            }
        }

        ReactResourceConfig.putConfig(LOCAL_BUNDLE_MAP, null)
    }

    /**
     * Deletes the bundle directory first, then drops the entry from the registry and rewrites both
     * the full JSON and the flattened version map. An unparsable registry is saved back as an
     * empty one.
     */
    fun unregisterBundle(name: String) {
        KeyedLocks.withKeyMonitor<Boolean>(name) {
            removeBundle(name)
        }

        val config = ReactResourceConfig.getConfig(LOCAL_BUNDLE_MAP, null)
        val bundleRegistry = if (config != null) {
            try {
                Gson().fromJson(config, BundleRegistry::class.java) ?: BundleRegistry()
            } catch (e2: Exception) {
                BundleRegistry()
            }
        } else {
            BundleRegistry()
        }
        bundleRegistry.bundleMap.remove(name)
        ReactResourceConfig.saveLocalBundleMap(bundleRegistry, Gson().toJson(bundleRegistry))
        saveBundleMap(bundleRegistry.bundleMap)
    }

    // Deletes the bundle directory; true when no directory is left.
    fun isBundleMissing(name: String): Boolean {
        // Also returns true when the path is missing or is a plain file; a plain file is left
        // untouched.
        val bundleDir = File(getBundleDir(name))
        return !bundleDir.exists() || !bundleDir.isDirectory || bundleDir.deleteRecursively()
    }

    /**
     * A hit in cachedBundleMap is returned directly. Otherwise the stored registry is parsed fresh
     * without updating the cache, and a parse failure erases the stored registry and returns null.
     */
    fun getLocalBundle(name: String): BundleInfo? {
        cachedBundleMap?.let {
            if (it.containsKey(name)) {
                return it[name]
            }
        }
        val config = ReactResourceConfig.getConfig(LOCAL_BUNDLE_MAP, null) ?: return null
        return try {
            Gson().fromJson(config, BundleRegistry::class.java)?.bundleMap?.get(name)
        } catch (e2: Exception) {
            ReactResourceConfig.putConfig(LOCAL_BUNDLE_MAP, null)
            null
        }
    }

    fun getBundleDir(name: String): String {
        return getRootDir() + "" + name
    }

    /**
     * With no stored config, returns a new empty map and leaves the cache unchanged. Otherwise it
     * caches the parsed map and returns that same instance; a parse failure caches and returns an
     * empty map.
     */
    fun loadBundleMap(): HashMap<String, BundleInfo> {
        val jsonString = ReactResourceConfig.getConfig(LOCAL_BUNDLE_MAP, null)
            ?: return HashMap()
        val bundleRegistry = try {
            Gson().fromJson(jsonString, BundleRegistry::class.java) ?: BundleRegistry()
        } catch (parseException: Exception) {
            BundleRegistry()
        }
        cachedBundleMap = bundleRegistry.bundleMap
        return bundleRegistry.bundleMap
    }

    /**
     * Prefers the .hbc file when it exists; otherwise it returns the plain jsbundle path whether
     * or not that file exists.
     */
    fun getBusinessBundlePath(name: String): String {
        val businessJsBundlePath = "${getBundleDir(name)}$BUSINESS_JSBUNDLE_NAME"
        val businessJsHbcPath = "${getBundleDir(name)}$BUSINESS_JS_HBC_NAME"
        val finalPath = if (File(businessJsHbcPath).exists()) businessJsHbcPath else businessJsBundlePath
        Log.d("xxx", "getBusinessBundlePath: $name; returnPath: $finalPath")
        return finalPath
    }

    /**
     * Returns the stored font map, or an empty map when the config is absent or unparsable.
     */
    fun loadFontMap(): HashMap<String, FontEntry> {
        val jsonString = ReactResourceConfig.getConfig("local_font_map", null)
            ?: return HashMap()
        return try {
            Gson().fromJson(jsonString, FontRegistry::class.java) ?: FontRegistry()
        } catch (parseException: Exception) {
            FontRegistry()
        }.fontMap
    }

    /**
     * Uses the same choice as getBusinessBundlePath: the .hbc file if it exists, else the plain
     * main bundle path.
     */
    fun getMainJsBundlePath(name: String): String {
        val mainJsBundlePath = "${getBundleDir(name)}$MAIN_JSBUNDLE_NAME"
        val mainJsHbcPath = "${getBundleDir(name)}$MAIN_JS_HBC_NAME"
        val finalPath = if (File(mainJsHbcPath).exists()) mainJsHbcPath else mainJsBundlePath
        Log.d("xxx", "getMainJsBundlePath: $name; returnPath: $finalPath")
        return finalPath
    }

    fun getBsPatchDir(): String {
        val cacheDir = AppState.application?.externalCacheDir?.absolutePath
        return "$cacheDir/bsPatch"
    }

    /**
     * Root folder for all bundles; getBundleDir appends a bundle name to it.
     */
    fun getRootDir(): String {
        return "$rootDir/$DIR_NAME"
    }

    /**
     * True when either the main or the business bundle file exists, whichever of the .hbc or plain
     * variant the path getters picked.
     */
    fun hasJsBundle(name: String): Boolean {
        val mainJsBundlePath = getMainJsBundlePath(name)
        if (File(mainJsBundlePath).exists() && mainJsBundlePath.endsWith("")) {
            return true
        }
        val businessJsBundlePath = getBusinessBundlePath(name)
        return File(businessJsBundlePath).exists() && businessJsBundlePath.endsWith("")
    }

    /**
     * Appends each line followed by a newline. An IOException stops the read but keeps what was
     * read, and both the reader and the original stream are closed.
     */
    fun readStreamToBuffer(stringBuffer: StringBuffer, inputStream: InputStream) {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(inputStream))
            var line = reader.readLine()
            while (line != null) {
                stringBuffer.append(line)
                stringBuffer.append("\n")
                line = reader.readLine()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            MiscUtils.closeQuietly(reader)
            MiscUtils.closeQuietly(inputStream)
        }
    }

    /**
     * The registry read-modify-write runs under the object lock, so two saveBundle calls cannot
     * overwrite each other's entries; the entry keyed by resourceType replaces any earlier one.
     */
    fun saveBundle(bundle: BundleInfo) {
        synchronized(this) {
            val config = ReactResourceConfig.getConfig(LOCAL_BUNDLE_MAP, null)
            val bundleRegistry = try {
                if (config != null) Gson().fromJson(config, BundleRegistry::class.java) ?: BundleRegistry() else BundleRegistry()
            } catch (e: Exception) {
                BundleRegistry()
            }
            bundleRegistry.bundleMap[bundle.resourceType] = bundle
            ReactResourceConfig.saveLocalBundleMap(bundleRegistry, Gson().toJson(bundleRegistry))
            saveBundleMap(bundleRegistry.bundleMap)
        }
    }

    /**
     * Stores only name-to-version pairs in AppGlobals.cacheKey and in shared preferences; for
     * example, a hammer-app entry at 1.0.3 becomes {"hammer-app":"1.0.3"}. The preferences are
     * opened on first use, and every failure is printed and swallowed.
     */
    fun saveBundleMap(bundles: HashMap<String, BundleInfo>) {
        try {
            val simpleMap = HashMap<String, String?>()
            for ((name, bundleInfo) in bundles) {
                simpleMap[name] = bundleInfo.version
            }
            val jsonObject = GsonProvider.plainGson.toJsonTree(simpleMap).asJsonObject
            val jsonString = jsonObject.toString()
            try {
                AppGlobals.cacheKey = jsonString
                if (AppGlobals.prefs == null) {
                    try {
                        val ctx = AppGlobals.context
                        AppGlobals.prefs = ctx?.getSharedPreferences("react_resource_simple_config", Context.MODE_PRIVATE)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
                AppGlobals.prefs?.edit()?.putString("local_bundle_map_simple", jsonString)?.apply()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Reads rn/localBundleMap.txt from assets once under the object lock and reuses the result. If
     * reading or parsing fails, bundleMap stays null and the next call tries again.
     */
    fun getBundleMap2(): LinkedHashMap<String, BundleInfo>? {
        synchronized(this) {
            if (bundleMap == null) {
                var inputStream: InputStream? = null
                try {
                    val app = AppState.application ?: return null
                    val assets = app.assets ?: return null
                    inputStream = assets.open("rn/localBundleMap.txt") ?: return null
                    var json: String? = null
                    try {
                        val buffer = StringBuffer()
                        readStreamToBuffer(buffer, inputStream)
                        json = buffer.toString()
                    } catch (e: Exception) {
                        // Left null; the parse below then fails and is logged.
                    }
                    bundleMap = Gson().fromJson(json, BundleRegistry::class.java).bundleMap
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // hammer-app is moved to the front of the iteration order.
                var reordered: LinkedHashMap<String, BundleInfo>? = null
                // For example, {a, hammer-app, b} becomes {hammer-app, a, b}, so initialize lists
                // hammer-app first.
                if (bundleMap?.containsKey("hammer-app") == true) {
                    val hammerApp = bundleMap?.remove("hammer-app")
                    if (hammerApp != null) {
                        val ordered = LinkedHashMap<String, BundleInfo>()
                        ordered["hammer-app"] = hammerApp
                        val entries = bundleMap?.entries
                        if (entries != null) {
                            for (entry in entries) {
                                ordered[entry.key] = entry.value
                            }
                        }
                        reordered = ordered
                    }
                }
                if (reordered != null) {
                    bundleMap = reordered
                }
                return bundleMap
            }
            return bundleMap
        }
    }

    /**
     * Adds or replaces the font entry by name in the stored font registry on the IO scheduler.
     * Entries without a name are skipped, and both the result and any error are discarded.
     */
    fun saveFontConfig(fontEntry: FontEntry) {
        val source = Observable.just("")
        val saveObservable = source.map { _: String ->
            val fontName = fontEntry.name
            if (fontName != null) {
                val configStr = ReactResourceConfig.getConfig("local_font_map", null)
                val fontRegistry = if (configStr != null) {
                    try {
                        Gson().fromJson(configStr, FontRegistry::class.java) ?: FontRegistry()
                    } catch (e2: Exception) {
                        FontRegistry()
                    }
                } else {
                    FontRegistry()
                }
                fontRegistry.fontMap[fontName] = fontEntry
                ReactResourceConfig.putConfig("local_font_map", Gson().toJson(fontRegistry))
            }
            Unit
        }
            .subscribeOn(TaskDispatcher.ioScheduler())
            .observeOn(AndroidSchedulers.mainThread())
        saveObservable.`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
            .subscribe({ result: Unit -> IgnoreResultAction(result) }, { error: Throwable -> IgnoreErrorAction(error) })
    }

    /**
     * Unpacks the archive at path for name through UnzipFileTask under the per-name key monitor
     * and returns that task's result.
     */
    fun installBundle(name: String, path: String, isIncremental: Boolean = false, isDynamic: Boolean = false): Boolean {
        // The load task fills in the tracker through this reference.
        val trackerRef = Ref.ObjectRef<RnTracker?>()
        val tracker = trackerRef.element
        if (tracker != null) {
            tracker.status = "0"
            tracker.bundleName = name
            tracker.version = getBundleMap2()?.get(name)?.version ?: "0.0.0"
        }
        val startTime = System.currentTimeMillis()
        return KeyedLocks.withKeyMonitor<Boolean>(name, UnzipFileTask(path, name, trackerRef, startTime, isIncremental, isDynamic, false))
    }

    /**
     * Sends one failure broadcast per listed bundle, with the message prefixed "asset error: " and
     * status ASSET_ERROR; a null list sends nothing.
     */
    fun sendInitFailBroadcast(context: Context, bundles: List<BundleInfo>?, message: String) {
        bundles?.forEach { bundle ->
            val intent = Intent("broadcast_bundle_init_fail").apply {
                putExtra("broadcast_bundle_init_type", bundle.resourceType)
                putExtra("errorMsg", "asset error: $message")
                putExtra("broadcast_bundle_update_status", ReactModuleTrack.BundleStatus.ASSET_ERROR.ordinal)
                putExtra("broadcast_bundle_update_type", 2)
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
