/*
 * Handles clip events from ClipAvatarTracker. A successful clip shows the clipped file in the
 * avatar view and stores its URI on the fragment, where AvatarGotoRequestCoroutine later reads it
 * for upload. A cancel is only logged.
 */
package app.account.flow

import android.net.Uri
import analytics.events.ClipAvatarTracker
import app.log.AppLog
import com.dorbevo.sigma.account.fragment.AvatarEditFragment
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

class ClipResultCollector(
    private val fragment: AvatarEditFragment,
) :FlowCollector<ClipAvatarTracker.ClipEvent>{
    override suspend fun emit(value: ClipAvatarTracker.ClipEvent) {
        val eventKey = value.eventKey
        // Event keys other than these two are ignored.
        when (eventKey) {
            "clip_avatar_ok" -> {
                val clipPath = value.clipPath
                AppLog.logDebug("PictureSelector", "选择的图片: $clipPath")

                // 显示选择的图片到头像区域
                val uri = Uri.fromFile(File(clipPath!!))
                fragment.viewBinding.ivAvatar.setImageURI(uri)
                fragment.avatarUri = uri
            }

            "clip_avatar_cancle" -> {
                AppLog.logDebug("PictureSelector", "用户取消选择")
            }
        }
    }
}
