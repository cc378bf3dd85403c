package baserepo

import app.config.AppConfigHolder

/**
 * Base of the repositories: their Retrofit services come from the "edith" service creator, and
 * [execute] runs one of their calls.
 */
open class BaseRepository {

    fun <T> net(service: Class<T>): T = AppConfigHolder.getService("edith").create(service)

    suspend fun <T> execute(block: suspend () -> T): T = block()
}
