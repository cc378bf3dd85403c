/*
 * Bridges calls from a cross-platform page to native marathon features: picking, cropping and
 * uploading race photos, editing a finish time, reading A/B config values, opening WeChat customer
 * service, routing to a health-app connect page, and showing a teenager-protection dialog. Each
 * handler registered in getAsyncHandlers receives the page's argument map and answers through a
 * ResultListener2. The three media handlers share one flow. Each cancels the earlier photo and
 * upload jobs, starts a coroutine that waits for the first Uri published on
 * MarathonMediaResult.selectedUri, and then opens a picker or preview activity. When a Uri
 * arrives, uploadPhoto shows a loading dialog, uploads the image, and replies through
 * doSaveEditRequestWithoutUpdate and postBridgeResult. photoJob, uploadJob, loadingDialog and
 * loadingActivity are instance state shared by these calls, so a new media request replaces the
 * previous one.
 */
package app.bridge5

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.cache2.AbConfigCache
import app.connect.bindings.LoggerHolder
import app.emoji.MarathonRepository
import app.horizon.result.BridgeBase
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.log.AppLog
import app.oncall.reportOncall
import app.photo.PhotoType
import app.race.MarathonAlbumParams
import app.race.MarathonMediaResult
import app.race.MarathonTimeParams
import app.race.PreviewMarathonMediaParam
import app.race.RaceKind
import app.race.RaceType
import app.race.SelectMarathonMediaParam
import app.request.UpdateMarathonRequest
import app.router2.FlooRouter
import app.scope.ApplicationScope
import app.widget.LoadingDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.hjq.toast.Toaster
import com.dorbevo.sigma.album.api.data.CaptureConfig
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg
import com.dorbevo.sigma.album.select.core.MaterialSelectActivity
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.activity.MarathonMaterialSelectActivity
import com.dorbevo.sigma.run.activity.MarathonPhotoPreviewActivity
import com.dorbevo.sigma.run.dialog.CommonDialogFragment
import com.dorbevo.sigma.run.fragment.MarathonEditTimeFragment
import com.dorbevo.sigma.run.service.SportsApi
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import app.config.AppConfigHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import wechat.WeChatLoginHelper

/**
 * Every handler keeps the (args, listener) signature so it can be registered as a function
 * reference in the map returned by getAsyncHandlers.
 */
class MarathonBridge : BridgeBase() {

    /**
     * Built once per bridge instance from the service registered under the key edith. uploadPhoto
     * calls its uploadMarathonImage.
     */
    val repository = MarathonRepository(AppConfigHolder.getService("edith").create(SportsApi::class.java))

    // 图片选择与上传任务
    private var photoJob: Job? = null
    /**
     * Both jobs are kept so that the next media request can cancel them: photoJob waits for a
     * selected Uri, and uploadJob runs the upload that follows.
     */
    private var uploadJob: Job? = null

    var lastTag: String? = null

    // Loading 对话框相关
    private var loadingDialog: LoadingDialog? = null
    /**
     * Holds the activity the dialog was attached to, so that dismissLoadingDialog can check
     * whether that activity is still alive. It is always set and cleared together with
     * loadingDialog.
     */
    private var loadingActivity: Activity? = null

    /**
     * No synchronous handlers are registered. Every call this bridge serves goes through
     * getAsyncHandlers.
     */
    override fun getHandlers(): Map<String, (HashMap<String, Any?>) -> NativeResult> {
        return mapOf(

        )
    }

    /**
     * contactByWx and openWechatUserService end in the same WeChat request. contactByWx drops its
     * arguments and runs the request from a coroutine.
     */
    override fun getAsyncHandlers(): Map<String, ((HashMap<String, Any?>, ResultListener2) -> Unit)> {
        return mapOf(
            "editMarathonTime" to ::openAlertTime,
            "selectMarathonMedia" to ::openAlbum,
            "openHealthAppAccess" to ::openHealthAppAccess,
            "showMarathonImagePreview" to ::showMarathonImagePreview,
            "selectMarathonMediaV1" to ::selectMarathonMediaV1,
            "openWechatUserService" to ::openWechatUserService,
            "contactByWx" to ::contactByWx,
            "getABTestConfig" to ::getABTestConfig,
            "showTeenagerProtectDialog" to ::showTeenagerProtectDialog
        )
    }

    /**
     * 显示 LoadingDialog 并启动图片上传
     */
    fun uploadPhoto(uri: Uri, taskType: Int, albumParams: MarathonAlbumParams, listener: ResultListener2) {
        // Dialog setup has its own try, so a failure to show the dialog only clears the dialog
        // fields and the upload below still starts.
        try {
            // Clears any dialog left from an earlier upload before a new one is attached, so only
            // one loading dialog is tracked at a time.
            dismissLoadingDialog()
            val activity = ActivityUtils.getTopActivity()
            // The dialog is attached only to a live activity, and never to the photo preview page.
            // In the skipped cases the upload still runs, just without a dialog.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed
                && activity !is MarathonPhotoPreviewActivity
            ) {
                loadingActivity = activity
                val dialog = LoadingDialog(activity)
                loadingDialog = dialog
                dialog.show()
                AppLog.logDebug("MarathonBridge", "LoadingDialog 显示成功，Activity: ${activity.javaClass.simpleName}")
            } else {
                // Repeats the checks of the condition above in the same order, so the first check
                // that matches names the reason in the warning.
                val reason = when {
                    activity == null -> "Activity 为 null"
                    activity.isFinishing -> "Activity 正在结束"
                    activity.isDestroyed -> "Activity 已销毁"
                    activity is MarathonPhotoPreviewActivity -> "Activity 是预览页面，避免窗口泄漏"
                    else -> "未知原因"
                }
                AppLog.logWarn("MarathonBridge", "无法显示 LoadingDialog: $reason")
            }
        } catch (e: Exception) {
            AppLog.logError("MarathonBridge", "显示 LoadingDialog 失败", e)
            // Leaves no half-set state, so a later dismissLoadingDialog finds nothing to close.
            loadingDialog = null
            loadingActivity = null
        }
        // Runs in the application scope, so the upload outlives the calling page. If the upload
        // throws, the handler dismisses the dialog and replies to the listener with an error.
        uploadJob = ApplicationScope.instance.launch(CoroutineExceptionHandler { _, e ->
            dismissLoadingDialog()
            listener.onResult(NativeResult.error(-1, e.message ?: "unknown error"))
        }) {
            // Suspends until the upload finishes. The returned request carries an updateType that
            // tells which of its fields holds the new file id.
            val request = repository.uploadMarathonImage(uri, taskType, albumParams)
            // The dialog is closed before the reply is posted, so the page receives the result
            // after the loading overlay is gone.
            dismissLoadingDialog()
            // A Uri with no path yields an empty string, and postBridgeResult then leaves filePath
            // out of the reply.
            doSaveEditRequestWithoutUpdate(request, listener, uri.path ?: "")
        }
    }

    /**
     * Turns a finished upload into the page's reply without any further record update. updateType
     * 1, 2 and 3 use the bib-number field, the first race-photo field and the second race-photo
     * field as fileId, each with finishType 1. For updateType 4 the method only logs, and for any
     * other value it does nothing, so no result is posted in those cases.
     */
    internal fun doSaveEditRequestWithoutUpdate(
        request: UpdateMarathonRequest,
        listener: ResultListener2,
        filePath: String
    ) {
        AppLog.logDebug(
            "MarathonBridge",
            "doSaveEditRequestWithoutUpdate: 图片上传完成，不调用 updateMarathonRecord，updateType=${request.updateType}"
        )
        when (request.updateType) {
            1 -> {
                AppLog.logDebug("MarathonBridge", "参赛号码牌上传完成，fileId=${request.bibNumberImgUrl}")
                // A null field becomes an empty string, so the reply then carries filePath and
                // finishType but no fileId.
                postBridgeResult(filePath, request.bibNumberImgUrl ?: "", 1, listener)
            }
            2 -> {
                AppLog.logDebug("MarathonBridge", "参赛照片1上传完成，fileId=${request.racePhotoFirst}")
                postBridgeResult(filePath, request.racePhotoFirst ?: "", 1, listener)
            }
            3 -> {
                AppLog.logDebug("MarathonBridge", "参赛照片2上传完成，fileId=${request.racePhotoSecond}")
                postBridgeResult(filePath, request.racePhotoSecond ?: "", 1, listener)
            }
            4 -> AppLog.logDebug("MarathonBridge", "完成时间修改完成，displayFinsihTime=0")
        }
    }

    fun postBridgeResult(filePath: String, fileId: String, finishType: Int, listener: ResultListener2) {
        val result = mutableMapOf<String, Any>()
        if (filePath.isNotEmpty()) {
            result["filePath"] = "file://$filePath"
        }
        if (fileId.isNotEmpty()) {
            result["fileId"] = fileId
        }
        result["finishType"] = finishType
        AppLog.logError("MarathonBridge", "postBridgeResult filePath: $filePath, fileId: $fileId, finishType: $finishType")
        listener.onResult(NativeResult.success(result))
    }

    /**
     * 关闭 LoadingDialog
     */
    fun dismissLoadingDialog() {
        // When no dialog is showing, the method only clears the fields. This is why uploadPhoto
        // can call it both before creating a dialog and after the upload ends.
        try {
            // 检查 Dialog 是否存在且正在显示
            if (loadingDialog?.isShowing == true) {
                // 检查 Activity 是否还活着
                val activity = loadingActivity
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    loadingDialog?.dismiss()
                    AppLog.logDebug("MarathonBridge", "LoadingDialog 关闭成功")
                } else {
                    AppLog.logWarn("MarathonBridge", "Activity 已销毁，强制清理 Dialog")
                    // Activity 已销毁，但 Dialog 还在显示，尝试强制关闭
                    try {
                        // Both branches call dismiss. The split only changes the log message and
                        // gives this call its own catch, so the outer catch and finally still run
                        // the same way.
                        loadingDialog?.dismiss()
                    } catch (e: Exception) {
                        AppLog.logError("MarathonBridge", "强制关闭 Dialog 失败", e)
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.logError("MarathonBridge", "关闭 LoadingDialog 失败", e)
        } finally {
            // 清空引用，避免内存泄漏
            loadingDialog = null
            loadingActivity = null
        }
    }

    /**
     * 打开完赛时间编辑弹窗
     */
    private fun openAlertTime(args: HashMap<String, Any?>, listener: ResultListener2) {
        // Round-trips the argument map through JSON to bind it onto MarathonTimeParams. The keys
        // in args must therefore match that class's JSON field names. The other handlers bind
        // their parameters the same way.
        val params = GsonUtils.fromJson(GsonUtils.toJson(args), MarathonTimeParams::class.java)
        // Needs a FragmentActivity on top. Otherwise nothing is shown and the listener is never
        // called.
        val fragmentManager = (ActivityUtils.getTopActivity() as? FragmentActivity)?.supportFragmentManager
        if (fragmentManager != null) {
            // A missing originFinishTime becomes an empty initial duration. A value such as
            // 12345.6 is cut to 12345 below, because takeWhile stops at the first dot.
            val time = params.originFinishTime ?: ""
            // These callbacks are static on the fragment, so each call replaces the previous one
            // and only the latest listener is answered. Cancelling only closes the page, so the
            // caller gets no result.
            MarathonEditTimeFragment.onTimeSelected = { finishTime: Int ->
                listener.onResult(NativeResult.success(mapOf("finishTime" to finishTime.toString())))
            }
            // 去掉小数点之后的部分
            MarathonEditTimeFragment.initialDuration = time.takeWhile { it != '.' }
            val fragment = MarathonEditTimeFragment()
            // Hosts the fragment inside a bottom-sheet dialog layout and stores the returned
            // dialog on the fragment's dialog field.
            fragment.dialog = CommonDialogFragment.Launcher.show(
                fragmentManager,
                R.layout.run_school_pk_bottom_sheet_dialog_layout,
                fragment
            )
        }
    }

    /**
     * Replies with only the keys that have a cached experiment value, so unknown keys are left out
     * rather than sent as null. For keyList [a, b] where only a is cached, the reply is {a:
     * value}. A missing keyList, or one that is not a list, gives an empty map.
     */
    private fun getABTestConfig(args: HashMap<String, Any?>, listener: ResultListener2) {
        try {
            // 提取参数
            val keyList =( args["keyList"] as? List<String>)?: emptyList()

            AppLog.logDebug("MarathonBridge", "getABTestConfig keyList=$keyList")

            val value = mutableMapOf<String, String>()
            for (key in keyList) {
                val cfg = AbConfigCache.getExperimentValue(key)
                if (cfg != null) {
                    value[key] = cfg
                }
            }

            AppLog.logDebug("MarathonBridge", "getABTestConfig value=$value")

            listener.onResult(NativeResult.success(value))
        } catch (e: Exception) {
            AppLog.logError("MarathonBridge", "getABTestConfig 异常", e)
            listener.onResult(NativeResult.error(-1, e.message ?: "unknown error"))
        }
    }

    /**
     * 显示未成年人保护弹窗
     */
    private fun showTeenagerProtectDialog(args: HashMap<String, Any?>, listener: ResultListener2) {
        AppLog.logDebug("MarathonBridge", "showTeenagerProtectDialog called with args: $args")

        // Replies with an error right away when there is no live activity to host the dialog.
        val activity = ActivityUtils.getTopActivity()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            AppLog.logError("MarathonBridge", "showTeenagerProtectDialog failed: Activity is not available")
            listener.onResult(NativeResult.error(-1, "Activity is not available"))
            return
        }

        // 从 args 中获取年份参数
        val yearParam = args["year"]
        // Accepts a number, truncated by toInt so that 2010.9 becomes 2010, or a numeric string
        // such as "2010". A string like "2010.5", or any other type, yields null and is rejected
        // below.
        val year = when (yearParam) {
            is Number -> yearParam.toInt()
            is String -> yearParam.toIntOrNull()
            else -> null
        }

        if (year == null) {
            AppLog.logError("MarathonBridge", "showTeenagerProtectDialog: invalid year param: $yearParam")
            listener.onResult(NativeResult.error(-1, "invalid year param"))
            return
        }

        // 在主线程中显示弹窗
        activity.runOnUiThread {
            try {
                // Success is posted as soon as this call returns without throwing. It means the
                // dialog was requested, not that the user answered it.
                TeenagerProtectDialogUtils.showTeenProtectDialog(
                    activity = activity,
                    year = year
                )
                AppLog.logDebug("MarathonBridge", "showTeenagerProtectDialog success, year=$year")
                listener.onResult(NativeResult.success(null))
            } catch (e: Exception) {
                AppLog.logError("MarathonBridge", "showTeenagerProtectDialog error", e)
                listener.onResult(NativeResult.error(-1, e.message ?: "unknown error"))
            }
        }
    }

    /**
     * Ignores its arguments and forwards an empty map. openWechatUserService reads none of its
     * arguments anyway.
     */
    private fun contactByWx(args: HashMap<String, Any?>, listener: ResultListener2) {
        ApplicationScope.instance.launch {
            openWechatUserService(HashMap(), listener)
        }
    }

    private fun openWechatUserService(args: HashMap<String, Any?>, listener: ResultListener2) {
        AppLog.logDebug("MarathonBridge", "openWechatCustomService 开始执行")

        // The on-call report is launched in its own coroutine and is not awaited, so it does not
        // delay the WeChat request.
        ApplicationScope.instance.launch { reportOncall() }
        // Every outcome, including an exception, is answered with a success result. The page must
        // read the success flag inside the map to tell whether the chat opened.
        try {
            val api = WeChatLoginHelper.getApi()

            // A missing API instance is handled the same way as WeChat not being installed: the
            // page gets success=false and a toast is shown.
            if (api == null || !api.isWXAppInstalled) {
                AppLog.logWarn("MarathonBridge", "微信未安装")
                val result = mapOf("success" to false, "message" to "微信未安装，无法打开客服")
                listener.onResult(NativeResult.success(result))
                Toaster.show("微信未安装，无法打开客服")
            } else {
                // 微信企业号客服参数
                val corpId = "YOUR_CORP_ID"
                val url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"

                // The customer-service request needs both the corp id and the service account URL
                // set before it is sent.
                val req = WXOpenCustomerServiceChat.Req()
                req.corpId = corpId
                req.url = url

                // The boolean only says whether the SDK accepted the request for sending. It is
                // passed to the page as success, with a matching message.
                val success = api.sendReq(req)
                AppLog.logDebug("MarathonBridge", "微信客服请求发送结果: $success")

                val message = if (success) "成功打开微信客服" else "打开微信客服失败"
                val result = mapOf("success" to success, "message" to message)
                listener.onResult(NativeResult.success(result))
            }
        } catch (e: Exception) {
            AppLog.logError("MarathonBridge", "打开微信客服失败", e)
            val message = "打开微信客服异常: ${e.message}"
            val result = mapOf("success" to false, "message" to message)
            listener.onResult(NativeResult.success(result))
        }
    }



    /**
     * Opens the custom material picker for one marathon media slot and arranges for the picked
     * image to be uploaded. The listener is answered only through the photoJob and uploadPhoto
     * path, so if no Uri is ever published, this call gets no reply.
     */
    private fun selectMarathonMediaV1(args: HashMap<String, Any?>, listener: ResultListener2) {
        AppLog.logDebug("MarathonBridge", "selectMarathonMediaV1 开始执行（奖牌AI采集流程）, args=$args")

        // 解析参数
        val jsonString = GsonUtils.toJson(args)
        // SelectMarathonMediaParam and MarathonAlbumParams are both read from the same JSON
        // string, so one argument map feeds both the frame choice and the upload parameters.
        val param = GsonUtils.fromJson(jsonString, SelectMarathonMediaParam::class.java)
        AppLog.logDebug(
            "MarathonBridge",
            "参数解析完成: marathonId=${param.marathonId}, type=${param.type}"
        )

        // 根据 type 确定框线样式类型
        val frameStyleType = when (param.selectMediaType) {
            // The bib number maps to BIB_NUMBER and both race photos share RACE_PHOTO. The medal
            // maps to MEDAL, and a null media type, meaning the type was not recognised, falls
            // back to DEFAULT.
            RaceType.RACE_NUMBER -> {
                AppLog.logDebug("MarathonBridge", "选择参赛号码牌: marathonId=${param.marathonId}")
                PhotoType.BIB_NUMBER.value
            }
            RaceType.RACE_PHOTO_1 -> {
                AppLog.logDebug("MarathonBridge", "选择参赛照片1: marathonId=${param.marathonId}")
                PhotoType.RACE_PHOTO.value
            }
            RaceType.RACE_PHOTO_2 -> {
                AppLog.logDebug("MarathonBridge", "选择参赛照片2: marathonId=${param.marathonId}")
                PhotoType.RACE_PHOTO.value
            }
            RaceType.MEDAL -> {
                AppLog.logDebug("MarathonBridge", "选择奖牌: marathonId=${param.marathonId}")
                PhotoType.MEDAL.value
            }
            null -> {
                AppLog.logError("MarathonBridge", "未知的媒体类型: type=${param.type}")
                PhotoType.DEFAULT.value
            }
        }

        // 解析原有的 MarathonAlbumParams（用于图片处理）
        val albumParams = GsonUtils.fromJson(jsonString, MarathonAlbumParams::class.java)

        // 关闭之前的任务，避免内存泄漏
        photoJob?.cancel(null)
        // Cancelling the upload as well means a new request aborts an upload still running from an
        // earlier pick. Cancellation does not reach the exception handler in uploadPhoto, so that
        // earlier listener gets no result.
        uploadJob?.cancel(null)

        // Here the upload's task type comes from SelectMarathonMediaParam.type. openAlbum and the
        // preview path instead take it from MarathonAlbumParams.type, with 0 as the default.
        val type = param.type

        // 监听图片选择结果
        photoJob = ApplicationScope.instance.launch {
            // first() suspends until a Uri is published and then stops collecting, so each request
            // uploads at most one image.
            val uri = MarathonMediaResult.selectedUri.first()
            uploadPhoto(uri, type, albumParams, listener)
        }

        // 根据 frameStyleType 设置裁剪比例
        val style = PhotoType.fromValue(frameStyleType)
        // Each frame style has its own crop shape and size. For example, RACE_PHOTO gives shape 3
        // at 332 by 423, a width-to-height ratio of about 0.785, while BIB_NUMBER gives shape 2 at
        // 332 by 192.
        val (cropShapeType, cropWidth, cropHeight) = when (style) {
            PhotoType.BIB_NUMBER -> Triple(2, 332f, 192f)
            PhotoType.RACE_PHOTO -> Triple(3, 332f, 423f)
            PhotoType.MEDAL -> Triple(4, 332f, 472f)
            PhotoType.OCCLUSION -> Triple(0, 390f, 520f)
            PhotoType.DEFAULT -> Triple(0, 332f, 192f)
        }

        // 构建 page_config
        val bundle = Bundle()
        // This path and the preview path pass CaptureConfig(true), while openAlbum passes no
        // capture config.
        val config = CaptureConfig(true)
        val pageConfig = MaterialSelectPageCfg(
            businessScene = "publish_album",
            selectedItemList = null,
            maxSelectCount = 1,
            isCrop = true,
            cropShapeType = cropShapeType,
            cropWidth = cropWidth,
            cropHeight = cropHeight,
            enablePhotoFilter = false,
            watermarkUri = null,
            watermarkOpacity = 1f,
            minSelectCount = 1,
            placeholderNum = 0,
            materialType = "photo",
            selectedStartIndex = 0,
            albumSource = "album",
            capaAlbumSource = "album",
            channelTabId = "",
            customBundle = bundle,
            captureConfig = config,
            defaultTab = "all",
            extra = null,
            needSdkTracker = false
        )

        // 使用 MarathonMaterialSelectActivity
        val intent = Intent(context, MarathonMaterialSelectActivity::class.java)
        // The extras are keyed by these strings, so the receiving activity must read them under
        // the same keys. page_config carries the crop settings and frame_style_type the overlay
        // style.
        intent.putExtra("page_config", pageConfig)
        intent.putExtra("frame_style_type", frameStyleType)
        intent.putExtra("marathon_id", param.marathonId)
        intent.putExtra("note_id", param.noteId)
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppLog.logDebug(
            "MarathonBridge",
            "准备启动 MarathonMaterialSelectActivity，marathonId: ${param.marathonId}, noteId: ${param.noteId}"
        )
        // A launch failure is only logged. photoJob keeps waiting for a Uri and the listener is
        // not answered.
        try {
            Utils.getApp().startActivity(intent)
            AppLog.logDebug("MarathonBridge", "MarathonMaterialSelectActivity 启动成功")
        } catch (e: Exception) {
            AppLog.logError("MarathonBridge", "启动 Activity 失败", e)
        }
    }

    /**
     * 调起相册选择照片
     */
    private fun openAlbum(args: HashMap<String, Any?>, listener: ResultListener2){
        // Same select-then-upload flow as selectMarathonMediaV1, but it uses the stock
        // MaterialSelectActivity with no frame style, no marathon or note ids, and crop shape 0.
        val albumParams = GsonUtils.fromJson(GsonUtils.toJson(args), MarathonAlbumParams::class.java)

        // 关闭之前的任务，避免内存泄漏
        photoJob?.cancel(null)
        uploadJob?.cancel(null)

        // A missing type becomes 0 and is passed to uploadPhoto as the task type.
        var taskType = albumParams.type ?: 0
        // 监听图片选择结果
        photoJob = ApplicationScope.instance.launch {
            val uri = MarathonMediaResult.selectedUri.first()
            uploadPhoto(uri, taskType, albumParams, listener)
        }

        // 构建 page_config
        val bundle = Bundle()
        // Crop size comes from imageParams. Each side falls back to 100 on its own, so a cropWidth
        // of 300 with no cropHeight gives a crop of 300 by 100.
        val pageConfig = MaterialSelectPageCfg(
            businessScene = "publish_album",
            selectedItemList = null,
            maxSelectCount = 1,
            isCrop = true,
            cropShapeType = 0,
            cropWidth = albumParams.imageParams?.cropWidth?.toFloat() ?: 100f,
            cropHeight = albumParams.imageParams?.cropHeight?.toFloat() ?: 100f,
            enablePhotoFilter = false,
            watermarkUri = null,
            watermarkOpacity = 1f,
            minSelectCount = 1,
            placeholderNum = 0,
            materialType = "photo",
            selectedStartIndex = 0,
            albumSource = "album",
            capaAlbumSource = "album",
            channelTabId = "",
            customBundle = bundle,
            captureConfig = null,
            defaultTab = "all",
            extra = null,
            needSdkTracker = false
        )

        // 使用 MaterialSelectActivity
        val intent = Intent(context, MaterialSelectActivity::class.java)
        intent.putExtra("page_config", pageConfig)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Utils.getApp().startActivity(intent)
    }

    /**
     * 处理 openHealthAppAccess 方法
     */
    private fun openHealthAppAccess(args: HashMap<String, Any?>, listener: ResultListener2) {
        // 保存回调
        LoggerHolder.helper = listener

        // 提取参数
        val appType = args["fragment_key_app_type"] as String?
        val isConnected = args["fragment_key_is_connected"] as Boolean?
        val warnMsg = args["fragment_key_warn_msg"] as String?

        // 构建路由字符串
        val routeString = buildString {
            // The flag and app type are appended exactly as given. A null flag or app type
            // appears as the text "null".
            append("sigma://sigma/rn/common/connect/app?")
            // The listener is not answered here. It is stored in LoggerHolder.helper, which holds
            // a single listener, so a later call replaces it. For example, isConnected true,
            // appType health and warning "a b" give
            // fragment_key_is_connected=true&fragment_key_app_type=health&fragment_key_warn_msg=a%20b.
            append("fragment_key_is_connected=${isConnected}")
            append("&fragment_key_app_type=${appType}")
            // Only the warning is URL-encoded. A null or empty warning is left out of the route
            // entirely.
            if (!warnMsg.isNullOrEmpty()) {
                append("&fragment_key_warn_msg=${Uri.encode(warnMsg)}")
            }
        }

        // 路由跳转
        FlooRouter.build(routeString).navigate(false)
    }

    /**
     * 显示马拉松图片预览页面
     */
    private fun showMarathonImagePreview(args: HashMap<String, Any?>, listener: ResultListener2) {
        // Opens the preview page for an existing image and also arms the same wait-for-Uri upload
        // flow. Any Uri published on MarathonMediaResult.selectedUri afterwards is uploaded and
        // reported to this listener.
        AppLog.logDebug("MarathonBridge", "showMarathonImagePreview 开始执行（预览已有图片流程）, args=$args")

        // 解析参数
        val jsonString = GsonUtils.toJson(args)
        val param = GsonUtils.fromJson(jsonString, PreviewMarathonMediaParam::class.java)
        AppLog.logDebug("MarathonBridge", "参数解析完成: marathonId=${param.marathonId}, type=${param.type}")

        // 根据 type 确定框线样式类型
        val frameStyleType = when (param.previewMediaType) {
            // Mirrors the mapping in selectMarathonMediaV1, but reads previewMediaType, a
            // RaceKind, instead of a RaceType.
            RaceKind.RACE_NUMBER -> {
                AppLog.logDebug(
                    "MarathonBridge",
                    "预览参赛号码牌: marathonId=${param.marathonId}, url=${param.url}"
                )
                PhotoType.BIB_NUMBER.value
            }
            RaceKind.RACE_PHOTO_1 ->{
                AppLog.logDebug(
                    "MarathonBridge",
                    "预览参赛照片1: marathonId=${param.marathonId}, url=${param.url}"
                )
                PhotoType.RACE_PHOTO.value
            }
            RaceKind.RACE_PHOTO_2 -> {
                AppLog.logDebug(
                    "MarathonBridge",
                    "预览参赛照片2: marathonId=${param.marathonId}, url=${param.url}"
                )
                PhotoType.RACE_PHOTO.value
            }
            RaceKind.MEDAL ->{
                AppLog.logDebug(
                    "MarathonBridge",
                    "预览奖牌: marathonId=${param.marathonId}, url=${param.url}"
                )
                PhotoType.MEDAL.value
            }
            null -> {
                AppLog.logError("MarathonBridge", "未知的媒体类型: type=${param.type}")
                PhotoType.DEFAULT.value
            }
        }

        // 解析原有的 MarathonAlbumParams（用于图片选择）
        val albumParams = GsonUtils.fromJson(jsonString, MarathonAlbumParams::class.java)

        // 关闭之前的任务，避免内存泄漏
        photoJob?.cancel(null)
        uploadJob?.cancel(null)

        // The task type comes from MarathonAlbumParams.type, defaulting to 0, and not from
        // PreviewMarathonMediaParam.type.
        var taskType = albumParams.type ?: 0

        // 监听图片选择结果
        photoJob = ApplicationScope.instance.launch {
            val uri = MarathonMediaResult.selectedUri.first()
            uploadPhoto(uri, taskType, albumParams, listener)
        }

        // 根据 frameStyleType 设置裁剪比例
        val style = PhotoType.fromValue(frameStyleType)
        // Uses the same table as selectMarathonMediaV1. For example, MEDAL gives shape 4 at 332 by
        // 472, so the log below prints a ratio of about 0.703. No entry has a zero height, so that
        // division always has a non-zero divisor.
        val (cropShapeType, cropWidth, cropHeight) = when (style) {
            PhotoType.BIB_NUMBER -> Triple(2, 332f, 192f)
            PhotoType.RACE_PHOTO -> Triple(3, 332f, 423f)
            PhotoType.MEDAL -> Triple(4, 332f, 472f)
            PhotoType.OCCLUSION -> Triple(0, 390f, 520f)
            PhotoType.DEFAULT -> Triple(0, 332f, 192f)
        }

        // 构建 page_config
        val bundle = Bundle()
        val config = CaptureConfig(true)
        val pageConfig = MaterialSelectPageCfg(
            businessScene = "publish_album",
            selectedItemList = null,
            maxSelectCount = 1,
            isCrop = true,
            cropShapeType = cropShapeType,
            cropWidth = cropWidth,
            cropHeight = cropHeight,
            enablePhotoFilter = false,
            watermarkUri = null,
            watermarkOpacity = 1f,
            minSelectCount = 1,
            placeholderNum = 0,
            materialType = "photo",
            selectedStartIndex = 0,
            albumSource = "album",
            capaAlbumSource = "album",
            channelTabId = "",
            customBundle = bundle,
            captureConfig = config,
            defaultTab = "all",
            extra = null,
            needSdkTracker = false
        )

        AppLog.logDebug(
            "MarathonBridge",
            "创建的pageConfig -frameStyleType: $frameStyleType, cropShapeType: $cropShapeType, cropWidth: $cropWidth, cropHeight: $cropHeight, 宽高比: ${cropWidth / cropHeight}"
        )

        // 使用 MarathonPhotoPreviewActivity 显示预览页面
        val intent = Intent(context, MarathonPhotoPreviewActivity::class.java)
        intent.putExtra("page_config", pageConfig)
        // start_mode and preview_url are set only on this path, and preview_url gives the page the
        // existing image to show.
        intent.putExtra("start_mode", 0)
        intent.putExtra("frame_style_type", frameStyleType)
        intent.putExtra("preview_url", param.url)
        intent.putExtra("marathon_id", param.marathonId)
        intent.putExtra("note_id", param.noteId)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        AppLog.logDebug(
            "MarathonBridge",
            "启动预览Activity，框线样式类型: $frameStyleType, 预览URL: ${param.url}, marathonId: ${param.marathonId}, noteId: ${param.noteId}"
        )

        // uploadPhoto skips the loading dialog while this preview activity is on top, so an upload
        // started from the preview runs without a dialog.
        Utils.getApp().startActivity(intent)
    }
}
