package screenshot

import app.config5.ConfigHolder

/**
 * The remote switch of the push-driven screenshot task listener (the "use_push_take_pic" config that
 * ConfigSyncManager.isUsePushTakePic reads too). [sync] reads it from the config
 * center (HomeActivity calls it on each resume); [isEnabled] answers the last value read.
 */
object ScreenshotSwitch {

    private const val KEY = "use_push_take_pic"

    @Volatile
    private var enabled: Boolean? = null

    @JvmStatic
    fun isEnabled(): Boolean = enabled ?: sync()

    @JvmStatic
    fun sync(): Boolean {
        val value = ConfigHolder.instance.getValue(false, KEY, Boolean::class.javaObjectType)
        enabled = value
        return value
    }
}
