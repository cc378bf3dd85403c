package run.recovery

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import sport.data.SportDataRepository
import java.util.concurrent.CancellationException

class ServerStateLoader(private val client: SportDataRepository) {
    // A failed lookup counts as no server data; cancellation is still propagated.
    suspend fun load(): RecoveryResult = ValueParser.toRecoveryResult(
        runCatching { ComparisonHelper.firstValue(client.unsettledSportData()) }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()
    )
}
