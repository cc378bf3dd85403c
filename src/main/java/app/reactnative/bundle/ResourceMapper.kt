/*
 * Unwraps an ApiResponse and returns its data as WebResourceEntities; a type mismatch at either
 * cast throws ClassCastException.
 */
package app.reactnative.bundle

import app.api.ApiResponse
import app.webresource.WebResourceEntities

object ResourceMapper : Function1<Any?, Any?> {
    override fun invoke(it: Any?): WebResourceEntities {
        val r = it as ApiResponse<*>
        val data = r.getData()
        return data as WebResourceEntities
    }
}
