package rnproxy

import android.content.Context

/**
 * Service contract for reading the local state of RN bundles: the name of the resource-config
 * store, the locally installed version of a bundle, and whether a bundle is set up on disk.
 */
interface IAbsRnProxy {
    fun getConstantReactResourceConfig(): String

    fun getLocalRnVersion(bundleName: String?): String?

    fun getLocalRnVersion(bundleName: String?, context: Context?): String?

    fun bundleHasInit(bundleName: String?, context: Context?): Boolean

    fun isBundleExistOnDisk(reactResourceType: String?): Boolean
}
