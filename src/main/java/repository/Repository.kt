package repository

/**
 * A data source that answers a suspending query for [key] over [items]
 * ([app.dispatch3.RepositoryQueryFunction] forwards to it). No first-commit class implements it yet.
 */
interface Repository {
    suspend fun query(key: String, items: List<*>): Any?
}
