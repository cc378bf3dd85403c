package app.signing

import com.blankj.utilcode.util.AppUtils

/**
 * The "appAlias" request parameter of ParamProvider: the app's package name, read on each call.
 */
object AppAliasSupplier : () -> String {
    override fun invoke(): String = AppUtils.getAppPackageName()
}
