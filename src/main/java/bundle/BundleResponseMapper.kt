package bundle

import app.api.ApiResponse
import app.webresource.LabelRowKt

/**
 * Unwraps the simpleGet answer to its bundle record; an answer without data gives an empty record,
 * whose missing fields the caller reads as "nothing to update".
 */
object BundleResponseMapper {
    fun invoke(response: ApiResponse<LabelRowKt>): LabelRowKt = response.data ?: LabelRowKt()
}
