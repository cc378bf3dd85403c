package app.signing

import com.blankj.utilcode.util.AppUtils

/**
 * The "version" request parameter of ParamProvider: the app's version name, read on each call.
 */
object VersionSupplier : () -> String {
    override fun invoke(): String = AppUtils.getAppVersionName()
}
