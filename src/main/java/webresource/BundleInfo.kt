package webresource

/**
 * A React Native bundle to download or install: its name, where to fetch it, its version and
 * hash, where it lies, which engine runs it, when it may update, and the patch that can bring an
 * installed version up to it; force marks an update that must be taken.
 */
data class BundleInfo(
    override val resourceType: String,
    val downloadLink: String = "",
    override val version: String = "",
    val md5: String = "",
    val path: String = "",
    val engine: String = "",
    val bundleZipName: String = "",
    val isDynamic: Boolean? = false,
    val updateWhen: String? = null,
    val patchInfo: PatchInfo? = null,
    val force: Boolean = false
) : WebResource() {
    /** The bundle's hash, its md5. */
    val hashValue: String
        get() = md5

    data class PatchInfo(val patchDownloadUrl: String = "", val patchMd5: String = "")
}
