package webresource

/**
 * The bundles that still wait for their hot update, kept as JSON ("need_update_list") until
 * each one is updated and removed.
 */
class ReactBundleList(list: List<BundleInfo>) {
    val bundleList: MutableList<BundleInfo> = ArrayList(list)
}
