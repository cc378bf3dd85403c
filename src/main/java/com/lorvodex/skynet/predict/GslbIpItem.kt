/*
 * Mutable record of one IP with its region, operator and cloud vendor; @Keep stops code shrinking
 * from removing or renaming it.
 */
package com.lorvodex.skynet.predict

import androidx.annotation.Keep

@Keep
class GslbIpItem {
    var ip: String = ""

    var region: String = ""

    var operator: String = ""

    var cloudVendor: String = ""

    override fun toString(): String {
        return "SingleIpItem(ip='$ip', region='$region', operator='$operator', cloudCompany='$cloudVendor')"
    }

}
