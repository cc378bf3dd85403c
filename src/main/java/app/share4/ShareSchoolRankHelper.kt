/*
 * Renders a school-ranking share card off-screen, saves it as a PNG in the app cache, and opens a
 * share dialog that points at that file. showShareSchoolRankDialog checks the activity and data,
 * then reuses a cached PNG whose name comes from buildFileName. If there is none, it calls
 * bindDataAndSaveImage, which fills the layout through inflateAndBindData, waits for the badge
 * image, captures the root view and writes it on the IO dispatcher through saveBitmapToLocal. Both
 * the save and the lookup use the same "share_images" folder and file name, so that name is the
 * cache key.
 */
package app.share4

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.log.AppLog
import app.media2.ViewCaptureUtils
import app.share.ShareManager
import com.bumptech.glide.Glide
import com.sellafen.slytherin.share.dialog.ShareDialogFragment
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ViewShareSchoolRankBinding
import invite.GlobalMatchInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import unnamed.NumberFormatUtils

/**
 * 学校排名分享工具类
 * 提供分享图片生成、分享弹窗显示等功能
 */
object ShareSchoolRankHelper {

    /**
     * 构建文件名
     * 
     * 格式：share_school_rank_学校ID_排名_比赛编号.png
     * 
     * @param data 分享数据
     * @return 文件名
     */
    /**
     * Writes the bitmap as a PNG into a share_images folder under the cache directory (the body of
     * SaveBitmapToLocal). Returns the file's absolute path, or null if any Exception occurs. A
     * file with the same name is overwritten.
     */
    private fun saveBitmapToLocal(context: Context, bitmap: android.graphics.Bitmap, fileName: String): String? {
        // The try covers directory creation, opening the stream and compressing. mkdirs' result is
        // not checked, so a directory that could not be created shows up as an exception when the
        // stream opens, and the method returns null.
        return try {
            val directory = File(context.cacheDir, "share_images")
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val file = File(directory, fileName)
            java.io.FileOutputStream(file).use { out ->
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
            AppLog.logDebug("ShareSchoolRankHelper", "分享图片已保存: " + file.absolutePath)
            file.absolutePath
        } catch (e: Exception) {
            AppLog.logError("ShareSchoolRankHelper", "保存分享图片失败: " + e.message)
            null
        }
    }

    /**
     * Null schoolId becomes "unknown" and null rank becomes 0. For example, schoolId "s1", rank
     * null and activityNum 7 give share_school_rank_s1_0_7.png. Distance, entry count and badge
     * are not part of the name, so a change to only those reuses the older cached image.
     */
    private fun buildFileName(data: ShareSchoolRankInfo): String {
        val actualSchoolId = data.schoolId?:"unknown"
        val actualRank = data.schoolRankings?:0
        val actualActivityNum = GlobalMatchInfo.activityNum
        return "share_school_rank_${actualSchoolId}_${actualRank}_${actualActivityNum}.png"
    }
    
    /**
     * 绑定数据并保存为图片
     * 
     * @param context 上下文
     * @param data 分享数据
     * @return 图片文件路径，失败返回null
     */
    suspend fun bindDataAndSaveImage(
        context: Context,
        data: ShareSchoolRankInfo
    ): String? {
        // An exception from inflation, capture or saving is logged and becomes null, which
        // showShareSchoolRankDialog treats as failure.
        return try {
            // 1. 膨胀布局并绑定数据
            val binding = inflateAndBindData(context, data)
            
            // 2. 捕获View为Bitmap
            val bitmap = ViewCaptureUtils.captureView(binding.root)
            
            // 3. 构建文件名
            val fileName = buildFileName(data)
            
            // 4. 保存Bitmap到本地（耗时操作，在IO线程执行）
            val imagePath = withContext(Dispatchers.IO) {
                // Only the file write moves to IO. Inflation, binding, Glide's into() and capture
                // stay on the caller's dispatcher, and Glide requires into() on the main thread.
                saveBitmapToLocal(context, bitmap, fileName)
            }
            
            // 5. 清理资源
            bitmap.recycle()
            
            // withContext suspends until the write finishes, so the bitmap is recycled only after
            // it has been compressed.
            imagePath
        } catch (e: Exception) {
            AppLog.logError("ShareSchoolRankHelper", "绑定数据并保存图片失败: ${e.message}")
            null
        }
    }
    
    /**
     * 膨胀布局并绑定数据
     * 
     * @param context 上下文
     * @param data 分享数据
     * @return 绑定后的ViewBinding
     */
    private suspend fun inflateAndBindData(
        context: Context,
        data: ShareSchoolRankInfo
    ): ViewShareSchoolRankBinding {
        val inflater = LayoutInflater.from(context)
        val binding = ViewShareSchoolRankBinding.inflate(inflater, null, false)
        
        // 绑定数据
        // 学校名称 - 根据长度调整字号
        // - 超过10个字显示字号16sp
        // - 否则使用默认字号20sp
        val schoolName = data.schoolName ?: ""
        // Length counts UTF-16 chars, so an 11-char name gets 16sp while a 10-char name keeps
        // 20sp.
        val nameTextSize = if (schoolName.length > 10) {
            16f // 超过10个字，使用16sp
        } else {
            20f // 默认20sp
        }
        binding.shareSchoolRankNameTv.apply {
            text = schoolName
            setTextSize(TypedValue.COMPLEX_UNIT_SP, nameTextSize)
        }
        
        // 排名描述
        val rank = data.schoolRankings
        // Ranks 1 to 3 get title wording, and 0 and null both mean unranked. Any other value,
        // negatives included, prints as the number; for example, 7 becomes "第7名".
        binding.shareSchoolRankDescTv.text = when (rank) {
            1 -> "荣获冠军"
            2 -> "荣获亚军"
            3 -> "荣获季军"
            0, null -> "暂无排名"
            else -> "第${rank}名"
        }
        
        // 总远征里程 - 使用 NumberFormatUtils 格式化，统一单位
        val distanceResult = NumberFormatUtils.formatDistance(
            data.schoolTotalDistance,
            convertUnit = true
        )
        // 判断是否需要显示"万"（当总里程达到1000万时）
        val totalKm = data.schoolTotalDistance
        // The suffix is added only from 10,000,000 upward: 9,999,999 shows distanceResult.first
        // alone, while 10,000,000 gets "万" appended.
        val displayText = if (totalKm != null && totalKm >= 10_000_000L) {
            // 需要显示"万"
            "${distanceResult.first}万"
        } else {
            distanceResult.first
        }
        binding.shareSchoolRankDistanceTv.text = displayText
        
        // A null entryCount shows as "0".
        binding.shareSchoolRankUserTv.text = (data.entryCount ?: 0).toString()
        
        // 测量和布局以确保尺寸正确
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            context.resources.displayMetrics.widthPixels,
            View.MeasureSpec.EXACTLY
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )
        // The view is never attached to a window, so it would keep zero size without this explicit
        // pass. Width is forced to the screen width and height is left unbounded, so the card
        // takes its natural height before capture.
        binding.root.measure(widthSpec, heightSpec)
        binding.root.layout(0, 0, binding.root.measuredWidth, binding.root.measuredHeight)
        
        // 加载校徽图片（使用 suspendCancellableCoroutine 处理异步回调）
        val logoUrl = data.badgeImgUrl
        // With a null or empty URL no load starts and the function returns without suspending.
        if (!logoUrl.isNullOrEmpty()) {
            // Converts 26dp to pixels for a square, circle-cropped badge; at density 3.0 this is
            // 78px.
            val size = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                26f,
                context.resources.displayMetrics
            ).toInt()
            
            // Suspends until SchoolBadgeTarget, which holds the continuation, resumes it.
            // inflateAndBindData returns, and capture happens, only after that.
            suspendCancellableCoroutine<Unit> { continuation ->
                Glide.with(context)
                    .load(logoUrl)
                    .override(size, size)
                    .placeholder(R.drawable.icon_place_holder)
                    .dontAnimate()
                    .circleCrop()
                    .into(SchoolBadgeTarget(size, binding, logoUrl, continuation))
            }
        }
        
        return binding
    }
    
    /**
     * 显示分享学校排名结果对话框
     * 使用基类 ShareDialogFragment
     *
     * @param activity Activity 上下文
     * @param data 分享数据
     * @param tag 分享标记
     * @param showDescription 是否显示说明文字
     * @param title 分享标题（可选，不传则从data.schoolName匹配）
     * @param subTitle 分享副标题（可选，不传则自动生成）
     */
    suspend fun showShareSchoolRankDialog(
        activity: FragmentActivity,
        data: ShareSchoolRankInfo,
        tag: String?,
        showDescription: Boolean,
        title: String?,
        subTitle: String?
    ) {
        // 检查 Activity 是否有效
        if (activity.isFinishing || activity.isDestroyed) {
            AppLog.logWarn("ShareSchoolRankHelper", "Activity 已销毁，跳过显示分享弹窗")
            return
        }
        
        // 如果schoolId为空，不显示弹窗
        if (data.schoolId.isNullOrBlank()) {
            // schoolId and schoolName must both be non-blank, and the name check returns before
            // any file work is done.
            AppLog.logWarn("ShareSchoolRankHelper", "schoolId为空，跳过显示分享弹窗")
            return
        }
        
        // 如果data.schoolName为空，不显示弹窗
        if (data.schoolName.isNullOrBlank()) {
            AppLog.logWarn("ShareSchoolRankHelper", "schoolId为空，跳过显示分享弹窗")
            return
        }
        
        // 先检查本地是否存在相同的图片
        val fileName = buildFileName(data)
        val cacheDir = File(activity.cacheDir, "share_images")
        val existingImageFile = File(cacheDir, fileName)
        
        // A file that exists but has zero length is not reused; regeneration overwrites it under
        // the same name.
        val imagePath: String? = if (existingImageFile.exists() && existingImageFile.length() > 0) {
            // 本地已存在，直接使用
            AppLog.logDebug("ShareSchoolRankHelper", "使用本地缓存图片: ${existingImageFile.absolutePath}")
            existingImageFile.absolutePath
        } else {
            // 本地不存在，生成新图片
            AppLog.logDebug("ShareSchoolRankHelper", "本地无缓存，开始生成分享图片")
            // Generation runs on the caller's dispatcher here, so the main-thread needs of
            // inflateAndBindData apply to this caller too.
            bindDataAndSaveImage(activity, data)
        }
        
        if (imagePath.isNullOrEmpty()) {
            AppLog.logError("ShareSchoolRankHelper", "生成分享图片失败，无法显示分享弹窗")
            return
        }
        
        // 切换到主线程显示
        withContext(Dispatchers.Main) {
            // Checked again because generating the image may have suspended long enough for the
            // activity to finish in the meantime.
            if (activity.isFinishing || activity.isDestroyed) {
                return@withContext
            }
            
            // 注入分享文本（优先使用传入的值）
            val finalTitle: String?
            val finalSubTitle: String?
            
            if (title.isNullOrBlank() || subTitle.isNullOrBlank()) {
                // 如果传入的值为空，从 data.schoolName 匹配获取
                val rankingSubtitle = ShareManager.Utils.randomShareCopy(data.schoolName)
                // Each caller value wins on its own; randomShareCopy only fills whichever of the
                // two is blank.
                finalTitle = if (!title.isNullOrBlank()) {
                    title
                } else {
                    rankingSubtitle.first
                }
                finalSubTitle = if (!subTitle.isNullOrBlank()) {
                    subTitle
                } else {
                    rankingSubtitle.second
                }
            } else {
                // 使用传入的值
                finalTitle = title
                finalSubTitle = subTitle
            }
            
            val shareResultDialog = ShareDialogFragment.Builder().apply {
                // 添加 file:// 协议前缀
                imageUrl = "file://$imagePath"
                description = if (showDescription) "查看校友贡献榜单" else ""
                // The listener receives the share data and the activity, so it can act on the
                // result once the dialog is used.
                listener = ShareResultDialogListener(data, activity)
                this.title = finalTitle
                subtitle = finalSubTitle
                this.tag = tag
                iconSize = 20f
            }.build()
            shareResultDialog.safeShow(activity)
        }
    }

}
