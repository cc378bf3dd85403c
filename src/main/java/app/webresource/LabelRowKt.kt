package app.webresource

/**
 * One bundle of the newest-resources answer: its name, the URL it is downloaded from (source),
 * whether the update is forced and when it may be taken, its version and md5, and the patch (URL
 * and md5) that brings the installed version up to it. Read from JSON, so any field may be missing.
 */
data class LabelRowKt(
    var name: String? = null,
    var source: String? = null,
    var force: Boolean? = null,
    var updateWhen: String? = null,
    var version: String? = null,
    var md5: String? = null,
    var patch: String? = null,
    var patchMd5: String? = null
)
