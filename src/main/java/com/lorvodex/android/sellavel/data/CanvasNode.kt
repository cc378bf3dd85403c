/*
 * Describes one node of a tree read from JSON: a required type plus id, tag, layout, attributes,
 * animation, event and track maps, nid, dynamic attributes and child nodes, each falling back to
 * an empty or fresh default when its key is absent.
 */
package com.lorvodex.android.sellavel.data

import canvas.style.EventType
import canvas.style.TypedAttributes
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CanvasNode(
  @Json(name = "id") val id: String = "",
  @Json(name = "type") val type: String,
  @Json(name = "tag") val tag: String = "",
  @Json(name = "layout") val layout: Layout = Layout(),
  @Json(name = "attributes") val attributes: TypedAttributes = TypedAttributes(emptyMap()),
  @Json(name = "animation") val animation: Animation = Animation(),
  @Json(name = "event") val event: Map<EventType, Action?> = emptyMap(),
  @Json(name = "track") val track: Map<EventType, Any?> = emptyMap(),
  @Json(name = "children") val children: List<CanvasNode> = emptyList(),
  @Json(name = "nid") val nid: String = "",
  @Json(name = "dyattrs") val dyAttrs: Map<String, Any> = emptyMap()
) {
  /**
   * Prints only four identifiers and never the children, so logging a node stays one short line
   * however large its subtree is.
   */
  override fun toString(): String {
    return "type=$type nid=$nid tag=$tag id=$id"
  }
}
