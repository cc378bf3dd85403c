/*
 * Routes config-fetch results: a successful state is applied synchronously on the calling thread
 * by BatchConfigUpdateTask, while a failure goes to notifyCallbacks with its scene and is then
 * logged.
 */
package app.config5

import com.lorvodex.v8runtime.utils.MiscUtils
import config.ConfigState

/**
 * 配置加载回调
 */
class ConfigLoadListener(
    private val config: ConfigCenterImpl
) : Reporter.ReporterCallback {

    override fun onResult(result: ConfigState) {
        BatchConfigUpdateTask(result, config).invoke()
    }

    override fun onFailure(scene: Int, error: Throwable) {
        config.notifyCallbacks(scene, error)
        MiscUtils.logConfigWarn(
            "XYConfigCenterImpl",
            "loading config was fail. ${error.message} scene: $scene"
        )
    }
}
