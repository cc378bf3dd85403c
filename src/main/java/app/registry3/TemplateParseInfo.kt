/*
 * Data holder for a template's TokenTree map, DSL JSON text and raw map; extras stays outside
 * equals, hashCode and copy.
 */
package app.registry3

import app.expr.parse.TokenTree

data class TemplateParseInfo(
    val astNodeMap: Map<String, TokenTree> = emptyMap(),
    // 原始JSON DSL
    val templateDSLJson: String = "",
    val rawMap: Map<Any, Any> = emptyMap()
) {
    var extras: Map<String, Any>? = null
}
