package webresource

/**
 * A React Native bundle to download or install: its name, where to fetch it, its version and
 * hash, where it lies, which engine runs it, when it may update, and the patch that can bring an
 * installed version up to it; force marks an update that must be taken;
 * branchName is the branch the bundle was built from.
 */
data class BundleInfo(
    override val resourceType: String,
    val downloadLink: String = "",
    override var version: String = "",
    val md5: String = "",
    val path: String = "",
    val engine: String = "",
    val bundleZipName: String = "",
    val isDynamic: Boolean? = false,
    val updateWhen: String? = null,
    val patchInfo: PatchInfo? = null,
    val force: Boolean = false,
    var branchName: String? = null
) : WebResource() {
    /** Set when the bundle was copied from the app's assets (built in), which ship as 7z archives. */
    var isBuildIn: Boolean = false
    var is7z: Boolean = false

    /** The bundle's hash, its md5. */
    val hashValue: String
        get() = md5

    data class PatchInfo(val patchDownloadUrl: String = "", val patchMd5: String = "")
}
