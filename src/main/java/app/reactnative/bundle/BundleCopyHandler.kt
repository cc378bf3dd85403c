/*
 * Copies and unpacks a built-in asset bundle, then marks it built-in and 7z, saves it to the
 * registry and returns it, or returns null when the copy fails.
 */
package app.reactnative.bundle

import webresource.BundleInfo

object BundleCopyHandler : (BundleInfo) -> BundleInfo? {
    override fun invoke(p1: BundleInfo): BundleInfo? {
        val copied = BundleManager.copyAssetBundle(p1.resourceType, p1.isDynamic == true)
        if (!copied) return null
        p1.isBuildIn = true
        p1.is7z = true
        BundleManager.saveBundle(p1)
        return p1
    }
}
