package com.dorbevo.sigma.run.pk

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity

/**
 * PK 跑步游戏活动页面
 */
class PKRunGameActivity : BaseContainersActivity(
    PKRunGameFragment(),
) {


}
