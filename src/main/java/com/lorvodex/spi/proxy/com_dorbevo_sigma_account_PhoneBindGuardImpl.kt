package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes PhoneBindGuardImpl for the service locator (registered by ServiceMetaLoader).
 */
class com_dorbevo_sigma_account_PhoneBindGuardImpl : ServiceProxy {
    override fun newInstance(): Any = com.dorbevo.sigma.account.PhoneBindGuardImpl()
}
