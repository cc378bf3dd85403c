/*
 * Handles clicks from two kinds of Epoxy lists and also serves as a Sentry consumer and a future
 * resolver, with the meaning of first and second set by kind or by which interface method is
 * called. For kind 1, onClick takes the share channel at the clicked position and builds a share
 * bean with that channel's overrides. It then reports the click to the RN side, runs the channel's
 * share, copy, save or navigation action, records tracking and dismisses the dialog. For any other
 * kind, onClick turns an AppVo's type into a route to navigate to, or shows the item's guide text.
 * No state is kept between calls beyond the three constructor values, which each entry point casts
 * to what it needs.
 */
package androidx.camera.core

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.scope.ApplicationScope
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.blankj.utilcode.util.GsonUtils
import com.sellafen.slytherin.biz_common.R.string
import com.sellafen.slytherin.share.dialog.ShareDialog
import com.ixrara.slytherin.data.bean.share.ShareChannel
import com.ixrara.slytherin.data.bean.share.ShareType
import com.hjq.permissions.permission.base.IPermission
import com.dorbevo.sigma.connect.fragment.DataImportFragment
import com.dorbevo.sigma.connect.repo.bean.vo.AppVo
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import com.lorvodex.xhssharesdk.XhsShareSdkTools
import com.lorvodex.xhssharesdk.core.XhsShareSdk
import com.lorvodex.xhssharesdk.model.sharedata.XhsImageInfo
import com.lorvodex.xhssharesdk.model.sharedata.XhsImageResourceBean
import com.lorvodex.xhssharesdk.model.sharedata.XhsNote
import io.sentry.util.HintUtils
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch
import app.log.AppLog
import app.dispatch.PermissionRequest
import com.hjq.permissions.permission.PermissionLists
import app.resources.LanguageManager
import app.download7.CrossPlatformEventBridge
import app.router2.FlooRouter
import app.ui.dispatch.SaveImagePermissionCallback
import app.ui.dispatch.SaveMultiImageTask
import app.ui.dispatch.SaveToLocalTask
import app.ui.dispatch.ShareToQQFriendTask
import app.ui.dispatch.ShareToQQZoneTask
import app.ui.dispatch.WechatFriendShareCoroutine
import app.ui.dispatch.WechatMomentsShareCoroutine
import app.ui.dispatch.XhsShareCoroutine
import com.hjq.toast.Toaster
import app.tracking.TrackerFactory
import app.tracking.TrackEvent
import app.zalnoren.proto.EventType

/**
 * Shared callback object, dispatched by [kind]:
 *
 *   kind == 1 — click on a share channel item of a [ShareDialog]
 *   otherwise — click on an app item of a [DataImportFragment]
 *
 * It also forwards a Sentry callback and attaches a future completer.
 */
class ModelClickCallback(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : CallbackToFutureAdapter.Resolver<Any?>, OnModelClickListener<EpoxyModel<*>, Any?>, HintUtils.SentryConsumer<Any?> {
    /**
     * The model and parentView arguments are not read. position is used only by the kind 1 branch,
     * and every branch ends in an explicit return.
     */
    override fun onClick(
        model: EpoxyModel<*>?,
        parentView: Any?,
        clickedView: View?,
        position: Int,
    ) {
        when (kind) {
            1 -> {
                // Unchecked casts: with kind == 1, first must be a List<ShareChannel> and second a
                // ShareDialog. A position outside the list throws.
                val channels = first as List<ShareChannel>
                val dialog = second as ShareDialog
                // position must match an index in first, so the dialog has to build its models in
                // the same order as this channel list.
                val channel = channels[position]
                val overrideImageUri = channel.imageUri
                // b2 is whatever dialog.shareBean returns when imageUri is null or empty. If that
                // is the dialog's stored bean, the setters below change the dialog's own bean. A
                // non-empty imageUri gives a separate copy whose cover is that URI.
                val b2 =
                    if (overrideImageUri.isNullOrEmpty()) {
                        dialog.shareBean
                    } else {
                        dialog.shareBean.copy(cover = overrideImageUri)
                    }
                // Each override below applies only when the channel value is non-null and
                // non-empty, so an empty string never blanks out a bean field.
                channel.title?.let { str ->
                    if (str.isNotEmpty()) {
                        b2.run {
                            title = str
                            xhsTitle = str
                        }
                    }
                }
                channel.content?.let { str3 ->
                    if (str3.isNotEmpty()) {
                        b2.run {
                            desc = str3
                            xhsDesc = str3
                        }
                    }
                }
                // The web page URL also becomes copyCode, which is the field copy_link_share puts
                // on the clipboard.
                channel.webpageUrl?.let { str4 ->
                    if (str4.isNotEmpty()) {
                        b2.run {
                            link = str4
                            copyCode = str4
                        }
                    }
                }
                // thumbImage is applied after the imageUri copy, so it wins on cover. With
                // imageUri "a" and thumbImage "b", the cover ends as "b".
                channel.thumbImage?.let { str5 ->
                    if (str5.isNotEmpty()) {
                        b2.cover = str5
                    }
                }
                // 发送自定义分享渠道点击事件到 RN 侧
                val channelParams =
                    mapOf(
                        Pair("type", channel.type ?: ""),
                        Pair("name", channel.name ?: ""),
                        Pair("iconUri", channel.iconUri ?: ""),
                        Pair("imageUri", channel.imageUri ?: ""),
                        Pair("title", channel.title ?: ""),
                        Pair("content", channel.content ?: ""),
                    )
                // The event is sent before the switch on type, so every click that gets this far
                // is reported, including types with no native handling. Null channel fields are
                // sent as empty strings, so all six keys are always present in the JSON.
                CrossPlatformEventBridge.dispatchEvent(
                    CrossPlatformEvent(
                        "shareChannelClicked",
                        GsonUtils.toJson(channelParams),
                    ),
                )
                AppLog.logInfo("ShareDialog", "通知 RN 分享渠道点击: type=${channel.type}, name=${channel.name}")
                // A null type matches none of the string cases and falls to the else branch.
                when (channel.type) {
                    "feed_back" -> {
                        // 意见反馈：跳转到 sigma://setting/talk
                        FlooRouter.build("sigma://setting/talk").navigate(dialog.activity, null)
                        // feed_back only navigates and dismisses. It does not call
                        // onShareCallback.
                        dialog.dismiss()

                        dialog.trackNativeClick(
                            91544,
                            "appframe_share_feedback",
                        )
                        return
                    }
                    "wechat_friend_share" -> {
                        // My-tab tracking always runs for this channel. The when below then adds
                        // one more event: the school or passport tracker when cardType matches,
                        // otherwise the native click event. Each channel passes its own argument
                        // to these trackers, and the values differ between channels.
                        dialog.trackMyTabShare(
                            51277,
                            "journey_share_wechat",
                        )
                        when {
                            dialog.cardType == "schoolShare" -> dialog.trackSchoolPkShare(3)
                            dialog.cardType == "marathonPassport" -> dialog.trackPassportShare(3)
                            else -> dialog.trackNativeClick(
                                86152,
                                "appframe_share_wx_friend",
                            )
                        }
                        // The share runs in the activity's lifecycleScope, so it is not tied to
                        // the dialog dismissed below, but it is cancelled with the activity.
                        // Dismissal does not wait for the share to finish.
                        dialog.activity.lifecycleScope.launch {
                            WechatFriendShareCoroutine(dialog, b2).execute()
                        }
                        // onShareCallback fires right after the launch. It reports the chosen
                        // channel, not a completed share.
                        val shareCallback = dialog.onShareCallback
                        if (shareCallback != null) {
                            shareCallback.invoke(dialog, ShareType.WX)
                        }
                        dialog.dismiss()
                        return
                    }
                    "wechat_moments_share" -> {
                        dialog.trackMyTabShare(
                            51268,
                            "journey_share_wechat_moments",
                        )
                        when {
                            dialog.cardType == "schoolShare" -> dialog.trackSchoolPkShare(4)
                            dialog.cardType == "marathonPassport" -> dialog.trackPassportShare(4)
                            else -> dialog.trackNativeClick(
                                86151,
                                "appframe_share_wx_moment",
                            )
                        }
                        dialog.activity.lifecycleScope.launch {
                            WechatMomentsShareCoroutine(dialog, b2).execute()
                        }
                        val shareCallback2 = dialog.onShareCallback
                        if (shareCallback2 != null) {
                            shareCallback2.invoke(dialog, ShareType.WX_LINK)
                        }
                        dialog.dismiss()
                        return
                    }
                    "copy_link_share" -> {
                        // With no view model, nothing is copied, but the dialog still closes. This
                        // channel never calls onShareCallback and only tracks for the schoolShare
                        // card.
                        val shareViewModel = dialog.shareViewModel
                        if (shareViewModel != null) {
                            // This copies from b2, so channel overrides apply whether or not
                            // b2 is the dialog's own bean.
                            shareViewModel.store.copyCodeToClipboard(b2)
                        }
                        dialog.dismiss()
                        if (dialog.cardType == "schoolShare") {
                            dialog.trackSchoolPkShare(5)
                        }
                        return
                    }
                    "more_share" -> {
                        // 优先使用多图，没有时回退到卡片图片
                        val uriStrings: List<String>?
                        run {
                            val bean = dialog.shareBean
                            val rawList =
                                bean.shareImageUris?.let { s ->
                                    s
                                        .filterNotNull()
                                        .filter { it.isNotEmpty() }
                                        .filter { it.startsWith("file://") }
                                }
                            val card = bean.card
                            uriStrings =
                                if (rawList.isNullOrEmpty() && !card.isNullOrEmpty() && card.startsWith("file://")) {
                                    listOf(card)
                                } else {
                                    rawList
                                }
                        }

                        // A null list and an empty list both end in the same missing-image toast.
                        if (uriStrings.isNullOrEmpty()) {
                            Toaster.show("图片不存在")
                        } else {
                            try {
                                val filePaths =
                                    uriStrings.mapNotNull {
                                        val path =
                                            if (it.startsWith("file://")) {
                                                it.substring(7) // Remove "file://"
                                            } else {
                                                it
                                            }
                                        File(path)
                                    }.filter { it.exists() }
                                // getUriForFile needs a FileProvider declared with the authority
                                // packageName + ".provider" and a path covering each file.
                                // Otherwise it throws IllegalArgumentException, which the catch
                                // below turns into the share_failed toast.
                                if (filePaths.isNotEmpty()) {
                                    // 使用 FileProvider 转换为 content:// URI
                                    val contentUris: ArrayList<Uri> =
                                        ArrayList(
                                            filePaths.filter { it.exists() }
                                                .map { file ->
                                                    FileProvider.getUriForFile(
                                                        dialog.context,
                                                        dialog.context.packageName +
                                                            ".provider",
                                                        file,
                                                    )
                                                },
                                        )

                                    if (contentUris.isNotEmpty()) {
                                        // The intent uses ACTION_SEND_MULTIPLE even for a single
                                        // image. The read-grant flag lets the chosen app open the
                                        // content URIs.
                                        val shareIntent =
                                            Intent().apply {
                                                action = Intent.ACTION_SEND_MULTIPLE
                                                type = "image/*"
                                                putParcelableArrayListExtra(Intent.EXTRA_STREAM, contentUris)
                                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                            }
                                        // 强制弹出系统分享面板
                                        val chooser: Intent = Intent.createChooser(shareIntent, "分享图片")
                                        dialog.context.startActivity(chooser)
                                    } else {
                                        Toaster.show("图片不存在")
                                    }
                                } else {
                                    Toaster.show("图片不存在")
                                }
                            } catch (e: Exception) {
                                // Any failure while resolving URIs or starting the chooser only
                                // shows a toast. The dialog is still dismissed and tracked below.
                                e.printStackTrace()
                                Toaster.show(LanguageManager.getLocalizedString(string.share_failed))
                            }
                        }
                        // Dismissal and tracking run whether the chooser opened or a toast was
                        // shown. more_share does not call onShareCallback.
                        dialog.dismiss()
                        dialog.trackNativeClick(
                            91545,
                            "appframe_share_more",
                        )
                        return
                    }
                    "xhs_share" -> {
                        // Multi-image notes go straight to the SDK's shareNote here. Other beans
                        // go through XhsShareCoroutine in the activity scope.
                        if (b2.isMultiImage()) {
                            // 多图：使用 xhs_share_sdk 原生 API 分享
                            val uriStrings = b2.shareImageUris
                            // The title and description come from dialog.shareBean, not b2. They
                            // include the channel overrides only when b2 is that same bean object.
                            val xhsTitle = dialog.shareBean.xhsTitle ?: ""
                            val xhsDesc = dialog.shareBean.xhsDesc ?: ""

                            val isInstalled = XhsShareSdkTools.isXhsInstalled(dialog.activity)
                            if (!isInstalled) {
                                Toaster.show(string.share_xhsNotInstalled)
                            } else {
                                val result = XhsShareSdkTools.isSupportShareNote(dialog.activity)
                                val errorCode = result.checkResultCode
                                if (errorCode == -2) {
                                    Toaster.show("小红书版本太低，请升级!")
                                } else {
                                    if (uriStrings.isNullOrEmpty()) {
                                        Toaster.show("图片不存在")
                                    } else {
                                        val uriList =
                                            uriStrings
                                                .filterNotNull()
                                                .filter { it.isNotEmpty() }
                                                .filter { it.startsWith("file://") }
                                        if (uriList.isEmpty()) {
                                            Toaster.show("图片不存在")
                                        } else {
                                            // 将 file:// URI 转换为 File 对象
                                            val files =
                                                uriList.mapNotNull { uriString ->
                                                    try {
                                                        val path = android.net.Uri.parse(uriString).path
                                                        if (path.isNullOrEmpty()) {
                                                            null
                                                        } else {
                                                            // Directories and missing paths become null and are
                                                            // dropped by mapNotNull. A parse exception drops
                                                            // only that entry.
                                                            File(path).takeIf { it.exists() && it.isFile }
                                                        }
                                                    } catch (e: Exception) {
                                                        e.printStackTrace()
                                                        null
                                                    }
                                                }

                                            if (files.isEmpty()) {
                                                Toaster.show("图片文件不存在")
                                            } else {
                                                // 构建 XhsImageResourceBean 列表
                                                val imageResources =
                                                    files.map { file ->
                                                        XhsImageResourceBean(file)
                                                    }

                                                // 构建 XhsNote 并调用分享
                                                val xhsNote =
                                                    XhsNote().apply {
                                                        title = xhsTitle
                                                        content = xhsDesc
                                                        // The resource beans are wrapped in a new ArrayList,
                                                        // matching the list type that XhsImageInfo is
                                                        // constructed with here.
                                                        imageInfo = XhsImageInfo(ArrayList(imageResources))
                                                    }

                                                XhsShareSdk.shareNote(dialog.activity, xhsNote)
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            dialog.activity.lifecycleScope.launch {
                                XhsShareCoroutine(dialog, b2).execute()
                            }
                        }
                        // The XHS callback fires on both the SDK and coroutine paths, including
                        // after any of the toasts above.
                        val shareCallback3 = dialog.onShareCallback
                        if (shareCallback3 != null) {
                            shareCallback3.invoke(dialog, ShareType.XHS)
                        }
                        dialog.dismiss()
                        when {
                            dialog.cardType == "schoolShare" -> dialog.trackSchoolPkShare(2)
                            dialog.cardType == "marathonPassport" -> dialog.trackPassportShare(2)
                            else -> dialog.trackNativeClick(
                                86153,
                                "appframe_share_xhs",
                            )
                        }
                        return
                    }
                    "qzone_share" -> {
                        // Here tracking happens before the share task is launched, while the
                        // WeChat channels launch their shares after their tracking.
                        dialog.trackNativeClick(
                            122888,
                            "appframe_share_qq_zone",
                        )
                        dialog.activity.lifecycleScope.launch {
                            ShareToQQZoneTask(dialog, b2).invoke()
                        }
                        val shareCallback4 = dialog.onShareCallback
                        if (shareCallback4 != null) {
                            shareCallback4.invoke(dialog, ShareType.QQ_ZONE)
                        }
                        dialog.dismiss()
                        return
                    }
                    "qq_share" -> {
                        dialog.trackNativeClick(
                            122887,
                            "appframe_share_qq_friend",
                        )
                        dialog.activity.lifecycleScope.launch {
                            ShareToQQFriendTask(dialog, b2).invoke()
                        }
                        val shareCallback5 = dialog.onShareCallback
                        if (shareCallback5 != null) {
                            shareCallback5.invoke(dialog, ShareType.QQ)
                        }
                        dialog.dismiss()
                        return
                    }
                    "save_image" -> {
                        if (b2.isMultiImage()) {
                            val imageUris = b2.shareImageUris
                            if (imageUris.isNullOrEmpty()) {
                                Toaster.show("图片不存在")
                            } else {
                                val fileUris =
                                    imageUris
                                        .filterNotNull()
                                        .filter { it.isNotEmpty() }
                                        .filter { it.startsWith("file://") }
                                if (fileUris.isEmpty()) {
                                    Toaster.show("图片不存在")
                                } else {
                                    // The save uses the current top activity from ActivityUtils
                                    // rather than dialog.activity. A missing or destroyed activity
                                    // shows the save-failed toast, and nothing is saved.
                                    val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
                                    if (activity == null || activity.isDestroyed) {
                                        Toaster.show(
                                            LanguageManager.getLocalizedString(
                                                string.share_saveFailed,
                                            ),
                                        )
                                    } else {
                                        // On Android Q and above, no storage permission is
                                        // requested. The save is launched on
                                        // ApplicationScope.instance rather than the activity's
                                        // lifecycleScope.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            ApplicationScope.instance.launch(
                                                block = SaveMultiImageTask(
                                                    dialog,
                                                    fileUris,
                                                ),
                                            )
                                        } else {
                                            // Below Q, the write-storage permission is requested
                                            // with a rationale first. SaveImagePermissionCallback
                                            // receives the dialog and the filtered URIs to do the
                                            // save once the result arrives.
                                            val builder = PermissionRequest.RequestConfig(activity)
                                            builder.permissions =
                                                arrayOf<IPermission>(
                                                    PermissionLists.writeStorage(),
                                                )
                                            builder.showRationale = true
                                            builder.requestTag = "Sigma需要获取你的存储权限，用于将图片保存到相册。"
                                            builder.rationale = "开启存储权限"
                                            builder.rationaleDetail = "Sigma需要获取你的存储权限，用于将图片保存到相册"
                                            builder.callback =
                                                SaveImagePermissionCallback(
                                                    dialog,
                                                    fileUris,
                                                )
                                            PermissionRequest(
                                                activity,
                                                builder,
                                            ).execute()
                                        }
                                    }
                                }
                            }
                        } else {
                            dialog.activity.lifecycleScope.launch {
                                SaveToLocalTask(dialog, b2).invoke()
                            }
                        }
                        // The LOCAL callback fires immediately, before the save task or permission
                        // request has finished, and even when a toast reported missing images.
                        val shareCallback6 = dialog.onShareCallback
                        if (shareCallback6 != null) {
                            shareCallback6.invoke(
                                dialog,
                                ShareType.LOCAL,
                            )
                        }
                        dialog.dismiss()
                        when {
                            dialog.cardType == "schoolShare" -> dialog.trackSchoolPkShare(1)
                            dialog.cardType == "marathonPassport" -> dialog.trackPassportShare(1)
                            else -> dialog.trackNativeClick(
                                86154,
                                "appframe_share_save_album",
                            )
                        }
                        return
                    }
                    else -> {
                        // 其他类型发送到 RN 侧处理
                        AppLog.logInfo("ShareDialog", "自定义分享渠道: ${channel.type}，已通知 RN 侧处理")
                        // Unhandled or null types only close the dialog, and the RN side has
                        // already received the click event.
                        dialog.dismiss()
                        return
                    }
                }
            }

            else -> {
                // Unchecked casts: for any kind other than 1, first must be a DataImportFragment and second an
                // AppVo.
                val fragment = this.first as DataImportFragment
                // If the casts do not hold, a ClassCastException is thrown before anything is
                // tracked or shown.
                val item = this.second as AppVo
                // An empty path means no navigation. It stays empty for disabled items and for
                // types that fall to the tip dialog.
                var barePagePath = ""
                if (item.enable == true) {
                    val appType = item.type
                    // Types 2 and 3 each get their own route, and types 4 through 12 all share one
                    // route. Any other value, including null or 1, shows guideTxt instead.
                    when {
                        appType != null && appType == 2 -> {
                            barePagePath = "sigma://connect/garmin/app"
                        }
                        appType != null && appType == 3 -> {
                            barePagePath = "sigma://connect/gaochi/app"
                        }
                        appType != null && appType == 6 -> {
                            barePagePath = "sigma://connect/huawei/app"
                        }
                        appType != null && appType == 4 -> {
                            barePagePath = "sigma://connect/huawei/app"
                        }
                        appType != null && appType == 5 -> {
                            barePagePath = "sigma://connect/huawei/app"
                        }
                        appType != null && appType == 7 -> {
                            barePagePath = "sigma://connect/huawei/app"
                        }
                        appType != null && appType == 9 -> {
                            barePagePath = "sigma://connect/huawei/app"
                        }
                        appType != null && appType == 11 -> {
                            barePagePath = "sigma://connect/huawei/app"
                        }
                        appType != null && appType == 8 -> {
                            barePagePath = "sigma://connect/huawei/app"
                        }
                        appType != null && appType == 10 -> {
                            barePagePath = "sigma://connect/huawei/app"
                        }
                        appType != null && appType == 12 -> {
                            barePagePath = "sigma://connect/huawei/app"
                        }
                        else -> {
                            val warningMessage = item.guideTxt
                            fragment.showTipDialog(warningMessage)
                        }
                    }

                    // Every enabled item is tracked, including those that only show the tip
                    // dialog. Disabled items skip tracking.
                    TrackerFactory.getTracker().track(
                        TrackEvent.Builder().apply {
                            eventId = 84852
                            pageName = "usercenter_link_health"
                            eventName = "usercenter_link_app_click"
                            addParam(item.type, "link_health_app_type")
                            eventType = EventType.CLICK
                        },
                    )

                    // The connection flag is always passed as "true" or "false", and a null
                    // isConnect becomes "false". Name and warning message are added only when
                    // non-empty.
                    if (barePagePath.isNotEmpty()) {
                        FlooRouter.build(barePagePath)
                            .withString("fragment_key_is_connected", if (item.isConnect == true) "true" else "false")
                            .apply {
                                // The type is never null when a route was chosen, so this extra is
                                // always present on navigation.
                                item.type?.let { type ->
                                    withString("fragment_key_app_type", type.toString())
                                }
                                if (!item.name.isNullOrEmpty()) {
                                    withString("fragment_key_app_name", item.name)
                                }
                                if (!item.warnMsg.isNullOrEmpty()) {
                                    withString("fragment_key_warn_msg", item.warnMsg)
                                }
                            }
                            .navigate(false)
                    }
                } else {
                    // A disabled item, including one whose enable is null, only shows its guide
                    // text, with no tracking or navigation.
                    fragment.showTipDialog(item.guideTxt)
                }
                return
            }
        }
    }

    override fun accept(value: Any) {
        // kind is not consulted. first is the io.sentry.OutboxSender whose processFile made this
        // lambda (lambda$processFile$0, File + Retryable), second the file: one not to be retried is
        // deleted; a failed delete is logged through the SDK's logger.
        first as io.sentry.OutboxSender
        // If value is not a Retryable, the cast throws and the file is left in place.
        val file = second as File
        if (!(value as io.sentry.hints.Retryable).isRetry) {
            // The logger is read from the current hub's options on each call, not captured when
            // this object is built.
            val logger = io.sentry.Sentry.getCurrentHub().options.logger
            try {
                // delete returning false, for example when the file is already gone, is logged at
                // ERROR level but not thrown.
                if (!file.delete()) {
                    logger.log(io.sentry.SentryLevel.ERROR, "Failed to delete: %s", file.absolutePath)
                }
            } catch (e: RuntimeException) {
                // A RuntimeException from delete, such as a SecurityException, is logged with its
                // stack trace and swallowed.
                logger.log(io.sentry.SentryLevel.ERROR, e, "Failed to delete: %s", file.absolutePath)
            }
        }
    }

    /**
     * kind is not consulted. This call needs first to be an AtomicReference and second a String: it is
     * SurfaceRequest's lambda$new$1, which keeps the completer and names the future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        (first as AtomicReference<Any?>).set(completer)
        // The returned string is the future's debug tag. A second value of "SurfaceRequest" gives
        // "SurfaceRequest-status".
        return (second as String) + "-status"
    }
}
