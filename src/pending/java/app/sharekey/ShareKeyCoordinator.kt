package app.sharekey

import com.sellafen.slytherin.biz_common.fragment.collection.awaitFirst
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ShareKeyCoordinator internal constructor(
    private val repository: ShareKeyDataSource,
    private val configStore: ShareKeyStore,
) {
    private val mutex = Mutex()

    suspend fun refreshConfig(): Boolean {
        return try {
            val config = repository.createDefaultFlow().awaitFirst() ?: return false
            configStore.setState(config)
            true
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            false
        }
    }

    suspend fun resolveShareKey(
        clipboardText: String,
        openGlStrongFieldExtra: String?,
    ): ShareKeyResolveResult {
        // Only one resolve request runs at a time; later callers wait for the lock.
        return mutex.withLock {
            repository.createFlow(
                ShareKeyResolveRequest(
                    rawInput = clipboardText,
                    openGlStrongFieldExtra = openGlStrongFieldExtra
                        ?.trim()
                        ?.takeIf(String::isNotEmpty),
                ),
            ).awaitFirst()
        }
    }
}
