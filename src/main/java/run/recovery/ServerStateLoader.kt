package run.recovery

import kotlinx.coroutines.flow.first
import sport.data.SportDataRepository
import java.util.concurrent.CancellationException

class ServerStateLoader(private val client: SportDataRepository) {
    // A failed lookup counts as no server data; cancellation is still propagated.
    suspend fun load(): RecoveryResult = RecoveryStateMapper.mapJalveNorResult(
        runCatching { client.unsettledSportData().first() }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()
    )
}
