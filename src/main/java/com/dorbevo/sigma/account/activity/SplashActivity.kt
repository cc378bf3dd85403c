package com.dorbevo.sigma.account.activity

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.dorbevo.sigma.account.fragment.SplashFragment

/**
 * 启动页 Activity，继承 BaseContainersActivity 并托管 SplashFragment。
 */
class SplashActivity : BaseContainersActivity(SplashFragment())
