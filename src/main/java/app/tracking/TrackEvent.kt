/*
 * Holds one tracker event. Its fields are public and set directly or through chained setters that
 * return the same instance. Every param method, key-first or value-first, goes through putPair
 * into attributes. Tracker.track stamps and logs the event and queues it; upload later reads id(),
 * type(), pageName(), pageId, name(), timestamp and allParams() into JSON. The nested builders are
 * plain subclasses, so a builder is the event itself.
 */
package app.tracking

import app.zalnoren.proto.EventType

/**
 * One tracker event and its builder: callers set the ids, page and element names, the event type and
 * the params, and Tracker.track reads them all. Where an event carries a second page or name beside
 * pageName and eventName, id(), pageName() and name() pick the first that is set. The key-first param
 * methods take (key, value), the value-first ones (value, key).
 */
open class TrackEvent {
    /**
     * type() returns this first; upload sends its toString() as "type".
     */
    @JvmField var eventType: EventType? = null
    @JvmField var platform: Platform? = null
    @JvmField var sourceType: SourceType? = null
    @JvmField var sampleRate: Double = 1.0
    /**
     * Set as a whole map, not through the param methods; allParams() copies it first, so an
     * attribute with the same key wins: params {a=1} with attribute a=2 gives a=2.
     */
    @JvmField var params: Map<String, *> = emptyMap<String, Any?>()
    /** Params put through the methods below, in the order they were put. */
    @JvmField val attributes: LinkedHashMap<String, Any?> = LinkedHashMap()
    /**
     * Tracker.track overwrites this with the current time, so a value set by a caller does not
     * survive tracking.
     */
    @JvmField var timestamp: Long = 0L
    @JvmField var eventId: Int = 0
    /**
     * pageName() reads this first; an empty string counts as unset there.
     */
    @JvmField var pageName: String? = null
    @JvmField var eventName: String? = null
    // Second values that some events carry beside the id, page and name above.
    @JvmField var pageIndex: Int = 0
    @JvmField var appId: Int = 0
    /**
     * A String action is name()'s last-but-one fallback; any other non-null action becomes type()
     * when eventType is null.
     */
    @JvmField var action: Any? = null
    /**
     * An Int value here can supply id(), and a String value can supply name(); other types are
     * ignored by both.
     */
    @JvmField var elementId: Any? = null
    /**
     * An Int value here can supply id() and a String value pageName(); upload also sends its
     * toString() as "pageId" whatever its type.
     */
    @JvmField var pageId: Any? = null
    /**
     * Only a String channel is used, as one of pageName()'s fallbacks.
     */
    @JvmField var channel: Any? = null
    @JvmField var source: Any? = null
    @JvmField var page: String? = null
    @JvmField var pageKey: String? = null
    @JvmField var pageInstance: String? = null
    @JvmField var category: String? = null
    @JvmField var section: String? = null
    @JvmField var module: String? = null
    @JvmField var name: String? = null
    @JvmField var pointName: String? = null
    @JvmField var eventKey: String? = null
    @JvmField var eventLabel: String? = null
    @JvmField var eventGroup: String? = null
    @JvmField var sourceGroup: String? = null
    @JvmField var showEvent: String? = null
    @JvmField var clickEvent: String? = null
    @JvmField var beanName: String? = null
    @JvmField var title: String? = null
    @JvmField var target: String? = null
    @JvmField var pageParams: String? = null
    @JvmField var scene: String? = null
    @JvmField var spm: String? = null
    @JvmField var traceId: String? = null

    /**
     * The first nonzero of eventId, pageIndex and appId wins; otherwise the first of elementId and
     * pageId that is an Int; otherwise 0. For example, eventId 0 and pageIndex 3 give 3, and all
     * three zero with elementId "x" and pageId 7 give 7.
     */
    fun id(): Int = intArrayOf(eventId, pageIndex, appId).firstOrNull { it != 0 }
        ?: listOf(elementId, pageId).firstNotNullOfOrNull { it as? Int } ?: 0

    /**
     * Null and empty values are skipped in the listed order, and the result is null when all are
     * unset. For example, pageName "" and page "home" give "home". Non-String channel or pageId
     * values drop out as null.
     */
    fun pageName(): String? = listOf(pageName, page, pageKey, pageInstance, category, channel as? String, pageId as? String, section, module).firstOrNull { !it.isNullOrEmpty() }

    /**
     * Uses the same skip rule as pageName(), starting with eventName and ending with elementId, so
     * a String elementId is used only when every other name is unset.
     */
    fun name(): String? = listOf(eventName, name, pointName, eventKey, eventLabel, beanName, eventGroup, showEvent, clickEvent, title, target, action as? String, elementId as? String).firstOrNull { !it.isNullOrEmpty() }

    /**
     * The result is null when eventType is null and action is null or a String.
     */
    fun type(): Any? = eventType ?: action?.takeIf { it !is String }

    /** The set params and the ones put, the put ones last. */
    fun allParams(): Map<String, Any?> = LinkedHashMap(params).apply { putAll(attributes) }

    /**
     * Returns the same instance, so later setter calls still change the built event.
     */
    fun build(): TrackEvent = this

    /**
     * id() checks eventId first, so a nonzero id set here wins over pageIndex and appId; setId(0)
     * lets those fallbacks apply.
     */
    fun setId(id: Int): TrackEvent = apply { this.eventId = id }

    fun setEventName(eventName: String?): TrackEvent = apply { this.eventName = eventName }

    fun setEventType(eventType: EventType?): TrackEvent = apply { this.eventType = eventType }

    fun sampleRate(sampleRate: Double): TrackEvent = apply { this.sampleRate = sampleRate }

    /**
     * A null key drops the pair without error. A null value is stored. A repeated key replaces the
     * value but keeps the key's first position in the LinkedHashMap.
     */
    private fun putPair(key: String?, value: Any?): TrackEvent = apply { if (key != null) attributes[key] = value }

    /**
     * These key-first methods differ only in name. Each accepts any value and stores it unchanged,
     * so putBoolean or putInt neither converts nor checks the value's type.
     */
    fun addParam(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun put(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun putString(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun putParam(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun addAttribute(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun putAttr(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun param(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun putAttribute(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun addProperty(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun putBoolean(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun setExtra(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun attr(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun addCommonParam(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun putExtra(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun addCommonParams(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun addExtra(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun addStringParam(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun tag(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun addEventParams(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun addEntry(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun params(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun putDouble(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun withFlag(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun eventParam(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun addBoolean(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun property(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun appendStringParam(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun putInt(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun putLong(key: String?, value: Any?): TrackEvent = putPair(key, value)
    fun putFloat(key: String?, value: Any?): TrackEvent = putPair(key, value)

    /**
     * These value-first overloads take a Number or a Boolean before the key; putInt(5, "n") stores
     * n=5, just like putInt("n", 5).
     */
    fun addParam(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun addParam(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun put(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun put(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun putParam(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun putParam(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun putInt(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun putInt(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun addAttribute(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun addAttribute(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun withParamIndex(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun withParamIndex(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun putAttr(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun putAttr(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun putLong(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun putLong(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun putAttribute(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun putAttribute(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun addIntParam(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun addIntParam(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun putExtra(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun putExtra(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun putValue(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun putValue(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun withAttribute(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun withAttribute(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun putFloat(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun putFloat(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun withPageAction(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun withPageAction(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun addIntEntry(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun addIntEntry(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun putDouble(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun putDouble(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun addLongParam(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun addLongParam(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun addNumber(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun addNumber(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun setIntAttribute(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun setIntAttribute(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun metric(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun metric(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun putLongAttr(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun putLongAttr(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun addIntProperty(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun addIntProperty(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun addFloatParam(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun addFloatParam(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    fun putBoolean(value: Number?, key: String?): TrackEvent = putPair(key, value)
    fun putBoolean(value: Boolean, key: String?): TrackEvent = putPair(key, value)
    /**
     * Only a Number overload exists for this name; a Boolean argument is not accepted here.
     */
    fun setHealthStatisticsResource(value: Number?, key: String?): TrackEvent = putPair(key, value)

    /**
     * Tracker.track logs this string. Each call rebuilds the merged param map through allParams().
     */
    override fun toString(): String = "TrackEvent(id=${id()}, page=${pageName()}, name=${name()}, type=${type()}, params=${allParams()})"

    /**
     * Builders add nothing, so setters and params chain on the builder and build() returns it as
     * the event.
     */
    class EventBuilder : TrackEvent()

    class Builder : TrackEvent()

    enum class Source { NATIVE }

    /**
     * platform and sourceType are typed by these enums, and each enum in this class has NATIVE as
     * its only constant.
     */
    enum class Platform { NATIVE }

    enum class SourceType { NATIVE }

    enum class Type { NATIVE }

    enum class Channel { NATIVE }
}
