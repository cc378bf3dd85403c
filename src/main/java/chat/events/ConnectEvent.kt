package chat.events

import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyAuthRespDto

/**
 * 设备连接事件
 */
data class ConnectEvent (
    val connect: Boolean,
    val huaweiWarnInfo: ThirdPartyAuthRespDto? = null,
    val msg: String? = null
)
