package app.ads

/**
 * What this client tells the splash service it can show: the material types the splash renderer
 * handles.
 */
object ClientDefaults {
    val capabilities: List<String> = listOf("STATIC_IMAGE")
}
