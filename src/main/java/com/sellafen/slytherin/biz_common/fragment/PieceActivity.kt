/*
 * Hosts PieceFragment under the tag "PieceFragment". onCreate finishes at once if
 * RnViewUtils.initialized is true. When savedInstanceState exists, it leaves restoration to the
 * FragmentManager. Otherwise it builds the fragment's arguments either from a prefetched
 * FragmentDto plus two skip flags, or from a fragmentId alone, and with neither it logs an error
 * and finishes. finish also suppresses the exit transition below API 34.
 */
package com.sellafen.slytherin.biz_common.fragment

import android.os.Build
import android.os.Bundle
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto
import app.log.AppLog
import evvinia.RnViewUtils

class PieceActivity : BaseActivity(null) {

    override fun getPageId(): String = ""
    override fun getPageName(): String = ""
    override fun getPageIndex(): Int = 0

    /**
     * On API 34 and above the deprecated call is skipped and the exit transition is left as is.
     */
    override fun finish() {
        super.finish()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Checked before the saved-state return, so a second instance is closed even on recreation
        // while the fragment is active.
        if (RnViewUtils.initialized) {
            AppLog.logWarn(TAG, "onCreate: PieceFragment already playing, finish")
            finish()
            return
        }

        // 配置变更恢复：同一 Activity 实例重建，FragmentManager 已自动恢复 PieceFragment。
        if (savedInstanceState != null) return

        val skipEnterAnimation =
            intent.getBooleanExtra("skipEnterAnimation", false)
        val skipVideoPlayback =
            intent.getBooleanExtra("skipVideoPlayback", false)
        // Passing 0, 0 during creation removes the default enter transition.
        if (skipEnterAnimation) {
            // 压掉默认入场动画。
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }

        // 预取路径：数据已拉取完，Activity 仅承载渲染。
        val prefetchedDto =
            intent.getParcelableExtra<FragmentDto>("fragmentDto")
        // Prefetched data takes priority; when it is present, fragmentId is never read.
        if (prefetchedDto != null) {
            AppLog.logInfo(
                TAG,
                "onCreate: prefetchedDto, " + "fragmentId=${prefetchedDto.fragmentId}, " + "skipEnterAnimation=$skipEnterAnimation, " + "skipVideoPlayback=$skipVideoPlayback"
            )
            // The isStateSaved check avoids committing after the state is saved, and the tag
            // lookup avoids adding a duplicate fragment.
            if (!supportFragmentManager.isStateSaved && supportFragmentManager.findFragmentByTag("PieceFragment") == null) {
                PieceFragment.show(
                    PieceFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable(
                                "arg_fragment_dto_prefetch", prefetchedDto
                            )
                            putBoolean("arg_skip_enter_animation", skipEnterAnimation)
                            putBoolean("arg_skip_video_playback", skipVideoPlayback)
                        }
                    }, supportFragmentManager
                )
            }
            // Returns even when the fragment was not shown, so the id path never runs for a
            // prefetched intent.
            return
        }

        // fragmentId 可能以 Long 或 String 形式传入
        val fragmentId = intent.getLongExtra("fragmentId", -1L).takeIf { it != -1L }
            ?: intent.getStringExtra("fragmentId")?.toLongOrNull()
        // A long extra wins unless it equals -1. Otherwise a string extra is parsed, so "42" gives
        // 42, while "abc" gives null and ends here.
        if (fragmentId == null) {
            AppLog.logError(TAG, "onCreate: missing fragmentId and dto, finish")
            finish()
            return
        }
        AppLog.logInfo(TAG, "onCreate: fragmentId=$fragmentId")

        if (!supportFragmentManager.isStateSaved && supportFragmentManager.findFragmentByTag("PieceFragment") == null) {
            PieceFragment.show(
                PieceFragment().apply {
                    arguments = Bundle().apply {
                        // Only the id is passed on this path, so the fragment gets no skip flags.
                        putLong("arg_fragment_id", fragmentId)
                    }
                }, supportFragmentManager
            )
        }
    }

    companion object {
        private const val TAG = "PieceActivity"
    }
}
