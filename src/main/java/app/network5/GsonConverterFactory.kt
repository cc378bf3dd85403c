/*
 * Builds Retrofit converters from a LockedHolder that onResult stores: its primary is used as Gson
 * and its secondary as a nullable list of ResponseHook. onResult must run before any converter is
 * requested, because config is lateinit and reading it earlier throws. parseAnnotations turns each
 * call's annotations into ConverterFlags, and those flags pick the converter class. Response
 * converters also receive the hooks and the flags.
 */
package app.network5

import annotations.Cached
import annotations.Monitored
import annotations.Observed
import annotations.Plain
import annotations.Traced
import app.config.AppConfigHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import config.ConverterFlags
import data.holder.HolderCallback
import data.holder.LockedHolder
import java.lang.reflect.Type
import java.util.Objects
import retrofit2.Converter
import retrofit2.Retrofit

@Suppress("UNCHECKED_CAST")
class GsonConverterFactory : HolderCallback() {
    /**
     * Its primary is cast to Gson at every use, so a primary that is not a Gson throws
     * ClassCastException when a converter is built.
     */
    lateinit var config: LockedHolder

    override fun onResult(holder: LockedHolder) {
        this.config = holder
    }

    override fun requestBodyConverter(
        type: java.lang.reflect.Type,
        parameterAnnotations: Array<Annotation>,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, okhttp3.RequestBody>? {
        val parseAnnotations = parseAnnotations(type, annotations)
        // Cached selects the TypeToken-based converter. Otherwise the type's Gson adapter is
        // resolved now, while the converter is built.
        if (parseAnnotations.cached) {
            return TypeTokenRequestConverter(config.primary as Gson, TypeToken.get(type))
        }
        return GsonRequestConverter(config.primary as Gson, (config.primary as Gson).getAdapter(TypeToken.get(type)))
    }

    override fun responseBodyConverter(
        type: java.lang.reflect.Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<okhttp3.ResponseBody, *>? {
        // String is checked first, so a String method's annotations are never parsed and no flags
        // reach this converter.
        if (type == String::class.java) {
            val secondary = config.secondary as List<ResponseHook>?
            return StringResponseConverter(
                secondary,
                config.primary as Gson
            )
        }
        val flags = parseAnnotations(type, annotations)
        // Traced is tested before Cached, so a method carrying both gets this converter.
        if (flags.traced) {
            val gson = config.primary as Gson
            val token = TypeToken.get(type)
            val secondary = config.secondary as List<ResponseHook>?
            return TypeTokenResponseConverter(
                gson,
                token,
                secondary,
                flags
            )
        }
        if (!flags.cached) {
            // Without the cold launch lab flag the adapter-based converter is used
            val coldLaunchConfig = AppConfigHolder.skynetConfig.coldLaunchConfig
            // Example: no Cached annotation and a null coldLaunchConfig give
            // GsonResponseConverter. The same method with callerGsonAdapterLabEnable true falls
            // through to AdapterResponseConverter.
            if (coldLaunchConfig == null || !coldLaunchConfig.callerGsonAdapterLabEnable) {
                val gson = config.primary as Gson
                val adapter = (config.primary as Gson).getAdapter(TypeToken.get(type))
                val secondary = config.secondary as List<ResponseHook>?
                val converterFlags = parseAnnotations(type, annotations)
                    return GsonResponseConverter(
                    gson,
                    adapter,
                    secondary,
                    converterFlags
                )
            }
        }
        val gson = config.primary as Gson
        val token = TypeToken.get(type)
        val secondary = config.secondary as List<ResponseHook>?
        val converterFlags = parseAnnotations(type, annotations)
        // Reached when Cached is present or the lab flag is on. It gets the TypeToken rather than
        // a resolved adapter.
        return AdapterResponseConverter(
            gson,
            token,
            secondary,
            converterFlags
        )
    }

    fun release() {
    }

    companion object {
        @JvmStatic
        fun parseAnnotations(
            type: java.lang.reflect.Type,
            annotations: Array<Annotation>?
        ): ConverterFlags {
            val flags = ConverterFlags()
            // A null array returns the flags as ConverterFlags' constructor leaves them.
            if (annotations != null) {
                // Each annotation sets at most one flag, so order does not matter and unknown
                // annotations are skipped.
                for (annotation in annotations) {
                    if (annotation.annotationClass == Plain::class) {
                        Objects.toString(type)
                        flags.unwrapEnvelope = false
                    } else if (annotation.annotationClass == Monitored::class) {
                        Objects.toString(type)
                        flags.fallbackDisabled = true
                    } else if (annotation.annotationClass == Cached::class) {
                        flags.cached = true
                    } else if (annotation.annotationClass == Traced::class) {
                        flags.traced = true
                    } else if (annotation.annotationClass == Observed::class) {
                        flags.observed = true
                    }
                }
            }
            return flags
        }
    }
}
