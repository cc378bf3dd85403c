package samsung.health

import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyWarnInfo

/** [ConnectionService.bind] 结果。 */
data class SamsungGrantBindOutcome(
    val result: BindStatus,
    val warnInfo: ThirdPartyWarnInfo?,
)
