package request

/**
 * Body of the oncall upload: who reports (user id), from which device model and app version.
 */
data class OncallUploadRequest(val userId: String?, val model: String?, val versionName: String?)
