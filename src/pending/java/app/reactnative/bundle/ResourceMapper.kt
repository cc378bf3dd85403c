package app.reactnative.bundle

import app.api.ApiResponse
import app.webresource.ResourceEntry

object ResourceMapper : Function1<Any?, Any?> {
    override fun invoke(it: Any?): ResourceEntry {
        // Throws ClassCastException if the response or its data is another type.
        val r = it as ApiResponse
        val data = r.getData()
        return data as ResourceEntry
    }
}
