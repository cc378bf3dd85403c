// Stand-in for the Xy prefetch SDK's folder bsdiff patcher (com.lorvodex.prefetch.external), which
// no registry serves. The SDK applies patches with a native library this host lacks, so every patch
// is refused with a reason; callers then keep the old bundle and fetch the full one.
package com.lorvodex.prefetch.external;

import com.lorvodex.prefetch.bspatch.XyFolderPatchResult;

import java.io.File;

public final class XyFolderBsPatch {
    public static final XyFolderBsPatch INSTANCE = new XyFolderBsPatch();

    private volatile String workDir;

    private XyFolderBsPatch() {
    }

    /** Keeps the folder the patcher may use for its work files. */
    public void init(String dir) {
        workDir = dir;
    }

    /** Patches oldDir with the patch at patchPath into newDir; refused here, see above. */
    public static XyFolderPatchResult folderPatch(String oldDir, String newDir, String patchPath) {
        if (oldDir == null || !new File(oldDir).isDirectory()) {
            return new XyFolderPatchResult(false, "old folder missing: " + oldDir);
        }
        if (patchPath == null || !new File(patchPath).isFile()) {
            return new XyFolderPatchResult(false, "patch missing: " + patchPath);
        }
        return new XyFolderPatchResult(false, "folder bspatch is not available on this host");
    }
}
