package com.sellafen.slytherin.biz_common.upgrade.api

import kb0.f_2
import app.response.BaseResponse
import app.upgrade3.AppUpgradeDto
import xc0.o_2

interface AppUpgradeApi {
    @o_2("/quidd/version/check")
    fun checkAppUpgrade(): f_2<BaseResponse<AppUpgradeDto>>
}
