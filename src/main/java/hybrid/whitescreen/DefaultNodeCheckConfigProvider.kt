/*
 * Supplies the node-check config for the CaptureController built in WhiteScreenMonitor. It reads
 * the config from ConfigHolder, passing a fresh WhiteNodeCheckConfig() as the default and
 * WhiteNodeCheckConfigType to describe the type.
 */
package hybrid.whitescreen

import com.lorvodex.android.page.monitor.WhiteNodeCheckConfig
import app.config5.ConfigHolder

internal object DefaultNodeCheckConfigProvider : Function0<WhiteNodeCheckConfig> {
    override fun invoke(): WhiteNodeCheckConfig {
        return ConfigHolder.instance.getValueNotNullByType(
            WhiteNodeCheckConfig(),
            "all_white_screen_node_check_config",
            WhiteNodeCheckConfigType().type
        ) as WhiteNodeCheckConfig
    }
}
