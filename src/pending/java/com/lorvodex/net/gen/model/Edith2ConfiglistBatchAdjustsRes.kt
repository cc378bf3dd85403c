package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * The annotation name differs from the property name, and equality compares the array by identity.
 */
@s(generateAdapter = true)
data class Edith2ConfiglistBatchAdjustsRes (
    @q_2(name = "adjust_configs")
    val adjustConfigs: Array<Edith2ConfiglistAdjustConfig>? = null
) {
}
