package sellavel.boot

/**
 * A loaded template's script, wrapped with its instance info and ready to run; a template loader
 * keeps it once a load completes and dispatches events only while it holds one.
 */
class RouteRequest(val script: String)
