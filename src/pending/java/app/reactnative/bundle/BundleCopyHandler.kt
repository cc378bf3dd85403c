package app.reactnative.bundle

import app.webresource.BundleResource

object BundleCopyHandler : (BundleResource) -> BundleResource? {
    override fun invoke(p1: BundleResource): BundleResource? {
        val copied = BundleManager.copyAssetBundle(p1.resourceType, p1.isDynamic == true)
        if (!copied) return null
        p1.isBuildIn = true
        p1.is7z = true
        BundleManager.saveBundle(p1)
        return p1
    }
}
