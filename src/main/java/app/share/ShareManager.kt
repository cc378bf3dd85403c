/*
 * Routes a share request to the ShareHelper call chosen by ShareType, and shows a toast for the
 * result of a local save. Utils supplies the share menu entries and a random title and body for
 * share text. The copy strings are localized once, when the object first initializes, so later
 * calls reuse that language. share runs its branch inside runBlocking, so the calling thread waits
 * until the chosen helper call returns.
 */
package app.share

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.sellafen.slytherin.biz_common.R
import com.ixrara.slytherin.data.bean.share.ShareBean
import com.ixrara.slytherin.data.bean.share.ShareChannel
import com.ixrara.slytherin.data.bean.share.ShareType
import kotlinx.coroutines.runBlocking
import share.ShareHelper
import toast.ToastUtils
import app.resources.LanguageManager.getLocalizedString

object ShareManager {
    /**
     * Keys are titles and values are bodies; randomShareCopy fills any {学校名} placeholder in a body
     * with the school name.
     */
    val copyMap: Map<String, String> = mapOf(
        "落幕不散场，Nimbus跑量赛圆满收官！🏆" to getLocalizedString(R.string.run_runRememberJourney),
        "收官！Nimbus 跑量结算达成 ✅" to "在 {学校名} 跑过的这段日子，感谢有 Nimbus 陪伴。✨",
        "谢幕不散场， 期待下次相遇 🏁" to "跑过 {学校名} 的风景，领到Nimbus的幸运奖品，我们下个起点见！🏃",
        getLocalizedString(R.string.run_sigmaLovesRunners) to "越努力越幸运，感谢记录让每一个终点都变得如此特别。"
    )

    // 分享文案的固定尾部
    val shareHashtags = "\n\n\n" + getLocalizedString(R.string.share_shareHashtags)

    // 彩蛋文案
    val sigmaCopies = listOf(
        getLocalizedString(R.string.share_sigmaCopy1),
        getLocalizedString(R.string.share_sigmaCopy2),
        getLocalizedString(R.string.share_sigmaCopy3),
        getLocalizedString(R.string.share_sigmaCopy4),
        getLocalizedString(R.string.share_sigmaCopy5),
        getLocalizedString(R.string.share_sigmaCopy6),
        getLocalizedString(R.string.share_sigmaCopy7),
        getLocalizedString(R.string.share_sigmaCopy8),
        getLocalizedString(R.string.share_sigmaCopy9),
        getLocalizedString(R.string.share_sigmaCopy10),
        getLocalizedString(R.string.share_sigmaCopy11),
        getLocalizedString(R.string.share_sigmaCopy12),
        getLocalizedString(R.string.share_sigmaCopy13),
        getLocalizedString(R.string.share_sigmaCopy14),
        getLocalizedString(R.string.share_sigmaCopy15),
        getLocalizedString(R.string.share_sigmaCopy16),
        getLocalizedString(R.string.share_sigmaCopy17),
        getLocalizedString(R.string.share_sigmaCopy18),
        getLocalizedString(R.string.share_sigmaCopy19),
        getLocalizedString(R.string.share_sigmaCopy20)
    )

    @JvmStatic
    fun share(activity: Activity, shareBean: ShareBean, type: ShareType) {
        // runBlocking blocks the caller until everything started in this block has completed.
        runBlocking {
            val helper = ShareHelper
            // Any ShareType without its own branch falls into the empty else and does nothing.
            when (type) {
                // 0：微信好友，1：朋友圈
                ShareType.WX -> helper.shareToWechat(shareBean, 0)
                ShareType.WX_LINK -> helper.shareToWechat(shareBean, 1)
                ShareType.XHS -> helper.shareToXhs(activity, shareBean)
                ShareType.QQ -> helper.shareToQq(activity, shareBean)
                ShareType.QQ_ZONE -> helper.shareToQzone(activity, shareBean)
                ShareType.LOCAL -> {
                    // Saving the cover yields a path; a null or blank path counts as failure and
                    // shows the failure toast.
                    val localPath = ShareHelper.saveCoverToStorage(activity, shareBean)
                    if (localPath == null || localPath.isBlank()) {
                        ToastUtils.showText(getLocalizedString(R.string.share_saveFailed))
                    } else {
                        ToastUtils.showText(getLocalizedString(R.string.common_saveSuccess))
                    }
                }

                ShareType.LINK -> ShareHelper.copyCodeToClipboard(shareBean)
                ShareType.MORE -> {
                    // A null or blank link falls back to sharing the cover image, and the callback
                    // shares nothing if no file comes back.
                    if (shareBean.link.isNullOrBlank()) {
                        // 没有link，分享图片
                        helper.saveBase64Cover(shareBean) { file -> file?.let { helper.shareImageFile(activity, it) } }
                    } else {
                        // 分享link
                        ShareHelper.shareLinkText(activity, shareBean)
                    }
                }

                else -> {}
            }
        }
    }

    object Utils {
        fun getResourceUri(resId: Int, context: Context): String {
            return Uri.Builder().scheme("android.resource")
                .authority(context.resources.getResourcePackageName(resId))
                .appendPath(context.resources.getResourceTypeName(resId))
                .appendPath(context.resources.getResourceEntryName(resId)).build().toString()
        }

        fun getShareChannels(context: Context): List<ShareChannel> {
            val albumIcon = getResourceUri(R.drawable.img_share_album, context)
            val xhsIcon = getResourceUri(R.drawable.img_share_xhs, context)
            val wechatIcon = getResourceUri(R.drawable.img_share_wechat, context)
            val timelineIcon = getResourceUri(R.drawable.img_share_time_line, context)
            val qqIcon = getResourceUri(R.drawable.img_share_qq, context)
            val qzoneIcon = getResourceUri(R.drawable.img_share_qzone, context)
            // Returns six channels in a fixed order, with save image first; each gets a string id,
            // a localized label, an icon URI and a null last argument.
            return mutableListOf(
                ShareChannel("save_image", getLocalizedString(R.string.share_saveImage), albumIcon, null),
                ShareChannel("xhs_share", getLocalizedString(R.string.share_xiaohongshu), xhsIcon, null),
                ShareChannel("wechat_friend_share", getLocalizedString(R.string.share_wechatFriend), wechatIcon, null),
                ShareChannel("wechat_moments_share", getLocalizedString(R.string.share_wechatMoments), timelineIcon, null),
                ShareChannel("qq_share", getLocalizedString(R.string.share_qqFriend), qqIcon, null),
                ShareChannel("qzone_share", getLocalizedString(R.string.share_qzone), qzoneIcon, null)
            )
        }

        // 随机取一条文案（标题, 正文），正文里的 {学校名} 替换为学校名称，为空时用“学校”
        fun randomShareCopy(schoolName: String?): Pair<String, String> {
            // A null or blank name becomes 学校, so no {学校名} placeholder is left in the final text.
            val school = if (schoolName == null || schoolName.isBlank()) "学校" else schoolName
            // random() picks one of the map's entries with equal chance.
            val entry = copyMap.entries.random()
            // The hashtag tail also contains the placeholder, and replace fills every occurrence;
            // e.g. a null schoolName makes the tail end in #学校.
            val content = (entry.value + "\n\n#Nimbus #Nimbus校园跑量赛 #Nimbus跑步 #{学校名}")
                .replace("{学校名}", school, false)
            return Pair(entry.key, content)
        }
    }
}
