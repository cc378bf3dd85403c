package moduledetect

import app.config5.ConfigHolder
import app.elvaro.BooleanTypeToken

/** Whether the React Native fork reports which native modules a bundle uses (a remote switch, off by default). */
object ModuleDetector {
    @JvmStatic
    fun isEnabled(): Boolean =
        ConfigHolder.instance.getValueNotNullByType(false, "rn_module_detect", BooleanTypeToken().type) as Boolean
}
