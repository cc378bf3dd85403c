// Stands in for the MSA device-id SDK's id supplier (com.bun.miitmdid, not served): the ids the
// SDK read from the device. This stand-in reads none, so all three stay null.
package com.bun.miitmdid.pojo

class IdSupplierImpl {
    var oaid: String? = null
    var vaid: String? = null
    var aaid: String? = null
}
