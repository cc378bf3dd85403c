package app.share4

import androidx.fragment.app.FragmentActivity
import app.log.AppLog
import com.ixrara.slytherin.data.bean.share.ShareChannel

/**
 * Hears which channel the school-rank share sheet was shared to, and logs it with the school.
 */
class ShareResultDialogListener(
    private val data: ShareSchoolRankInfo,
    private val activity: FragmentActivity
) : (ShareChannel) -> Unit {
    override fun invoke(channel: ShareChannel) {
        AppLog.logInfo("ShareSchoolRankHelper", "分享校友榜单到 ${channel.name}: schoolId=${data.schoolId}, schoolName=${data.schoolName}")
    }
}
