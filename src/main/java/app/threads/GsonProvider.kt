package app.threads

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Shared, lazily created Gson instances.
 */
object GsonProvider {
    // Plain Gson instance.
    private val plainGsonLazy: Lazy<Gson> = lazy { Gson() }

    /**
     * Created on the first read of plainGson, and every later read returns that same instance.
     */
    @JvmStatic
    val plainGson: Gson
        get() = plainGsonLazy.value

    // Pretty-printing Gson instance.
    private val prettyGsonLazy: Lazy<Gson> = lazy {
        GsonBuilder()
            .setPrettyPrinting()
            .create()
    }

    // Pretty-printing Gson instances that only handle fields marked with @Expose.
    private val prettyGsonLazy2: Lazy<Gson> = lazy {
        GsonBuilder()
            .setPrettyPrinting()
            .excludeFieldsWithoutExposeAnnotation()
            .create()
    }

    private val plainGsonLazy2: Lazy<Gson> = lazy {
        GsonBuilder()
            .setPrettyPrinting()
            .excludeFieldsWithoutExposeAnnotation()
            .create()
    }

    /**
     * Built on the first read, and every caller then shares that single pretty-printing instance.
     */
    @JvmStatic
    val prettyGson: Gson
        get() = prettyGsonLazy.value
}
