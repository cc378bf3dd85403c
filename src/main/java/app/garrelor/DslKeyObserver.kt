package app.garrelor

/**
 * Asked whether a template key is among the keys its owner already knows.
 */
interface DslKeyObserver {
    fun checkKnown(key: String)
}
