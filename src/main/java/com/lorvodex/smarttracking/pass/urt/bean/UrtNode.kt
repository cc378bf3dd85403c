package com.lorvodex.smarttracking.pass.urt.bean

/**
 * One node of a tracked page path: its index on the path, the page id and key, the event id and
 * the node's params. UrtNodeSerializer writes it as JSON.
 */
data class UrtNode(
    val urtIndex: Int = 0,
    val pId: Int = 0,
    val pKey: String = "",
    val eventId: String = "",
    val params: Map<String, Any?> = emptyMap()
)
