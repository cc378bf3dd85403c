package router

/**
 * The start-up's module entries ("share", "main", "growth", "capa"), each under its module's name.
 * Nothing in the program reads them back yet.
 */
object RouteRegistry {
    @JvmField
    val routes: MutableMap<String, Any> = LinkedHashMap()
}
