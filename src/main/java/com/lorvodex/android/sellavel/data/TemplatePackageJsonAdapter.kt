/*
 * Converts between JSON objects and TemplatePackage. fromJson matches each key against a fixed
 * option table and decodes its value into a local through a per-type delegate adapter. It also
 * records in an int mask which defaulted parameters were present. When all four are present it
 * calls the primary constructor directly; otherwise it passes the mask to a reflected
 * default-argument constructor, which is looked up once and cached, so that constructor fills in
 * the defaults. toJson writes each property back under the same keys in declaration order.
 */
package com.lorvodex.android.sellavel.data

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class TemplatePackageJsonAdapter(moshi: Moshi) : JsonAdapter<TemplatePackage>() {

    /**
     * The index order must stay in step with the when branches in fromJson and with the
     * constructor parameter order, because indices 10, 14, 16 and 17 double as the mask bit
     * numbers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "version",
            "min_android_version", "parse_type", "opts", "opts-2456", "canvasNodeOpt",
            "biz_components", "bizTeam", "bizName", "templateTags", "kitt_support_level",
            "js_config", "rpx_base", "logic_engine", "view_preload", "layout_config",
            "diff_threshold")

    /**
     * Shared by name, version, min_android_version and logic_engine. A JSON null decodes to null,
     * which fromJson rejects with unexpectedNull; the last argument is only the property name used
     * in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * Shared by parse_type, bizTeam, bizName and templateTags, all of which keep a JSON null as
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "parseType")

    /**
     * Elements are decoded by Moshi's generic Object adapter, so JSON numbers arrive as Double and
     * JSON objects as maps. Repeated elements collapse because the result is a Set.
     */
    private val nullableSetOfNullableAnyAdapter: JsonAdapter<Set<Any>?> =
            moshi.adapter(Types.newParameterizedType(Set::class.java, Any::class.java),
                    emptySet(), "opts")

    /**
     * Uses the boxed Int so that JSON null is accepted. A value such as 1.5, or a number outside
     * the Int range, makes the read throw. Shared by opts-2456, canvasNodeOpt, kitt_support_level
     * and rpx_base.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "opts2456")

    private val nullableSetOfStringAdapter: JsonAdapter<Set<String>?> =
            moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java),
                    emptySet(), "bizComponents")

    /**
     * Shared by js_config and layout_config.
     */
    private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    Any::class.java), emptySet(), "jsConfig")

    /**
     * Every map value must be an integer; a single non-integer value fails the whole read.
     */
    private val nullableMapOfStringIntAdapter: JsonAdapter<Map<String, Int>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    Int::class.javaObjectType), emptySet(), "viewPreload")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "diffThreshold")

    @Volatile
    private var constructorRef: Constructor<TemplatePackage>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TemplatePackage)"

    /**
     * Reads one JSON object. A JSON null for a required key throws as soon as it is read, while a
     * missing required key throws missingProperty only after the whole object has been consumed.
     */
    override fun fromJson(reader: JsonReader): TemplatePackage {
        var name: String? = null
        var version: String? = null
        var minAndroidVersion: String? = null
        var parseType: String? = null
        var opts: Set<Any>? = null
        var opts2456: Int? = null
        var canvasNodeOpt: Int? = null
        var bizComponents: Set<String>? = null
        var bizTeam: String? = null
        var bizName: String? = null
        var templateTags: String? = null
        var kittLevel: Int? = null
        var jsConfig: Map<String, Any>? = null
        var rpxBase: Int? = null
        var logicEngine: String? = null
        var viewPreload: Map<String, Int>? = null
        var layoutConfig: Map<String, Any>? = null
        var diffThreshold: Double? = null
        // All bits start set, meaning "use the default". Reading templateTags clears bit 10
        // (0x400), reading logic_engine clears bit 14 (0x4000), layout_config bit 16 (0x10000) and
        // diff_threshold bit 17 (0x20000), the positions of those parameters.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)
                1 -> version = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("version", "version", reader)
                2 -> minAndroidVersion = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("minAndroidVersion", "min_android_version",
                                reader)
                // For nullable properties without a default, an explicit null and an absent key
                // give the same result.
                3 -> parseType = nullableStringAdapter.fromJson(reader)
                4 -> opts = nullableSetOfNullableAnyAdapter.fromJson(reader)
                5 -> opts2456 = nullableIntAdapter.fromJson(reader)
                6 -> canvasNodeOpt = nullableIntAdapter.fromJson(reader)
                7 -> bizComponents = nullableSetOfStringAdapter.fromJson(reader)
                8 -> bizTeam = nullableStringAdapter.fromJson(reader)
                9 -> bizName = nullableStringAdapter.fromJson(reader)
                // The bit is cleared even when the value is JSON null, so an explicit null is
                // passed through rather than defaulted; for templateTags both paths give null.
                10 -> {
                    templateTags = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> kittLevel = nullableIntAdapter.fromJson(reader)
                12 -> jsConfig = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
                13 -> rpxBase = nullableIntAdapter.fromJson(reader)
                14 -> {
                    // Unlike the other defaulted properties, an explicit null here throws instead
                    // of falling back to the default, because logicEngine is non-null.
                    logicEngine = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("logicEngine", "logic_engine", reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> viewPreload = nullableMapOfStringIntAdapter.fromJson(reader)
                16 -> {
                    layoutConfig = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    diffThreshold = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                else -> {
                    // selectName returns -1 without consuming an unknown name, so the name and its
                    // value are both skipped to move to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All defaulted properties were read, so the primary constructor is enough
        if (mask0 == 0xfffcbbff.toInt()) {
            // Example: with all four defaulted keys present, mask0 is -1 with 0x400, 0x4000,
            // 0x10000 and 0x20000 cleared, which is 0xfffcbbff. Leaving out logic_engine keeps
            // 0x4000 set, giving 0xfffcfbff and the else branch. The cast on logicEngine holds
            // because bit 14 is only cleared after a non-null read.
            return TemplatePackage(
                    name = name ?: throw Util.missingProperty("name", "name", reader),
                    version = version ?: throw Util.missingProperty("version", "version", reader),
                    minAndroidVersion = minAndroidVersion ?: throw
                    Util.missingProperty("minAndroidVersion", "min_android_version", reader),
                    parseType = parseType,
                    opts = opts,
                    opts2456 = opts2456,
                    canvasNodeOpt = canvasNodeOpt,
                    bizComponents = bizComponents,
                    bizTeam = bizTeam,
                    bizName = bizName,
                    templateTags = templateTags,
                    kittLevel = kittLevel,
                    jsConfig = jsConfig,
                    rpxBase = rpxBase,
                    logicEngine = logicEngine as String,
                    viewPreload = viewPreload,
                    layoutConfig = layoutConfig,
                    diffThreshold = diffThreshold
            )
        } else {
            // At least one defaulted key was missing, so this uses the synthetic constructor
            // Kotlin emits for default arguments. It takes the 18 declared parameters, then the
            // int mask, then a marker argument passed as null.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TemplatePackage> = constructorRef ?:
            TemplatePackage::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, Set::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType, Set::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType, Map::class.java, Int::class.javaObjectType,
                    String::class.java, Map::class.java, Map::class.java,
                    Double::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Set bits in mask0 make the constructor substitute the defaults ("" for logicEngine,
            // null for templateTags, layoutConfig and diffThreshold) for the nulls passed here. Required properties are still
            // checked before the call.
            return localConstructor.newInstance(name ?:
            throw Util.missingProperty("name", "name", reader), version ?:
            throw Util.missingProperty("version", "version", reader), minAndroidVersion ?:
            throw Util.missingProperty("minAndroidVersion", "min_android_version",
                    reader), parseType, opts, opts2456, canvasNodeOpt, bizComponents,
                    bizTeam, bizName, templateTags, kittLevel, jsConfig, rpxBase,
                    logicEngine, viewPreload, layoutConfig, diffThreshold, mask0, null)
        }
    }

    /**
     * Writes all 18 keys in declaration order. Moshi's JsonWriter drops a name whose value is null
     * unless serializeNulls is enabled, so null properties normally do not appear in the output.
     */
    override fun toJson(writer: JsonWriter, value: TemplatePackage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("min_android_version")
        stringAdapter.toJson(writer, value.minAndroidVersion)
        writer.name("parse_type")
        nullableStringAdapter.toJson(writer, value.parseType)
        writer.name("opts")
        nullableSetOfNullableAnyAdapter.toJson(writer, value.opts)
        writer.name("opts-2456")
        nullableIntAdapter.toJson(writer, value.opts2456)
        writer.name("canvasNodeOpt")
        nullableIntAdapter.toJson(writer, value.canvasNodeOpt)
        writer.name("biz_components")
        nullableSetOfStringAdapter.toJson(writer, value.bizComponents)
        writer.name("bizTeam")
        nullableStringAdapter.toJson(writer, value.bizTeam)
        writer.name("bizName")
        nullableStringAdapter.toJson(writer, value.bizName)
        writer.name("templateTags")
        nullableStringAdapter.toJson(writer, value.templateTags)
        writer.name("kitt_support_level")
        nullableIntAdapter.toJson(writer, value.kittLevel)
        writer.name("js_config")
        nullableMapOfStringNullableAnyAdapter.toJson(writer, value.jsConfig)
        writer.name("rpx_base")
        nullableIntAdapter.toJson(writer, value.rpxBase)
        writer.name("logic_engine")
        // logicEngine is non-null, so logic_engine is written every time, whether its value was
        // read or defaulted.
        stringAdapter.toJson(writer, value.logicEngine)
        writer.name("view_preload")
        nullableMapOfStringIntAdapter.toJson(writer, value.viewPreload)
        writer.name("layout_config")
        nullableMapOfStringNullableAnyAdapter.toJson(writer, value.layoutConfig)
        writer.name("diff_threshold")
        nullableDoubleAdapter.toJson(writer, value.diffThreshold)
        writer.endObject()
    }
}
