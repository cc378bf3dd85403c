/*
 * Emits one origin-URL result, fetched for shortUrl through the repository's callApi wrapper.
 */
package shorturl

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ShortUrl2Origin>.getOriginUrl(
    repository: ShortUrl2OriginRepo,
    shortUrl: String
) {
    emit(repository.callApi { repository.api.getOriginUrl(ShortUrl2OriginRequest(shortUrl)) })
}
