// Stands in for HMS Core's open-device result (not served): the ODID (open device identifier) that a query returned.
package com.huawei.hms.support.api.opendevice;

public class OdidResult {
    private final String id;

    public OdidResult(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
