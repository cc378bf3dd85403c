/*
 * Serves typed config values from two concurrent maps. stringValues holds raw JSON strings by
 * field id, and modelValues holds ExperimentPair records whose value is JSON. getValue2 reads only
 * stringValues. getOrStore checks modelValues first, then stringValues, and otherwise serializes
 * the default into modelValues, so a later call finds it. Both getters return the default right
 * away when ConfigDefaults is in ALWAYS_RETURN_DEFAULT_VALUE mode. getAllValues flattens both maps
 * into one, and loadDefaultConfigs builds two named JSON objects.
 */
package app.config8

import android.os.Trace
import app.flags.JsMethod
import app.flags.FallbackMode
import app.config9.ConfigDefaults
import app.experiment.ExperimentPair
import app.threads.GsonProvider
import app.log.AppLog
import app.log.LogBusiness
import run.recovery.upload.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object ConfigStore {

    /**
     * These take precedence over modelValues in getAllValues, but getOrStore consults them only
     * when modelValues has no entry for the field.
     */
    @JvmField
    val stringValues = ConcurrentHashMap<String, String>()

    /**
     * getOrStore writes entries here with an empty exp, so values stored from defaults appear here
     * and never in stringValues.
     */
    @JvmField
    val modelValues = ConcurrentHashMap<String, ExperimentPair>()

    private val realtimeListener = CopyOnWriteArrayList<ConfigV2Source>()

    @Synchronized
    fun getAllValues(): HashMap<String, String> {
        val existValue = stringValues

        val resultValues = HashMap<String, String>()

        // modelValues is copied first and stringValues second, so a shared key ends with the
        // string value; for example, a->"1" here and a->"2" there yields a->"2".
        modelValues.forEach {
            resultValues[it.key] = it.value.value
        }
        existValue.forEach {
            resultValues[it.key] = it.value
        }

        // The result is a fresh HashMap, so changing it leaves both stores as they were.
        return resultValues
    }

    fun loadDefaultConfigs(): HashMap<String, JsonObject> {

        val defaultLevel = ConfigDefaults.defaultLevel

        val config1 = try {
            // Gson returns null for a null input string, so the elvis makes config1 an empty
            // JsonObject; any parse exception is logged and also yields an empty object.
            Gson().fromJson<JsonObject>(null as String?, object : TypeToken<JsonObject>() {}.type) ?: JsonObject()
        } catch (e: Exception) {
            val parseException = IOException("shequ数据解析异常：${e.message}\nnull", e)

            AppLog.logError(LogBusiness.COMMON_LOG, "ABLog >>> ", parseException)

            JsonObject()
        }


        val config2 = try {
            Gson().fromJson<JsonObject>(null as String?, object : TypeToken<JsonObject>() {}.type) ?: JsonObject()
        } catch (e: Exception) {
            val parseException = IOException("fulishe数据解析异常：${e.message}\nnull", e)

            AppLog.logError(LogBusiness.COMMON_LOG, "ABLog >>> ", parseException)

            JsonObject()
        }

        // The result maps "shequ" to config1 and "fulishe" to config2, matching the labels in
        // their error messages.
        return hashMapOf("fulishe" to config2, "shequ" to config1)
    }

    @Suppress("kotlin:S6530")
    fun <DV : Any?> getValue2(
        defaultValue: DV?,
        fieldId: String,
        type: Type,
    ): DV? {


        val defaultLevel = ConfigDefaults.defaultLevel

        // In forced-default mode, an empty trace section named after the field is opened and
        // closed, and no map is read.
        if (defaultLevel == FallbackMode.ALWAYS_RETURN_DEFAULT_VALUE) {
            Trace.beginSection("exp_record_$fieldId")
            Trace.endSection()
            return defaultValue
        }

        var valueJson = ""
        var ret = defaultValue
        var status = JsMethod.GET_VALUE
        val existValue = stringValues
        // A field absent from stringValues returns defaultValue, and a present value that
        // fromJsonByType turns into null also falls back to defaultValue.
        if (existValue.containsKey(fieldId)) {
            valueJson = if (existValue.containsKey(fieldId)) existValue[fieldId] ?: "" else ""
            @Suppress("UNCHECKED_CAST")
            ret = AppUtils.fromJsonByType<DV>(valueJson, type)
            if (ret == null) {
                status = JsMethod.GET_VALUE
                ret = defaultValue
            }
        }


        return ret
    }

    @Suppress("kotlin:S6530")
    fun <DV : Any?> getOrStore(
        defaultValue: DV?,
        fieldId: String,
        type: Type,
    ): DV? {

        val defaultLevel = ConfigDefaults.defaultLevel

        if (defaultLevel == FallbackMode.ALWAYS_RETURN_DEFAULT_VALUE) {
            Trace.beginSection("exp_record_$fieldId")
            Trace.endSection()
            return defaultValue
        }

        var valueJson: String
        var ret = defaultValue
        var status = JsMethod.GET_VALUE

        // For example, getOrStore(5, "x", intType) with no entry stores ExperimentPair("", "5")
        // and returns 5, and the next call passes "5" to fromJsonByType.
        val existValue = modelValues[fieldId]
        if (existValue != null) {
            @Suppress("UNCHECKED_CAST")
            ret = AppUtils.fromJsonByType<DV>(existValue.value, type) ?: defaultValue
        } else if (stringValues.containsKey(fieldId)) {
            @Suppress("UNCHECKED_CAST")
            ret = AppUtils.fromJsonByType<DV>(stringValues[fieldId] ?: "", type) ?: defaultValue
        } else {
            // If serialization throws, the default is returned and nothing is stored, so the next
            // call tries again.
            val json = try {
                GsonProvider.plainGson.toJson(defaultValue)
            } catch (e: Exception) {

                status = JsMethod.GET_VALUE

                return defaultValue
            }

            // An empty String default is stored as an empty string instead of Gson's quoted form,
            // which is a pair of quote characters.
            valueJson = if (defaultValue is String && defaultValue.isEmpty()) "" else json
            modelValues[fieldId] = ExperimentPair(exp = "", value = valueJson)

            status = JsMethod.GET_VALUE


        }

        // On the store path ret is still defaultValue, so the caller gets back exactly what it
        // passed.
        return ret
    }

}
