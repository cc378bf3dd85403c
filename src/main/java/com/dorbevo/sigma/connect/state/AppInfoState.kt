/*
 * Mavericks state that holds the app list, empty until set.
 */
package com.dorbevo.sigma.connect.state

import com.airbnb.mvrx.MavericksState
import com.dorbevo.sigma.connect.repo.bean.vo.AppVo

data class AppInfoState(val appList: List<AppVo> = emptyList()) : MavericksState
