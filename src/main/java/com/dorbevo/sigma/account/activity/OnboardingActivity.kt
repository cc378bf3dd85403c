package com.dorbevo.sigma.account.activity

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.dorbevo.sigma.account.fragment.onboard.OnboardingFragment

/**
 * 新手引导的容器 Activity，基于 BaseContainersActivity 挂载 OnboardingFragment 作为主内容。
 */
class OnboardingActivity : BaseContainersActivity(OnboardingFragment())
