package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes ShareDialogLauncher, the share service that opens the share dialog, for the service locator
 * (registered by ServiceMetaLoader).
 */
class app_share2_ShareDialogLauncher : ServiceProxy {
    override fun newInstance(): Any = app.share2.ShareDialogLauncher()
}
