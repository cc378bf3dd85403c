package app.rnsettings

import com.facebook.react.bridge.ReactApplicationContext
import com.lorvodex.rn.bridge.setting.ReactSettingModule

/**
 * The app's own "ReactSettings" module, set at start-up: the factory that builds it and its class.
 * While they are null the package falls back to the plain ReactSettingModule.
 */
object ReactSettingsHolder {
    @JvmField
    var moduleFactory: ((ReactApplicationContext) -> ReactSettingModule)? = null

    @JvmField
    var moduleClass: Class<out ReactSettingModule>? = null
}
