package com.elvatix.disk_manager.usage_rate

/**
 * The app's external and internal storage base paths, handed to the native file hook so it can
 * tell which opened files belong to the app.
 */
class XhsDiskCommonInfo(val externalBasePath: String?, val internalBasePath: String?)
