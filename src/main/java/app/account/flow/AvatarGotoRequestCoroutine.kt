/*
 * Turns the avatar edit screen's choices into a profile update. The chosen image URI is copied to
 * a cache path, and that file is uploaded while the coroutine suspends until BatchUploadCallback
 * resumes it with a URL or null. Only after that is the request built from the nickname and the
 * returned URL. The onboarding call's flow is then fed into the step view model's state, and a
 * tracking event is sent.
 */
package app.account.flow

import app.zalnoren.proto.EventType
import app.log.AppLog
import app.state.reducer.UploadHelper
import app.user.UserProfileUpdateRequest
import com.dorbevo.sigma.account.fragment.AvatarEditFragment
import app.network6.NetworkStatsCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import app.network.toFlow
import java.util.Collections
import app.tracking.TrackEvent
import app.tracking.TrackerFactory

class AvatarGotoRequestCoroutine(
    private val fragment: AvatarEditFragment,
    private val requestValue: String,
) {
    suspend fun invokeSuspend() {
        // 检查是否选择了头像
        var avatarPath: String? = ""
        fragment.avatarUri?.let { uri ->
            // 获取文件路径
            try {
                avatarPath = UploadHelper.copyUriToCache(
                    "",
                    uri,
                    fragment.requireContext()
                )

            } catch (e: Exception) {
                // 获取路径失败时记录错误，此时不上传头像
                AppLog.logError("AvatarEditFragment", "Failed to get path from URI", e)
            }
        }

        // 上传头像文件
        val uploadedUrl = if (avatarPath.orEmpty().isNotEmpty()) {
            val filePaths = Collections.singletonList(avatarPath)
            suspendCancellableCoroutine<String?> { cont -> // 使用 CancellableContinuation
                // 确保上传所用的 ViewModel 已创建
                fragment.viewModel
                val callback = BatchUploadCallback(cont)
                UploadHelper.uploadFiles(filePaths, { urls -> callback.invoke(urls) }, { })
            }
        } else {
            null
        }
        // 1. 更新UI状态
        val stepViewModel = fragment.viewModelStep
        // fileKey is null when nothing was uploaded or when the upload returned an empty list.
        val request = UserProfileUpdateRequest(
            nickname = requestValue,
            fileKey = uploadedUrl,
        )
        // Each Async emitted by the wrapped request is written to the step state as commitAsync.
        stepViewModel.collect(
            NetworkStatsCollector.wrapFlow(
                stepViewModel.repository.onboardingApi.startOnboarding(request).toFlow(),
                null
            )
        ) { copy(commitAsync = it) }

        // 2. 埋点
        TrackerFactory.getTracker().track(
            TrackEvent.EventBuilder().apply {
                eventId = 84544
                pageName = "usercenter_basic_info"
                eventName = "usercenter_update_api_result"
                eventType = EventType.IMPRESSION
            }
        )

    }
}
