/*
 * Converts CanvasNode to and from a JSON object. fromJson decodes each key listed in options with
 * its typed adapter and clears that property's bit in mask0. Afterwards it calls the constructor
 * directly when all ten defaulted keys were seen, or the cached reflective default-argument
 * constructor otherwise. The children list is decoded through a CanvasNode list adapter, so nested
 * nodes are read recursively. toJson writes all eleven properties.
 */
package com.lorvodex.android.sellavel.data

import canvas.style.EventType
import canvas.style.TypedAttributes
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CanvasNodeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CanvasNode>() {
  /**
   * Index order must match the when branches in fromJson; "dyattrs" is the only key whose spelling
   * differs from its property, dyAttrs.
   */
  private val options: Options = Options.of("id", "type", "tag", "layout", "attributes",
      "animation", "event", "track", "children", "nid", "dyattrs")

  /**
   * Serves id, type, tag and nid.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val layoutAdapter: JsonAdapter<Layout> = moshi.adapter(Layout::class.java, emptySet(),
      "layout")

  private val nodeAttributesAdapter: JsonAdapter<TypedAttributes> =
      moshi.adapter(TypedAttributes::class.java, emptySet(), "attributes")

  private val animationAdapter: JsonAdapter<Animation> = moshi.adapter(Animation::class.java,
      emptySet(), "animation")

  /**
   * Map keys arrive as JSON names and are turned into EventType by the key adapter Moshi resolves
   * for that enum-like type.
   */
  private val mapOfEventTypeActionAdapter: JsonAdapter<Map<EventType, Action?>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, EventType::class.java,
      Action::class.java), emptySet(), "event")

  /**
   * Values go through Moshi's adapter for Any, which yields plain maps, lists, strings, doubles,
   * booleans or null rather than typed objects; dyAttrs below is read the same way.
   */
  private val mapOfEventTypeAnyAdapter: JsonAdapter<Map<EventType, Any?>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, EventType::class.java,
      Any::class.java), emptySet(), "track")

  /**
   * Each element is decoded by the CanvasNode adapter Moshi resolves, so a nested children array
   * passes through fromJson once per level.
   */
  private val listOfCanvasNodeAdapter: JsonAdapter<List<CanvasNode>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CanvasNode::class.java),
      emptySet(), "children")

  private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "dyAttrs")

  /**
   * Looked up by the first fromJson call that lacks a defaulted key, then reused.
   */
  @Volatile
  private var constructorRef: Constructor<CanvasNode>? = null

  override fun fromJson(reader: JsonReader): CanvasNode {
    var _id: String? = null
    var _type: String? = null
    var _tag: String? = null
    var _layout: Layout? = null
    var _attributes: TypedAttributes? = null
    var _animation: Animation? = null
    var _event: Map<EventType, Action?>? = null
    var _track: Map<EventType, Any?>? = null
    var _children: List<CanvasNode>? = null
    var _nid: String? = null
    var _dyAttrs: Map<String, Any>? = null
    // Bit 0x1 is id; 0x2 would be type but is never cleared; 0x4 through 0x400 follow tag to
    // dyAttrs in parameter order.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          _id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0x1.inv()
        }
        // type has no default and no mask bit; its absence is only caught after the loop, by
        // missingProperty.
        1 -> _type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        2 -> {
          _tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          _layout = layoutAdapter.fromJson(reader) ?: throw Util.unexpectedNull("layout",
              "layout", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          _attributes = nodeAttributesAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("attributes", "attributes", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          _animation = animationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("animation",
              "animation", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          _event = mapOfEventTypeActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event",
              "event", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          _track = mapOfEventTypeAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("track",
              "track", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          _children = listOfCanvasNodeAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("children", "children", reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          _nid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nid", "nid", reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          _dyAttrs = mapOfStringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dyAttrs",
              "dyattrs", reader)
          mask0 = mask0 and 0x400.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2046 is -1 with 0x1 and 0x4 through 0x400 cleared (2045 is 0x7FF minus 0x2), so every
    // defaulted key was read. A node carrying only type and children leaves -1 and ~0x100 = -257
    // and goes to the reflective constructor.
    if (mask0 == -2046) {
      // Every property with a default was read: call the constructor directly.
      return CanvasNode(
          id = _id as String,
          type = _type ?: throw Util.missingProperty("type", "type", reader),
          tag = _tag as String,
          layout = _layout as Layout,
          attributes = _attributes as TypedAttributes,
          animation = _animation as Animation,
          event = _event as Map<EventType, Action?>,
          track = _track as Map<EventType, Any?>,
          children = _children as List<CanvasNode>,
          nid = _nid as String,
          dyAttrs = _dyAttrs as Map<String, Any>
      )
    }
    // Some properties were absent: the synthetic constructor fills in their defaults.
    val localConstructor: Constructor<CanvasNode> = this.constructorRef ?:
        CanvasNode::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Layout::class.java, TypedAttributes::class.java, Animation::class.java,
        Map::class.java, Map::class.java, List::class.java, String::class.java, Map::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Bits still set in mask0 tell the constructor which parameters take their defaults, so the
    // null passed for an absent map, list or object is replaced, not stored; the final null is the
    // marker argument.
    return localConstructor.newInstance(
        _id,
        _type ?: throw Util.missingProperty("type", "type", reader),
        _tag,
        _layout,
        _attributes,
        _animation,
        _event,
        _track,
        _children,
        _nid,
        _dyAttrs,
        mask0,
        null
    )
  }

  /**
   * Throws on a null node; otherwise writes every property, and children go through the list
   * adapter, so the whole subtree is serialized.
   */
  override fun toJson(writer: JsonWriter, value_: CanvasNode?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("tag")
    stringAdapter.toJson(writer, value_.tag)
    writer.name("layout")
    layoutAdapter.toJson(writer, value_.layout)
    writer.name("attributes")
    nodeAttributesAdapter.toJson(writer, value_.attributes)
    writer.name("animation")
    animationAdapter.toJson(writer, value_.animation)
    writer.name("event")
    mapOfEventTypeActionAdapter.toJson(writer, value_.event)
    writer.name("track")
    mapOfEventTypeAnyAdapter.toJson(writer, value_.track)
    writer.name("children")
    listOfCanvasNodeAdapter.toJson(writer, value_.children)
    writer.name("nid")
    stringAdapter.toJson(writer, value_.nid)
    writer.name("dyattrs")
    mapOfStringAnyAdapter.toJson(writer, value_.dyAttrs)
    writer.endObject()
  }

  /**
   * 32 is the exact length of the result: 21 + 10 + 1 characters.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CanvasNode").append(')') }
}
