/*
 * Runs a share flow for each target (clipboard, the system chooser, WeChat, QQ, QQ zone and the
 * Xhs SDK), all driven by one ShareBean. Flows with a non-blank link share a web page whose URL
 * gets a source query parameter from appendSourceParam. Flows without a link turn the card or
 * Base64 cover into a local image file through saveBase64Cover, which reports the conversion
 * result and then hands the file, or null, to a target-specific callback. The WeChat path is a
 * suspend function that builds its thumbnail on the IO dispatcher, using fetchBitmap to bridge the
 * Fresco callback into a coroutine.
 */
package share

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Base64
import android.util.Base64InputStream
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.core.net.toUri
import com.sellafen.slytherin.biz_common.R
import com.ixrara.slytherin.data.bean.share.ShareBean
import com.blankj.utilcode.util.ImageUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.xhssharesdk.XhsShareSdkTools
import app.utils.CheckedMath
import app.config.TimeConstants
import com.facebook.common.executors.UiThreadImmediateExecutorService
import app.resources.LanguageManager
import app.log.AppLog
import app.media.ScreenshotSaver
import app.share.ShareManager
import app.share5.QqShareHelper
import app.storage.KeyValueStore
import toast.ToastUtils
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import wechat.WeChatLoginHelper
import app.ui.dispatch.MultiCaseLambda

object ShareHelper {

    /**
     * 挂起函数 + 回调方式 => suspend
     */
    private suspend fun fetchBitmap(context: Context, url: String): Bitmap {
        // The caller stays suspended until ContinuationBitmapCallback resumes or fails this
        // continuation with the decoded image.
        return suspendCancellableCoroutine { cancellableContinuation ->
            val imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .build()
            val imagePipeline = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context)
            // Callbacks run immediately on the UI thread executor, so the continuation is resumed
            // from there.
            imagePipeline.subscribe(ContinuationBitmapCallback(cancellableContinuation), UiThreadImmediateExecutorService.getInstance())
        }
    }

    /**
     * 在链接上追加 source 参数，链接为空时返回空串
     *
     * @param url 分享链接
     * @param source 来源，如 wechat、qq、qzone
     */
    fun appendSourceParam(url: String?, source: String): String {
        // Null and empty links give "" rather than a URL carrying only the parameter.
        if (url.isNullOrEmpty()) return ""
        return url.toUri().buildUpon().appendQueryParameter("source", source).build().toString()
    }

    /**
     * The default text and image of a share from shareSource (the share type of the dialog): one
     * of the Nimbus copies followed by the hashtag tail. No source has a default image, so the
     * image URL is null and the caller keeps its own.
     */
    fun buildShareText(shareSource: String): Pair<String, String?> {
        AppLog.logDebug("ShareHelper", "buildShareText shareSource = $shareSource")
        // shareSource is only logged and does not affect the result; each call picks a random
        // entry from sigmaCopies and appends shareHashtags.
        return Pair(ShareManager.sigmaCopies.random() + ShareManager.shareHashtags, null)
    }

    fun reportConvertResult(bean: ShareBean, isSuccess: Boolean) {
        val tracker = TrackerFactory.getTracker()
        val builder = TrackEvent.Builder()
        // The event id, IMPRESSION type and event name are fixed; only the page name and the
        // is_success flag vary per call.
        builder.eventId = 75497
        builder.pageName = bean.pageName ?: "webview"
        builder.eventType = EventType.IMPRESSION
        builder.eventName = "app_base64_convert_success"
        builder.addBoolean("is_success", isSuccess)
        tracker.track(builder)
    }

    fun saveCoverToStorage(activity: Activity, bean: ShareBean): String {
        val needPermission = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED
        // Below Android Q, a missing write permission triggers a request with code 1 and returns
        // "" without saving, so the caller has to call again once the permission is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && needPermission) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            return ""
        }
        // A non-empty card image is preferred over the cover.
        // The saved copy keeps the source file's name.
        val path = (if (bean.card.isNullOrEmpty()) bean.cover else bean.card) ?: ""
        // A null or failed save, and a bean with neither card nor cover, both come back as "".
        return ScreenshotSaver.saveImage(activity, path, File(path).nameWithoutExtension) ?: ""
    }

    // 复制链接
    fun copyCodeToClipboard(bean: ShareBean) {
        val code = bean.copyCode ?: ""
        val service = XYUtilsCenter.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)
        val clipboard = service as ClipboardManager
        val currentTime = System.currentTimeMillis()
        val currentNano = System.currentTimeMillis()
        // Each stored entry has the form "code::millis"; a read that throws is treated as an empty
        // history.
        val parsedSet: Set<String> = try {
            KeyValueStore.getInstance("_parsed_info").getStringSet("_parsed_text")
        } catch (e: Exception) {
            emptySet()
        }
        val newParsedSet = mutableMapOf<String, Long>()
        val perSpec = mutableSetOf<String>()
        // 取得有效期内的item
        parsedSet.forEach {
            val s = it.split("::")
            if (s.size == 2) {
                val szCode = s[0]
                val time = s[1].toLongOrNull()
                // Entries are kept only while their age in milliseconds is at most
                // TimeConstants.oneDayMillis, e.g. an entry stamped exactly oneDayMillis before
                // now survives; entries that are malformed or have a non-numeric time are dropped.
                if (null != time && currentNano - time <= TimeConstants.oneDayMillis) {
                    newParsedSet[szCode] = time
                    perSpec.add(it)
                }
            }
        }
        // 更新parsedSet
        KeyValueStore.getInstance("_parsed_info").putStringSet("_parsed_text", perSpec)
        // Putting the current code into the map after filtering means copying the same code again
        // only refreshes its timestamp and does not add a second entry.
        newParsedSet[code] = currentTime
        val set = newParsedSet.map { "${it.key}::${it.value}" }.toSet()
        // This write replaces the pruned set stored just above with the pruned set plus the
        // current code.
        KeyValueStore.getInstance("_parsed_info").putStringSet("_parsed_text", set)
        // A null copyCode still goes through as an empty clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", code))
        // The bean's own toast text wins; the built-in Chinese message is used only when it is
        // null.
        ToastUtils.showText(bean.copyLinkToastText ?: "链接复制成功，快去分享给你的校友吧")
    }

    /**
     * 通过Share Intent分享图片文件
     */
    fun shareImageFile(context: Context, imageFile: File) {
        // 使用 FileProvider 将 File 转换为 content:// URI
        val imageUri = FileProvider.getUriForFile(
            context,
            "${CheckedMath.appContext?.packageName}.fileProvider",
            imageFile
        )

        // The MIME type is always image/jpeg, whatever format the file actually has.
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, imageUri)
            type = "image/jpeg"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // The authority passed to getUriForFile must match a declared FileProvider, or that call
        // throws before this point.
        context.startActivity(Intent.createChooser(shareIntent, "Share image via"))
    }

    fun shareLinkText(context: Context, bean: ShareBean) {
        val shareIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, bean.link)
        }

        // Checks for a handler first, so a device with no text-sharing app shows a toast instead
        // of throwing ActivityNotFoundException.
        if (shareIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(Intent.createChooser(shareIntent, "分享给朋友"))
        } else {
            Toast.makeText(context, "No apps can handle this action", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 以网页形式把链接分享到微信，scene 为微信的分享场景
     */
    suspend fun shareLinkToWechat(bean: ShareBean, scene: Int) {
        // A null or empty link becomes "" here, and WeChat then receives a web page with an empty
        // URL.
        val shareUrl = appendSourceParam(bean.link, "wechat")
        val shareTitle = bean.title ?: ""
        val shareDescription = bean.desc ?: ""
        // The thumbnail is built off the main thread; any exception inside falls back to the
        // bundled default image, while a zero-sized bitmap yields null and no thumbnail.
        val thumbData: ByteArray? = withContext(Dispatchers.IO) {
            try {
                // A blank cover skips the network fetch and uses the bundled default image as a
                // lossless PNG.
                if (bean.cover.isNullOrBlank()) {
                    val drawable: Drawable =
                        XYUtilsCenter.getApplication().resources.getDrawable(R.mipmap.share_web_default_img)
                    return@withContext ImageUtils.bitmap2Bytes(drawable.toBitmap(), Bitmap.CompressFormat.PNG, 100)
                }
                val bitmap: Bitmap = this@ShareHelper.fetchBitmap(XYUtilsCenter.getApplication(), bean.cover ?: "")
                AppLog.logDebug("share", "scale ==> createScaledBitmap")
                // 如果宽高有一个为0 返回为null
                if (bitmap.width == 0 || bitmap.height == 0) {
                    return@withContext null
                }
                var size = 88
                // 如果宽高有一个大于 88 缩放到 88
                var width = bitmap.width
                var heiheight = bitmap.height
                // Fits the longer side to 88 and scales the other side in proportion with integer
                // division, e.g. 200x100 becomes 88x44 and 176x176 becomes 88x88; images already
                // within 88x88 keep their size.
                if (width > size || heiheight > size) {
                    width =
                        if (bitmap.width > bitmap.height) {
                            size
                        } else {
                            ((bitmap.width * 88) / bitmap.height)
                        }
                    heiheight =
                        if (bitmap.height > bitmap.width) {
                            size
                        } else {
                            ((bitmap.height * 88) / bitmap.width)
                        }
                }
                AppLog.logDebug("share", "start 转 bytearray")
                // The ratios turn the target size back into scale factors for the Matrix, which
                // createBitmap applies to the whole source.
                val scaleWidth = width.toFloat() / bitmap.width
                val scaleHeight = heiheight.toFloat() / bitmap.height
                val matrix = Matrix()
                matrix.postScale(scaleWidth, scaleHeight)
                // 得到新的图片
                val scale = Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.width,
                    bitmap.height, matrix, true
                )
                AppLog.logDebug("share", "start 转 bytearray")
                val stream = ByteArrayOutputStream()
                // The scaled copy is recycled right after compression; only the PNG bytes leave
                // this block.
                scale.compress(Bitmap.CompressFormat.PNG, 100, stream)
                scale.recycle()
                val bytes = stream.toByteArray()
                try {
                    stream.close()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                bytes
            } catch (e: Exception) {
                val drawable: Drawable =
                    XYUtilsCenter.getApplication().resources.getDrawable(R.mipmap.share_web_default_img)
                ImageUtils.bitmap2Bytes(drawable.toBitmap(), Bitmap.CompressFormat.PNG, 100)
            }
        }
        // Encodes the thumbnail bytes to standard padded Base64 by hand; null thumbnail data stays
        // null, and a zero-length array gives "".
        var base64: String? = thumbData?.let { bytes ->
            val bitCount = bytes.size * 8
            if (bitCount == 0) {
                ""
            } else {
                // Base64 编码，每 3 字节转 4 个字符，尾部不足时用 '=' 补齐
                val table = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray()
                // The bits left after whole 3-byte groups can only be 0, 8 or 16, e.g. 4 bytes
                // give 32 bits, one full group and an 8-bit tail, so 8 characters ending in "==".
                val tailBits = bitCount % 24
                val groupCount = bitCount / 24
                // Any partial group still takes a full 4 characters, which is why the padding
                // branches below fill the array exactly.
                val chars = CharArray((if (tailBits != 0) groupCount + 1 else groupCount) * 4)
                var input = 0
                var output = 0
                repeat(groupCount) {
                    val first = bytes[input++].toInt()
                    val second = bytes[input++].toInt()
                    val third = bytes[input++].toInt()
                    chars[output++] = table[(first shr 2) and 0x3f]
                    chars[output++] = table[((first and 3) shl 4) or ((second shr 4) and 0xf)]
                    chars[output++] = table[((second and 0xf) shl 2) or ((third shr 6) and 3)]
                    chars[output++] = table[third and 0x3f]
                }
                // One leftover byte yields two characters plus "==", two leftover bytes yield
                // three characters plus "=".
                if (tailBits == 8) {
                    val first = bytes[input].toInt()
                    chars[output++] = table[(first shr 2) and 0x3f]
                    chars[output++] = table[(first and 3) shl 4]
                    chars[output++] = '='
                    chars[output] = '='
                } else if (tailBits == 16) {
                    val first = bytes[input].toInt()
                    val second = bytes[input + 1].toInt()
                    chars[output++] = table[(first shr 2) and 0x3f]
                    chars[output++] = table[((first and 3) shl 4) or ((second shr 4) and 0xf)]
                    chars[output++] = table[(second and 0xf) shl 2]
                    chars[output] = '='
                }
                String(chars)
            }
        }

        // getWXAppSupportAPI is 0 when no API object exists, so a missing client fails the
        // threshold too and the call throws IllegalArgumentException with a localized message that
        // the caller must handle.
        val supportApi = WeChatLoginHelper.getApi()?.getWXAppSupportAPI() ?: 0
        if (supportApi < 553713665) {
            throw java.lang.IllegalArgumentException(LanguageManager.getLocalizedString(R.string.login_wechatNotInstalledLogin))
        }

        // 初始化一个 WXMediaMessage 对象
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareUrl
        val msg = WXMediaMessage(webpage)
        msg.title = shareTitle
        msg.description = shareDescription
        // The encoded string is decoded back into bytes and then into a Bitmap; if BitmapFactory
        // cannot decode it, the thumbnail is set to null.
        if (!base64.isNullOrEmpty()) {
            if (base64!!.contains("base64,")) {
                base64 = base64.replace("base64,", "")
            }

            val decode: ByteArray = if (base64.isEmpty()) ByteArray(0) else Base64.decode(base64, Base64.NO_WRAP)
            val bmp: Bitmap? = if (decode.isEmpty()) {
                null
            } else {
                BitmapFactory.decodeByteArray(decode, 0, decode.size)
            }
            msg.setThumbImage(bmp)
        }

        // 构造一个Req
        val size = WeChatLoginHelper.getApi()?.getWXAppSupportAPI() ?: 0
        // The supported API level is read and checked again right before the request is built and
        // sent.
        if (size < 553713665) {
            throw java.lang.IllegalArgumentException(LanguageManager.getLocalizedString(R.string.login_wechatNotInstalledLogin))
        }
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the request's transaction string.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        req.scene = scene
        WeChatLoginHelper.getApi()?.sendReq(req)
    }

    // 分享到QQ好友
    fun shareToQq(activity: Activity, bean: ShareBean) {
        // Without a link, the image from saveBase64Cover is shared instead; ShareImageAction gets
        // false here and true for QQ zone.
        if (bean.link.isNullOrBlank()) {
            saveBase64Cover(bean, ShareImageAction(activity, false))
        } else {
            val title = bean.title ?: ""
            val desc = bean.desc ?: ""
            val link = appendSourceParam(bean.link, "qq")
            val cover = bean.cover
            // QQ friends pass 2 as the final argument, while the QQ zone flow passes 1.
            QqShareHelper.shareWebPage(activity, title, desc, link, cover, 2)
        }
    }

    // 分享到QQ空间
    fun shareToQzone(activity: Activity, bean: ShareBean) {
        if (bean.link.isNullOrBlank()) {
            saveBase64Cover(bean, ShareImageAction(activity, true))
        } else {
            val title = bean.title ?: ""
            val desc = bean.desc ?: ""
            val link = appendSourceParam(bean.link, "qzone")
            val cover = bean.cover
            QqShareHelper.shareWebPage(activity, title, desc, link, cover, 1)
        }
    }

    // 分享到微信
    suspend fun shareToWechat(bean: ShareBean, scene: Int) {
        if (bean.link.isNullOrBlank()) {
            saveBase64Cover(bean, ShareResultCallback(scene, 0))
            return
        }
        shareLinkToWechat(bean, scene)
    }

    // 分享到小红书
    fun shareToXhs(activity: Activity, bean: ShareBean) {
        if (XhsShareSdkTools.isXhsInstalled(activity)) {
            // Only result code -2 counts as an outdated client and gets the upgrade toast; every
            // other code goes ahead to the image share.
            if (XhsShareSdkTools.isSupportShareNote(activity).checkResultCode == -2) {
                ToastUtils.showText("小红书版本太低，请升级!")
            } else {
                // MultiCaseLambda is built with case 1, the activity and the bean, and it receives
                // the saved file or null.
                saveBase64Cover(bean) { MultiCaseLambda(1, activity, bean).invoke(it) }
            }
        } else {
            ToastUtils.showText("未安装小红书!")
        }
    }

    fun saveBase64Cover(bean: ShareBean, function: (File?) -> Unit) {
        val applicationContext = XYUtilsCenter.getApplication()
        val picturesDir = applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // Each call writes a new timestamp-named PNG into the app's external Pictures directory.
        val file = File(picturesDir, "${System.currentTimeMillis()}.png")
        if (bean.card.isNullOrEmpty()) {
            var base64 = bean.cover
            try {
                // A null cover makes the !! throw, which the catch below turns into a failed
                // conversion; the data-URI header is stripped only for the PNG and JPEG prefixes.
                if (base64!!.isEmpty().not() && (base64.startsWith("data:image/png;base64")
                            || base64.startsWith("data:image/jpeg;base64"))
                ) {
                    base64 = base64.substringAfter(",")
                }
                // Decoding streams through Base64InputStream straight into the file, so the
                // decoded bytes are never held in memory as a whole.
                FileOutputStream(file).use { output ->
                    base64.byteInputStream().use { input ->
                        Base64InputStream(input, Base64.DEFAULT).use {
                            it.copyTo(output)
                        }
                    }
                }
                // On success the callback gets the file and the method returns early, which keeps
                // the failure report below from firing.
                reportConvertResult(bean, true)
                function(file)
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // A non-empty card URI skips the Base64 decoding and conversion reporting; its path is
            // passed on as a File.
            function(File(Uri.parse(bean.card).path))
            return
        }
        // Reached only after an exception in decoding or writing, so the callback receives null.
        reportConvertResult(bean, false)
        function(null)
    }
}
