/*
 * Turns argument maps arriving over the bridge into native share UI through three synchronous
 * handlers. setShareNewApp reads fields from the map by hand, and setMultiShareNewApp has Gson
 * parse the map into ShareParams. Both then go through shareContent, which builds a ShareBean and
 * passes it to a ShareService looked up with ServiceLoader. showNativeShareView parses
 * RnBridgeShareInfo and branches on actionType: it shows an image share dialog, captures and
 * shares a splash screen, or opens a school rank share. Its extraData is decoded by
 * parseExtraData. Every share path depends on the bridge's context being an activity.
 */
package app.bridge5

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.bridge.RnBridgeShareInfo
import app.horizon.result.BridgeBase
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.log.AppLog
import app.race.ShareParams
import app.school.dto.SplashInfo
import com.lorvodex.spi.service.ServiceLoader
import app.share.ShareManager
import app.sharing.ShareService
import app.share4.ShareSchoolRankHelper
import app.share4.ShareSchoolRankInfo
import app.splash.SplashManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixrara.slytherin.data.bean.share.ShareBean
import com.ixrara.slytherin.data.bean.share.ShareChannel
import com.sellafen.slytherin.share.dialog.ShareDialogFragment
import com.dorbevo.sigma.splash.SplashDialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class ShareNewAppBridge : BridgeBase() {
    /**
     * Each handler runs synchronously and returns its NativeResult at once, even when the UI it
     * starts appears later.
     */
    override fun getHandlers(): Map<String?, Function1<HashMap<String?, Any?>?, NativeResult?>?>? {
        return mapOf(
            "setShareNewApp" to this::setShareNewApp,
            "setMultiShareNewApp" to this::setMultiShareNewApp,
            "showNativeShareView" to this::showNativeShareView
        )
    }

    /**
     * No method answers through a ResultListener2, so every bridge call is routed through
     * getHandlers.
     */
    override fun getAsyncHandlers(): Map<String?, Function2<HashMap<String?, Any?>?, ResultListener2?, Unit>?>? {
        return emptyMap()
    }

    /**
     * Null strings become empty strings, and null entries are dropped from both lists. A new
     * random title is drawn from ShareManager.sigmaCopies on every call, so sharing the same
     * content twice can produce different titles.
     */
    fun shareContent(
        cover: String?,
        cardType: String?,
        card: String?,
        copyCode: String?,
        schoolName: String?,
        descType: String?,
        shareChannels: List<ShareChannel?>?,
        shareImageUris: List<String?>?,
        enableClickThrough: Boolean,
    ) {
        val builder = ShareBean.Builder()
            .cover(cover)
            .cardType(cardType)
            .card(card ?: "")
            .shareImageUris(shareImageUris?.filterNotNull())
            .schoolName(schoolName ?: "")
            .descType(descType ?: "")
            .copyCode(copyCode ?: "")
            .shareChannels(shareChannels?.filterNotNull())
            .enableClickThrough(enableClickThrough)
            .xhsTitle(ShareManager.sigmaCopies.random())
            .xhsDesc(ShareManager.shareHashtags)

        // The share completion lambda ignores both of its arguments, so the outcome of a share is
        // never reported back over the bridge.
        val shareService =
            ServiceLoader.with(ShareService::class.java).service
        // context must be an AppCompatActivity, or the cast throws. If no ShareService is registered, the
        // call is skipped silently.
        shareService?.share(
            context as AppCompatActivity,
            builder.build()
        ) { _, _ -> null }
    }

    /**
     * Always returns code 0; with null or empty args nothing is logged or shared.
     */
    fun setShareNewApp(args: HashMap<String?, Any?>?): NativeResult {
        if (!args.isNullOrEmpty()) {
            // Every entry is dumped into the debug log, one "key: value" line per entry.
            val builder = StringBuilder()
            for ((key, value) in args.entries) {
                builder.append("$key: $value\n")
            }
            AppLog.logDebug(
                "note_question_tag",
                "receive Bridge setShareNewApp, args is $builder"
            )
            // Card fields are read from share_info.data and channels from
            // share_info.share_entries. A value of the wrong type becomes null through the safe
            // casts instead of throwing.
            val shareInfo = args["share_info"] as? Map<String?, Any?>?
            val data = shareInfo?.get("data") as? Map<String?, Any?>?
            val cover = data?.get("image")
            val cardType = data?.get("cardType")
            val descType = data?.get("descType")
            val card = if (data != null && data.containsKey("card")) data["card"] else null
            val imagePath = data?.get("imagePath")
            // A non-empty imagePath wins over card. For example, imagePath "" with card "abc"
            // gives "abc", and imagePath "/a.png" gives "/a.png". A non-string card such as 5
            // becomes "5".
            val finalCard = imagePath?.toString()?.takeIf { it.isNotEmpty() } ?: card?.toString()
            //学校名
            val schoolName =
                if (data != null && data.containsKey("schoolName")) data["schoolName"] else null
            //口号
            val slogan = if (data != null && data.containsKey("slogan")) data["slogan"] else null
            // The entries are serialized back to JSON and parsed again, so that loosely typed maps
            // become ShareChannel objects.
            val shareEntries = shareInfo?.get("share_entries") as? List<*>
            //通过 TypeToken 解析带有泛型的列表
            val shareChannels =
                shareEntries?.let {
                    GsonUtils.getGson().fromJson<List<ShareChannel?>>(
                        GsonUtils.toJson(it),
                        ShareChannelListType().type
                    )
                }
            //图片是否支持点击穿透
            val enableClickThrough =
                when (val value = data?.get("enableMaskClickThrough")) {
                    is Boolean -> value
                    is String -> value.toBoolean()
                    else -> false
                }
            // By this point enableClickThrough is true only for Boolean true or a string that
            // equals "true" ignoring case; numbers and other values count as false.
            AppLog.logDebug(
                "note_question_tag",
                "receive cardType $cardType slogan $slogan schoolName $schoolName  image $cover descType $descType enableClickThrough $enableClickThrough"
            )
            // Positional order matters here: slogan fills the copyCode slot. Values that are not
            // Strings are turned into null by the casts, and no image list is passed.
            shareContent(
                cover as? String?,
                cardType as? String?,
                finalCard,
                slogan as? String?,
                schoolName as? String?,
                descType as? String?,
                shareChannels,
                null,
                enableClickThrough
            )
        }
        return NativeResult.fromCode(0)
    }

    /**
     * The whole args map is converted to JSON and parsed as ShareParams. There is no empty check
     * here, and the result is always code 0. Only descType, channels, image URIs and the
     * click-through flag reach shareContent; the card fields are null.
     */
    fun setMultiShareNewApp(args: HashMap<String?, Any?>?): NativeResult {
        val multiShareInfo = GsonUtils.fromJson(
            GsonUtils.toJson(args),
            ShareParams::class.java
        )
        val shareInfo = multiShareInfo.shareInfo
        val data = shareInfo?.data
        val enableClickThrough = data?.enableClickThrough ?: false
        AppLog.logDebug(
            "note_question_tag",
            "receive Bridge setMultiShareNewApp, enableClickThrough: $enableClickThrough"
        )
        shareContent(
            null,
            null,
            null,
            null,
            null,
            data?.descType,
            shareInfo?.shareChannels,
            data?.imageUris,
            enableClickThrough,
        )
        return NativeResult.fromCode(0)
    }

    /**
     * 显示原生分享弹窗
     */
    fun showNativeShareView(args: HashMap<String?, Any?>?): NativeResult {
        // Code -1 is returned only for empty args, an unparsable payload, or an unusable activity.
        // Every later outcome, including missing data or an unknown actionType, returns 0.
        if (args.isNullOrEmpty()) {
            AppLog.logWarn("ShareNewAppBridge", "showNativeShareView args is empty")
            return NativeResult.fromCode(-1)
        }

        // Because of the catch and the elvis together, both a Gson exception and a null parse
        // result end in code -1.
        val shareInfo = try {
            GsonUtils.fromJson(
                GsonUtils.toJson(args),
                RnBridgeShareInfo::class.java
            )
        } catch (e: Exception) {
            AppLog.logError(
                "ShareNewAppBridge",
                "解析 RnBridgeShareInfo 失败: ${e.message}"
            )
            null
        } ?: return NativeResult.fromCode(-1)

        // 获取当前 Activity
        val activity = context as? FragmentActivity
        // Checked before any dialog is built, so that no fragment is shown on an activity that is
        // finishing or already destroyed.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            AppLog.logWarn("ShareNewAppBridge", "Activity 不可用，跳过显示分享")
            return NativeResult.fromCode(-1)
        }

        AppLog.logDebug("ShareNewAppBridge", "showNativeShareView actionType=${shareInfo.actionType}")

        when (shareInfo.actionType) {
            // 通用分享图片 - 显示 ShareDialogFragment
            1 -> {
                val imageUrl = shareInfo.shareImgUrl
                if (imageUrl.isNullOrEmpty()) {
                    AppLog.logWarn("ShareNewAppBridge", "通用分享图片 URL 为空")
                    return NativeResult.fromCode(0)
                }

                // 使用 safeShow 显示分享弹窗
                ShareDialogFragment.Builder().apply {
                    this.imageUrl = imageUrl
                    // A missing corner radius gives 0f. pointShareType defaults to "11" here and
                    // in the splash branch, but to "10" in the school rank branch.
                    this.cornerRadius = shareInfo.cornerRadius?.toFloat() ?: 0f
                    this.pointShareType = shareInfo.pointShareType ?: "11"
                    this.shareTitle = shareInfo.shareTitle
                    this.shareDesc = shareInfo.shareDesc
                    this.showBorder = true
                }.build().safeShow(activity)
            }

            // 开屏信息分享 - 显示开屏分享弹窗
            2 -> {
                // parseExtraData returns Any?, so the safe cast treats a result of the wrong type
                // the same as a parse failure.
                val splashInfo = parseExtraData(SplashInfo::class.java, shareInfo.extraData) as? SplashInfo
                if (splashInfo == null) {
                    AppLog.logWarn("ShareNewAppBridge", "开屏信息解析失败，无法显示开屏分享")
                    return NativeResult.fromCode(0)
                }

                // 检查 Activity 是否为 AppCompatActivity
                if (activity !is AppCompatActivity) {
                    AppLog.logWarn("ShareNewAppBridge", "Activity 不是 AppCompatActivity，无法显示开屏")
                    return NativeResult.fromCode(0)
                }

                // Runs on Dispatchers.IO in the activity's lifecycle scope, so it is cancelled
                // with the activity. The Deferred is never awaited, so the handler returns 0
                // before any download or capture finishes.
                activity.lifecycleScope.async(Dispatchers.IO) {
                    // 1. 加载并缓存开屏资源
                    SplashManager.handleSplashDownload(
                        activity = activity,
                        info = splashInfo,
                        skipIfUserShown = false,
                        saveInfo = false,
                        onAllDownloadsComplete = {
                            // 2. 构建开屏视图
                            val buildResult = SplashDialogHelper.buildSplashView(activity = activity, splashInfo = splashInfo)

                            // 3. 如果视图构建成功，分享图片
                            if (buildResult != null) {
                                // When buildResult is null, nothing is shared and nothing is
                                // logged.
                                // The captured image is shared through the share sheet; the copy runs once a
                                // channel is picked.
                                SplashDialogHelper.captureShareImage(
                                    activity = activity,
                                    layout = buildResult.splashBgCl,
                                    splashInfo = splashInfo
                                ) { imagePath ->
                                    if (imagePath != null) ShareDialogFragment.Builder().apply {
                                    // The dialog is built only when the capture produced a path; a
                                    // null path shows nothing.
                                    this.imageUrl = imagePath
                                    this.pointShareType = shareInfo.pointShareType ?: "11"
                                    // Runs whichever channel is picked. It copies shareCopywriting
                                    // only when it is non-empty and the clipboard service is
                                    // available; the tip toast needs both of those and a non-empty
                                    // tip.
                                    this.listener = { _ ->
                                        //复制文案逻辑处理
                                        val hasTextCopywriting =
                                            !shareInfo.shareCopywriting.isNullOrEmpty()
                                        if (hasTextCopywriting) {
                                            val text = shareInfo.shareCopywriting
                                            AppLog.logDebug(
                                                "ShareNewAppBridge",
                                                "开屏分享 - shareCopywriting: $text"
                                            )
                                            (activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.let {
                                                // The clip is labelled "text" and carries the
                                                // copywriting as plain text.
                                                val clip = ClipData.newPlainText("text", text)
                                                it.setPrimaryClip(clip)

                                                //复制提示
                                                val tip = shareInfo.tip
                                                if (!tip.isNullOrEmpty()) {
                                                    // Uses the default toast maker, restyled with a
                                                    // white background and black text.
                                                    ToastUtils.getDefaultMaker().setBgColor(Color.WHITE).setTextColor(Color.BLACK).show(tip)
                                                }
                                            }

                                        }
                                    }
                                    }.build().safeShow(activity)
                                }
                            }
                        }
                    )
                }
            }

            // 学校排名分享 - 显示学校排名分享弹窗
            3 -> {
                // Decoded the same way as the splash data, and a failed decode returns code 0
                // without showing anything.
                val schoolRankInfo = parseExtraData(ShareSchoolRankInfo::class.java, shareInfo.extraData) as? ShareSchoolRankInfo
                if (schoolRankInfo == null) {
                    AppLog.logWarn("ShareNewAppBridge", "学校排名数据解析失败，无法显示分享")
                    return NativeResult.fromCode(0)
                }
                // lifecycleScope runs on the main dispatcher by default, so the dialog is shown
                // from the UI thread and is dropped if the activity is destroyed first.
                activity.lifecycleScope.async {
                    // 使用 ShareSchoolRankHelper 显示学校排名分享弹窗
                    ShareSchoolRankHelper.showShareSchoolRankDialog(
                        activity = activity,
                        data = schoolRankInfo,
                        tag = shareInfo.pointShareType ?: "10",
                        showDescription = false,
                        title = shareInfo.shareTitle,
                        subTitle = shareInfo.shareDesc
                    )
                }
            }

            // 未知的 actionType
            else -> {
                // An unknown type is only logged and still falls through to code 0.
                AppLog.logWarn("ShareNewAppBridge", "未知的 actionType: ${shareInfo.actionType}")
            }
        }

        // Reports success as soon as the UI work is dispatched, not when it completes.
        return NativeResult.fromCode(0)
    }

    @SuppressLint("SuspiciousIndentation")
    companion object {

        /**
         * 解析 extraData 字段到指定的 Java 类
         * @param clazz 目标类的 Java Class 对象
         * @param extraData extraData 字段值
         * @return 解析后的对象，如果解析失败返回 null
         */
        @JvmStatic
        fun parseExtraData(clazz: Class<*>, extraData: Any?): Any? {
            // A missing extraData returns null without logging, unlike a failed parse.
            if (extraData == null) {
                return null
            }

            // The value goes through a JSON round trip. For example, a map {"name":"x"} becomes
            // JSON text and is then parsed into an instance of clazz. Any exception is logged with
            // the class's simple name and yields null.
            return try {
                val jsonString = GsonUtils.toJson(extraData)
                GsonUtils.fromJson(jsonString, clazz)
            } catch (e: Exception) {
                AppLog.logError("ShareNewAppBridge", "解析 extraData(${clazz.simpleName}) 失败: ${e.message}")
                null
            }
        }
    }
}
