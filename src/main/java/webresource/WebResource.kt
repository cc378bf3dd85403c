package webresource

/** A resource the app downloads and keeps by name (resourceType), at a version. */
abstract class WebResource {
    abstract val resourceType: String
    abstract val version: String
}
