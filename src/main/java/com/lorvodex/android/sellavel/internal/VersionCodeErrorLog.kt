/*
 * Supplies the fixed log message for a failed version code lookup.
 */
package com.lorvodex.android.sellavel.internal

class VersionCodeErrorLog : Function0<String> {
    override fun invoke(): String {
        return "get version code failed"
    }
}
