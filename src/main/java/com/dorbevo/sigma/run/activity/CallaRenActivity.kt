package com.dorbevo.sigma.run.activity

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment

/**
 * This activity only hosts CallaRenNewFragment, which is created along with the activity.
 */
class CallaRenActivity : BaseContainersActivity(CallaRenNewFragment())
