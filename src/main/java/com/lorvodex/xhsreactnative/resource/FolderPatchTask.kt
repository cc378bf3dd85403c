/*
 * Applies a folder binary patch over dir1, dir2 and dir3 and stamps patch start and end times on
 * both the stats entry and the bundle record around it. If the patch succeeds, it calls
 * BundleManager.moveBundleDir with the resource type and dir2. It returns the raw patch result
 * paired with a flag that is true only when both the patch and the move succeed.
 */
package com.lorvodex.xhsreactnative.resource

import app.reactnative.bundle.BundleManager
import com.lorvodex.prefetch.bspatch.XyFolderPatchResult
import com.lorvodex.prefetch.external.XyFolderBsPatch
import stats.UpdateStats
import webresource.WebResource

class FolderPatchTask(
    private val statsRecord: UpdateStats?,
    private val resource: WebResource,
    private val dir1: String,
    private val dir2: String,
    private val dir3: String
) : Function0<Pair<XyFolderPatchResult, Boolean>> {
    override fun invoke(): Pair<XyFolderPatchResult, Boolean> {
        // statsRecord may be null, and then only the bundle record gets the times.
        statsRecord?.patchStartTime = System.currentTimeMillis()
        BundleRecord.BundleLookup.find(resource)?.let { record ->
            record.patchStartTime = System.currentTimeMillis()
        }
        val result = XyFolderBsPatch.folderPatch(dir1, dir2, dir3)
        BundleRecord.BundleLookup.find(resource)?.let { record ->
            record.patchEndTime = System.currentTimeMillis()
        }
        statsRecord?.patchEndTime = System.currentTimeMillis()
        val success = if (result.result) {
            BundleManager.moveBundleDir(resource.resourceType, dir2)
        } else {
            false
        }
        return Pair(result, success)
    }
}
