package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes PermissionRequestDialogImpl for the service locator (registered by ServiceMetaLoader).
 */
class com_dorbevo_sigma_permission_PermissionRequestDialogImpl : ServiceProxy {
    override fun newInstance(): Any = com.dorbevo.sigma.permission.PermissionRequestDialogImpl()
}
