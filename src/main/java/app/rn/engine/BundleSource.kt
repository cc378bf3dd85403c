package app.rn.engine

/**
 * What became of a bundle's preloaded engine, as the preload tracker reports it (str).
 */
enum class BundleSource(val str: String) {
    NO_PRELOAD("no_preload"),
    PRELOAD_BUT_USED("preload_but_used"),
    PRELOAD_BUT_DESTROY("preload_but_destroy")
}
