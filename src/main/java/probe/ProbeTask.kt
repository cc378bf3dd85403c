/*
 * Describes one probe task, built from a name and JSON parameters, and serializes it together with
 * its result. ProbeBuilder collects the fields, and build() maps the name to a ProbeType through
 * name2probeType and requires params to be set. The typed parameter object is parsed lazily from
 * the JSON on the first read of param; probeType2Clazz picks the Gson target class, and
 * defaultParam is used when parsing throws. toJsonString assembles the name, metadata, raw params
 * and jsonResult into one JsonObject.
 */
package probe

import app.model.response.DnsParam
import app.model.response.HttpParam
import app.model.response.PingParam
import app.model.response.Revisable
import app.model.response.RevisableImpl
import app.model.response.TcpParam
import app.model.response.TraceRouteParam
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import diag.probe.ProbeType

 /**
  * The constructor is private, so instances come only from ProbeBuilder.build().
  */
 class ProbeTask private constructor(
        val probeType: ProbeType,
        val tag: String,
        val source: String,
        val target: String,
        val type: Int,
        val timeout: Int,
        private val jsonParams: JsonObject,
        var startTs: Long = 0,
        var endTs: Long = 0
) {
    private var paramOrNull: Revisable? = null
    /**
     * toJsonString embeds whichever object this holds at call time. Adding to that same object
     * shows up in JSON already returned, but assigning a new object afterwards does not.
     */
    var jsonResult: JsonObject = JsonObject()
    /**
     * Starts as the type string, and build() overwrites it with the builder's name. For an
     * unmatched name such as "foo", probeType is UNKNOWN while this stays "foo".
     */
    private var probeName: String = probeType.type

    /**
     * Parsed once, on the first read, and then cached. Later edits to the params JSON, which is
     * reachable through toJsonString, are not seen.
     */
    val param: Revisable
        get() {
            if (paramOrNull == null) {
                paramOrNull = parse(probeType2Clazz(probeType))
            }
            return paramOrNull!!
        }

    private fun parse(c: Class<out Revisable>): Revisable {
        // Falls back to the default parameters of the probe type if the JSON cannot be parsed.
        val parsed: Revisable = try {
            Gson().fromJson(jsonParams.toString(), c)
        } catch (e: Exception) {
            e.message
            // Any exception from Gson yields a fresh default of the same type, so param is still
            // usable.
            defaultParam(probeType)
        }
        return parsed
    }

    /**
     * The returned object holds params and jsonResult themselves, so it reflects later changes to
     * jsonResult; name carries the name the task was built with.
     */
    fun toJsonString(): JsonObject {
        val json = JsonObject()
        json.add("name", JsonPrimitive(this.probeName))
        json.add("tag", JsonPrimitive(this.tag))
        json.add("source", JsonPrimitive(this.source))
        json.add("target", JsonPrimitive(this.target))
        json.add("type", JsonPrimitive(this.type))
        json.add("timeout", JsonPrimitive(this.timeout))
        json.add("params", this.jsonParams)
        json.add("result", this.jsonResult)
        return json
    }

    class ProbeBuilder {
        private var name = ""
        private var tag = ""
        private var source = ""
        private var target = ""
        private var type = 0
        /**
         * Used when timeOut() is never called; the unit is not fixed here.
         */
        private var timeout = 3
        /**
         * Stays null unless param() is called; build() rejects null.
         */
        private var params: JsonObject? = null
        fun name(n: String): ProbeBuilder {
            this.name = n
            return this
        }

        fun param(e: JsonObject): ProbeBuilder {
            this.params = e
            return this
        }

        fun source(s: String): ProbeBuilder {
            this.source = s
            return this
        }

        fun tag(t: String): ProbeBuilder {
            this.tag = t
            return this
        }

        fun target(t: String): ProbeBuilder {
            this.target = t
            return this
        }

        fun type(t: Int): ProbeBuilder {
            this.type = t
            return this
        }

        fun timeOut(t: Int): ProbeBuilder {
            this.timeout = t
            return this
        }

        fun build(): ProbeTask {
            // requireNotNull throws IllegalArgumentException when param() was never called, before
            // any task exists.
            return ProbeTask(name2probeType(this.name), this.tag, this.source, this.target, this.type
                    , this.timeout, requireNotNull(this.params)).also { it.probeName = this.name }
        }

    }

    companion object {
        /**
         * Matches the name against each known type string, so a name equal to
         * ProbeType.DNS_PROBE.type gives DNS_PROBE. Any other name returns UNKNOWN after its type
         * has been set to that name.
         */
        fun name2probeType(name: String) = when (name) {
            ProbeType.HTTP_PROBE.type -> ProbeType.HTTP_PROBE
            ProbeType.DNS_PROBE.type -> ProbeType.DNS_PROBE
            ProbeType.TCP_PROBE.type -> ProbeType.TCP_PROBE
            ProbeType.PING_PROBE.type -> ProbeType.PING_PROBE
            ProbeType.TRACEROUTE_PROBE.type -> ProbeType.TRACEROUTE_PROBE
            else -> ProbeType.UNKNOWN.apply { this.type = name }
        }

        /**
         * UNKNOWN and any other unmatched type deserialize into RevisableImpl.
         */
        fun probeType2Clazz(probeType: ProbeType): Class<out Revisable> = when (probeType) {
            ProbeType.HTTP_PROBE -> HttpParam::class.java
            ProbeType.DNS_PROBE -> DnsParam::class.java
            ProbeType.TCP_PROBE -> TcpParam::class.java
            ProbeType.PING_PROBE -> PingParam::class.java
            ProbeType.TRACEROUTE_PROBE -> TraceRouteParam::class.java
            else -> RevisableImpl::class.java
        }

        /**
         * Uses the same mapping as probeType2Clazz, so a fallback has the class a successful parse
         * would have.
         */
        fun defaultParam(probeType: ProbeType): Revisable = when (probeType) {
            ProbeType.HTTP_PROBE -> HttpParam()
            ProbeType.DNS_PROBE -> DnsParam()
            ProbeType.TCP_PROBE -> TcpParam()
            ProbeType.PING_PROBE -> PingParam()
            ProbeType.TRACEROUTE_PROBE -> TraceRouteParam()
            else -> RevisableImpl()
        }
    }

}
