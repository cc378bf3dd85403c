/*
 * Parses each JSON event from the cross-platform bridge into RNCrossPlatformParams and acts on its
 * eventKey. A monthly recap read turns the sig notice off. A shoes data change refetches the shoe
 * list through homeBizViewModel.
 */
package app.home

import app.download7.BridgeEventListener
import app.log.AppLog
import com.blankj.utilcode.util.GsonUtils
import com.sellafen.slytherin.biz_common.bean.RNCrossPlatformParams
import com.dorbevo.sigma.home.HomeActivity

/**
 * 处理 RN 侧发来的跨端事件
 */
class ShoesDataEventListener(private val activity: HomeActivity) : BridgeEventListener {
    override fun onEvent2(json: String?) {
        val bean = GsonUtils.fromJson(json, RNCrossPlatformParams::class.java)
        // Both bean and value are treated as nullable, so a missing value matches neither eventKey
        // check below and the event is ignored.
        val value = bean?.value

        // 月报已读时隐藏通知
        if (value?.eventKey == "monthly-recap-read") {
            HomeActivity.showSigNotify(activity, false)
        }

        // 跑鞋数据变更时刷新跑鞋缓存
        if (value?.eventKey == "shoesDataChanged") {
            AppLog.logDebug(activity.logTag, "收到 shoesDataChanged，刷新跑鞋缓存 data=${value.data}")
            activity.homeBizViewModel.fetchShoesList()
        }
    }
}
