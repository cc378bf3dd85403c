// Stands in for the MSA device-id SDK's Huawei provider (com.bun.miitmdid, not served): it keeps the ODID that
// HMS Core's open-device query hands back, so the provider can report it.
package com.bun.miitmdid.provider.huawei;

import com.huawei.hms.support.api.opendevice.OdidResult;

public class HWProvider {
    private String odid;

    /** Keeps the ODID of a successful open-device query in the provider that asked for it. */
    public static void onOdidResult(HWProvider provider, OdidResult result) {
        provider.odid = result != null ? result.getId() : null;
    }

    public String getOdid() {
        return odid;
    }
}
