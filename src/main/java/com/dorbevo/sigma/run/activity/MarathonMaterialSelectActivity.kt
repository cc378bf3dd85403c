/*
 * Runs the marathon material picker. onCreate copies marathon, note and optional shoe extras from
 * the launching intent into fields, and createFragment later packs them into the arguments of a
 * MarathonMaterialSelectFragment, together with the page config, frame style and source type.
 * Closing goes through onBackPressed and finish, which both switch on the intent's source_type. A
 * value of 0, or any unknown value, posts a CANCEL MarathonFinishEvent with an empty clip path to
 * MarathonTracker, while 1, 2 and 3 only log. The finishedByBack flag is shared by the two
 * methods, so finish() skips its own switch after back has already run it.
 */
package com.dorbevo.sigma.run.activity

import android.os.Bundle
import analytics.events.MarathonTracker
import analytics.events.ReviewStatus
import app.log.AppLog
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg
import com.dorbevo.sigma.album.select.core.MaterialSelectActivity
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment
import com.dorbevo.sigma.run.fragment.MarathonMaterialSelectFragment

/**
 * 马拉松相册选择页面Activity
 * 继承统一的素材选择Activity，传递fragment创建参数
 */
class MarathonMaterialSelectActivity : MaterialSelectActivity() {

    /**
     * Stays 0 when the intent has no marathon_id extra, and is then still written to the fragment
     * bundle as 0.
     */
    var marathonId: Long = 0L
    var noteId: String? = null
    var shoesId: Long? = null
    var shoesTitle: String? = null
    var shoesPicUrl: String? = null

    // Set once onBackPressed has handled the event, so the following finish() does not repeat it.
    private var finishedByBack = false

    override fun getPageName(): String {
        return "MarathonMaterialSelectActivity"
    }

    /**
     * Because the fields are filled before super.onCreate, they already hold the intent values if
     * the base class builds the fragment inside its own onCreate.
     */
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // 在 super.onCreate() 之前获取所有参数
        marathonId = intent.getLongExtra("marathon_id", 0L)
        noteId = intent.getStringExtra("note_id")
        // -1 marks a missing shoes_id. An intent without the extra gives -1 and so null, which
        // keeps shoes_id out of the fragment bundle, and an intent that really carries -1 is
        // treated the same way.
        val shoesIdValue = intent.getLongExtra("shoes_id", -1L)
        shoesId = if (shoesIdValue != -1L) shoesIdValue else null
        shoesTitle = intent.getStringExtra("shoes_title")
        shoesPicUrl = intent.getStringExtra("shoes_pic_url")

        AppLog.logDebug(
            "MarathonMaterialSelectActivity",
            "onCreate - 在super.onCreate()之前获取参数: marathonId: $marathonId, noteId: $noteId, shoesId: $shoesId, shoesTitle: $shoesTitle"
        )

        super.onCreate(savedInstanceState)

        // 验证参数是否正确设置
        AppLog.logDebug(
            "MarathonMaterialSelectActivity",
            "onCreate - super.onCreate()之后: marathonId: $marathonId, noteId: $noteId"
        )
    }

    /**
     * Unlike the other values, frame_style_type and source_type come straight from the intent at
     * call time, not from fields filled in onCreate.
     */
    override fun createFragment(cfg: MaterialSelectPageCfg?): MaterialSelectFragment {
        // 从Intent中读取frameStyleType，如果没有则默认为0
        val frameStyleType = intent.getIntExtra("frame_style_type", 0)
        // 从Intent中读取sourceType，如果没有则默认为0（马拉松场景）
        val sourceType = intent.getIntExtra("source_type", 0)
        AppLog.logDebug(
            "MarathonMaterialSelectActivity",
            "createFragment - 从Intent读取frameStyleType: $frameStyleType, marathonId: $marathonId, noteId: $noteId, sourceType: $sourceType, shoesId: $shoesId"
        )
        
        return MarathonMaterialSelectFragment().apply {
            // The bundle keys match the intent extra names. note_id is put even when it is null,
            // while the shoe keys below are put only when present.
            arguments = Bundle().apply {
                putParcelable("page_config", cfg)
                putInt("frame_style_type", frameStyleType)
                putLong("marathon_id", marathonId)
                putString("note_id", noteId)
                putInt("source_type", sourceType)
            // 传递可选的鞋子信息
            if (shoesId != null) {
                // The !! is needed because shoesId is a mutable property, so Kotlin cannot
                // smart-cast it after the null check, and an absent shoe adds no key at all.
                putLong("shoes_id", shoesId!!)
            }
            if (shoesTitle != null) {
                putString("shoes_title", shoesTitle)
            }
            if (shoesPicUrl != null) {
                putString("shoes_pic_url", shoesPicUrl)
            }
            }
        }.also {
            AppLog.logDebug(
                "MarathonMaterialSelectActivity",
                "createFragment - 已设置Fragment参数，marathonId: $marathonId, noteId: $noteId, sourceType: $sourceType, shoesId: $shoesId"
            )
        }
    }

    override fun onBackPressed() {
        // 用户按返回键或左滑退出，根据 source_type 区分场景
        // - 马拉松场景 (source_type == 0)：发送 MarathonEventBus 取消事件
        // - 运动笔记场景 (source_type == 1)：不发送事件
        // - RN 场景 (source_type == 2, 3)：不发送事件
        // - 其他：发送 MarathonEventBus 取消事件
        val sourceType = intent.getIntExtra("source_type", 0)
        AppLog.logDebug(
            "MarathonMaterialSelectActivity",
            "用户按返回键或左滑退出，sourceType: $sourceType"
        )
        
        when (sourceType) {
            0 -> {
                // 马拉松场景：发送 MarathonEventBus 取消事件
                AppLog.logDebug("MarathonMaterialSelectActivity", "马拉松场景：发送 MarathonEventBus 取消事件")
                MarathonTracker.post(
                    MarathonTracker.MarathonFinishEvent(
                        finishType = ReviewStatus.CANCEL,
                        clipPath = ""
                    )
                )
            }
            1 -> {
                // 运动笔记场景：不发送事件
                AppLog.logDebug("MarathonMaterialSelectActivity", "运动笔记场景：不发送 MarathonEventBus 事件")
            }
            2 -> {
                // 运动笔记场景(RN)：不发送事件
                AppLog.logDebug("MarathonMaterialSelectActivity", "运动笔记场景(RN)：不发送 MarathonEventBus 事件")
            }
            3 -> {
                // 相册选择场景(RN)：不发送事件
                AppLog.logDebug("MarathonMaterialSelectActivity", "相册选择场景(RN)：不发送 MarathonEventBus 事件")
            }
            else -> {
                // 未知场景，兼容处理：发送事件
                AppLog.logWarn("MarathonMaterialSelectActivity", "未知的 source_type: $sourceType，默认发送 MarathonEventBus 取消事件")
                MarathonTracker.post(
                    MarathonTracker.MarathonFinishEvent(
                        finishType = ReviewStatus.CANCEL,
                        clipPath = ""
                    )
                )
            }
        }
        // The flag is set before super.onBackPressed, so any finish() reached from it sees the
        // flag and skips the second switch.
        finishedByBack = true
        super.onBackPressed()
    }

    /**
     * Every finish() call on this activity passes through here, not just the close button. So any
     * close with source_type 0 or an unknown value posts CANCEL, except after onBackPressed, which
     * has already posted it. When a new source_type is added,
     * update this switch and the one in onBackPressed the same way.
     */
    override fun finish() {
        // After back, any event has already been posted, so this path only closes.
        if (finishedByBack) {
            super.finish()
            return
        }
        // 用户点击关闭按钮或其他关闭操作，根据 source_type 区分场景
        val sourceType = intent.getIntExtra("source_type", 0)
        AppLog.logDebug(
            "MarathonMaterialSelectActivity",
            "用户点击关闭按钮或其他关闭操作，sourceType: $sourceType"
        )
        
        when (sourceType) {
            0 -> {
                // 马拉松场景：发送 MarathonEventBus 取消事件
                AppLog.logDebug("MarathonMaterialSelectActivity", "马拉松场景：发送 MarathonEventBus 取消事件")
                MarathonTracker.post(
                    MarathonTracker.MarathonFinishEvent(
                        finishType = ReviewStatus.CANCEL,
                        clipPath = ""
                    )
                )
            }
            1 -> {
                // 运动笔记场景：不发送事件
                AppLog.logDebug("MarathonMaterialSelectActivity", "运动笔记场景：不发送 MarathonEventBus 事件")
            }
            2 -> {
                // 运动笔记场景(RN)：不发送事件
                AppLog.logDebug("MarathonMaterialSelectActivity", "运动笔记场景(RN)：不发送 MarathonEventBus 事件")
            }
            3 -> {
                // 相册选择场景(RN)：不发送事件
                AppLog.logDebug("MarathonMaterialSelectActivity", "相册选择场景(RN)：不发送 MarathonEventBus 事件")
            }
            else -> {
                // 未知场景，兼容处理：发送事件
                AppLog.logWarn("MarathonMaterialSelectActivity", "未知的 source_type: $sourceType，默认发送 MarathonEventBus 取消事件")
                MarathonTracker.post(
                    MarathonTracker.MarathonFinishEvent(
                        finishType = ReviewStatus.CANCEL,
                        clipPath = ""
                    )
                )
            }
        }
        // super.finish() runs on every path, after any event has been posted.
        super.finish()
    }
}
