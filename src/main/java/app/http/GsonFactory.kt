/*
 * Builds a new Gson with default settings on each invoke, with no caching.
 */
package app.http

import com.google.gson.Gson

internal object GsonFactory : () -> Gson {
    override fun invoke(): Gson {
        return Gson()
    }
}
