/*
 * Groups static helpers with a result callback. showPath builds a display URI string for an album
 * Item. getSystemProperty reads an Android system property, either by reflection or from
 * build.prop. parseJson turns a JSON string into an object of a given Type: it tries RedJson first
 * for annotated classes when redJsonEnabled is set, and otherwise or on failure it uses
 * parseJsonWithGson. The two companion flags are shared mutable state read on each parseJson call.
 * The instance itself only logs the result of an acknowledgement command.
 */
package app.salvage

import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.fragment.app.Fragment
import annotations.RedJsonParsable
import app.log.AppLog
import app.log.LogBusiness
import app.http.ResultCallback
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.MalformedJsonException
import com.dorbevo.sigma.album.api.data.Item
import com.lorvodex.redjson.RedJson
import com.lorvodex.v8runtime.utils.MiscUtils
import app.garrivio.FileKeyValueResult
import app.config4.ConfigSyncManager
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.util.Properties
import numeric.StringUtils

class SalvageHelper : ResultCallback<Any> {

    companion object {
        /**
         * Global switch; while it is false, parseJson goes straight to Gson.
         */
        @JvmField
        var redJsonEnabled = false
        /**
         * When true, a RedJsonException from the first RedJson attempt is rethrown to the caller
         * and no fallback runs.
         */
        @JvmField
        var redJsonStrict = false

        @JvmStatic
        fun showPath(item: Item): String? {
            var showPath: String? = "file://${item.path}"
            // The also block overwrites showPath with the content URI string before the blank
            // check. If that string is blank, the file path is restored on the next line;
            // otherwise the content URI is returned.
            if (ConfigSyncManager.isUseContentUri() && StringUtils.isBlank(item.fileCompat.getContentUri().toString()
                    .also { showPath = it })) {
                showPath = "file://${item.path}"
            }
            AppLog.logDebug("ImageShowPathUtils", "showPath: $showPath")
            return showPath
        }

        /**
         * On API 26 and later, calls the hidden android.os.SystemProperties.get(key, default) by
         * reflection and logs any failure, returning defaultValue. Earlier versions read
         * build.prop under the system root directory instead.
         */
        @JvmStatic
        fun getSystemProperty(key: String, defaultValue: String): String {
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> try {
                    val systemPropertiesClass = Class.forName("android.os.SystemProperties")
                    val method = systemPropertiesClass.getMethod(
                        "get",
                        String::class.java,
                        String::class.java
                    )
                    // Because get is static, the receiver given to invoke is ignored. A null or
                    // non-String result fails the cast, and the final Exception branch turns that
                    // into defaultValue.
                    method.invoke(systemPropertiesClass, key, defaultValue) as String
                } catch (e: ClassNotFoundException) {
                    AppLog.logError("SystemPropertyUtils", "SystemProperties class not found", e)
                    defaultValue
                } catch (e: NoSuchMethodException) {
                    AppLog.logError("SystemPropertyUtils", "SystemProperties get method not found", e)
                    defaultValue
                } catch (e: IllegalAccessException) {
                    AppLog.logError("SystemPropertyUtils", "Illegal access to SystemProperties", e)
                    defaultValue
                } catch (e: IllegalArgumentException) {
                    AppLog.logError("SystemPropertyUtils", "Illegal argument for SystemProperties", e)
                    defaultValue
                } catch (e: InvocationTargetException) {
                    AppLog.logError(
                        "SystemPropertyUtils",
                        "Invocation target exception for SystemProperties",
                        e
                    )
                    defaultValue
                } catch (e: Exception) {
                    AppLog.logError(
                        "SystemPropertyUtils",
                        "Unexpected error getting system property",
                        e
                    )
                    defaultValue
                }

                else -> {
                    val properties = Properties()
                    var fis: FileInputStream? = null
                    try {
                        // If opening or loading fails, properties is left empty or partly filled,
                        // and getProperty below returns defaultValue for any key it lacks.
                        fis = FileInputStream(File(Environment.getRootDirectory(), "build.prop"))
                        properties.load(fis)
                    } catch (e: Exception) {
                        AppLog.logWarn("SystemPropertyUtils", "Failed to load build.prop", e)
                    } finally {
                        try {
                            // fis is still null when the FileInputStream constructor itself threw,
                            // so the close is skipped in that case.
                            fis?.close()
                        } catch (e: IOException) {
                            AppLog.logWarn("SystemPropertyUtils", "Failed to close build.prop stream", e)
                        }
                    }
                    properties.getProperty(key, defaultValue)
                }
            }
        }

        /**
         * RedJson is tried only when redJsonEnabled is true and the raw class of type carries
         * RedJsonParsable. In every other case, and after each failed RedJson path, the result
         * comes from Gson.
         */
        @JvmStatic
        fun parseJson(gson: Gson, json: String, type: Type): Any? {
            val typeToken = TypeToken.get(type).rawType
            if(redJsonEnabled && typeToken.isAnnotationPresent(RedJsonParsable::class.java)){
                try {
                    Log.d("RedJson", "parseValueByRedJson  ${TypeToken.get(type).rawType.simpleName}   string: $json")
                    // RedJson gets only the raw class, so the type arguments of a parameterized
                    // type such as List<Foo> are not passed to it.
                    val bean = RedJson.fromJson(json,TypeToken.get(type).rawType)
                    Log.d("JsonUtil", "  success parse json by RedJson  baen: $bean")

                    return bean
                } catch (e: Exception) {

                    // In strict mode only a RedJson-specific error propagates; any other exception
                    // still takes the fallback.
                    if (redJsonStrict && e is RedJson.RedJsonException) {
                        throw e
                    }
                    try {
                        ComparisonHelper.log("RedJson","   parseValueByRedJson${type.javaClass.name} catch Unsupported type: $type, fallback to Gson")
                        // gson.toJson on a String yields a quoted, escaped JSON string literal, so
                        // this second RedJson attempt parses that literal rather than the original
                        // text.
                        val gsonData = gson.toJson(json)
                        val data = RedJson.fromJson(gsonData,TypeToken.get(type).rawType)
                        AppLog.logDebug(
                            LogBusiness.COMMON_LOG,
                            "ConfigLog >>> " + "JsonUtil",
                            " Exception after  success parse json by  RedJson  bean: $data"
                        )
                        return data

                    } catch (e: Exception) {
                        Log.i(
                            "JsonUtil",
                            "   parseValueByRedJson${type.javaClass.name} parse json by RedJson error: ${e.message}, fallback to Gson"
                        )
                        MiscUtils.logConfigError("parse json by RedJson error: ${e.message}, fallback to Gson", e)
                        return parseJsonWithGson(gson, json, type)
                    }
                }
            }
            return parseJsonWithGson(gson, json, type)
        }

        /**
         * Exceptions from parsing do not escape. The method returns the Gson result, a retry
         * result or null, and logs each failure through MiscUtils.logConfigError.
         */
        @JvmStatic
        fun parseJsonWithGson(gson: Gson, json: String, type: Type): Any? {
            try {
                return gson.fromJson(json, type)
            } catch (e: MalformedJsonException) {
                try {
                    val gsonJson = gson.toJson(json)
                    return gson.fromJson(gsonJson, type)
                } catch (ex: Exception) {
                    MiscUtils.logConfigError("parse json by type error: ${ex.message}", ex)
                    return null
                }
            } catch (e: JsonSyntaxException) {
                try {
                    val gsonJson = gson.toJson(json)
                    return gson.fromJson(gsonJson, type)
                } catch (ex: Exception) {
                    MiscUtils.logConfigError("parse json by type error: ${ex.message}", ex)
                    return null
                }
            }
            catch (ex: Exception){
                MiscUtils.logConfigError("parse json by type error: ${ex.message}", ex)
                return null
            }
        }

        /**
         * Extension on Fragment, reached through the companion. It returns the arguments entry
         * under the key mavericks:arg, or null when the fragment has no arguments or the key is
         * absent.
         */
        @JvmStatic
        fun Fragment.getMavericksArgs():Any?{
            return arguments?.get("mavericks:arg")
        }
    }

    override fun onSuccess(response: Any?) {
        // The response must be null or a FileKeyValueResult. Any other type throws
        // ClassCastException here.
        AppLog.logInfo("XYSalvage","ack command success:${response as FileKeyValueResult?}" )
    }

    /**
     * Only logs; a null exception is logged as the text null.
     */
    override fun onFailure(exception: Exception?) {
        AppLog.logInfo("XYSalvage","ack command error:${exception}" )
    }

}
