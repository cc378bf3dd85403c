/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * reads the data associated with one point (e.g. a session's samples).
 */
package com.samsung.android.sdk.health.data.request

class AssociatedReadRequest(val dataType: DataType, val uid: String)
