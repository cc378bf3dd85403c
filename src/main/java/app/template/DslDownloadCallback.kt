package app.template

import app.monitor.TemplateInfo

/**
 * Hears how one template download ended: the prepared package on success, the template's info on
 * failure. kind is the subclass's own tag (0 for DslTemplateManager's store callback).
 */
abstract class DslDownloadCallback(val kind: Int) {
    abstract fun onSuccess(templatePackageSource: TemplatePackageSource)

    abstract fun onFailure(downloadPool: TemplateInfo)

    fun dispatchSuccess(payload: TemplateInfo, packageSource: TemplatePackageSource) {
        onSuccess(packageSource)
    }

    /** code and message are for the caller's own logging; the callback hears the template only. */
    fun dispatchFailure(payload: TemplateInfo, code: Int, message: String) {
        onFailure(payload)
    }
}
