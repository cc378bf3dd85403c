// Stand-in for the Xy prefetch SDK's folder-patch result (com.lorvodex.prefetch.bspatch), which no
// registry serves: whether the patch was applied and, if not, why.
package com.lorvodex.prefetch.bspatch;

public final class XyFolderPatchResult {
    private final boolean result;
    private final String errMsg;

    public XyFolderPatchResult(boolean result, String errMsg) {
        this.result = result;
        this.errMsg = errMsg;
    }

    public boolean getResult() {
        return result;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
