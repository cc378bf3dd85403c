/*
 * Loads share-key config into a store and resolves clipboard share keys through a data source.
 * Both calls take the first emission of a repository flow and cast its data to the expected type.
 * refreshConfig reports whether a config was stored. resolveShareKey runs one request at a time
 * and returns null when no matching result arrives.
 */
package app.sharekey

import app.response.BaseResponse
import kotlinx.coroutines.flow.firstOrNull
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ShareKeyCoordinator internal constructor(
    private val repository: ShareKeyDataSource,
    val configStore: ShareKeyStore,
) {
    /**
     * Used only by resolveShareKey, so concurrent resolve calls run one after another.
     */
    private val mutex = Mutex()

    suspend fun refreshConfig(): Boolean {
        return try {
            // The repository's flow emits the API's response once; its data is the config.
            val response = repository.createDefaultFlow().firstOrNull() as? BaseResponse<*>
            // A missing response, null data or data of another type returns false and leaves the
            // store unchanged.
            val config = response?.data as? ShareClipboardConfig ?: return false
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
    ): ShareKeyResolveResult? {
        return mutex.withLock {
            val response = repository.createFlow(
                ShareKeyResolveRequest(
                    shareKey = clipboardText,
                    deviceId = openGlStrongFieldExtra
                        ?.trim()
                        ?.takeIf(String::isNotEmpty),
                ),
            ).firstOrNull() as? BaseResponse<*>
            response?.data as? ShareKeyResolveResult
        }
    }
}
