package app.threads

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import runtime.Lazy2

/**
 * Shared, lazily created Gson instances.
 */
object GsonProvider {
    // Plain Gson instance.
    private val plainGsonLazy: Lazy2<Gson> = Lazy2 { Gson() }

    /**
     * Created on the first read of plainGson, and every later read returns that same instance.
     */
    val plainGson: Gson
        get() = plainGsonLazy.value

    // Pretty-printing Gson instance.
    private val prettyGsonLazy: Lazy2<Gson> = Lazy2 {
        GsonBuilder()
            .setPrettyPrinting()
            .create()
    }

    // Pretty-printing Gson instances that only handle fields marked with @Expose.
    private val prettyGsonLazy2: Lazy2<Gson> = Lazy2 {
        GsonBuilder()
            .setPrettyPrinting()
            .excludeFieldsWithoutExposeAnnotation()
            .create()
    }

    private val plainGsonLazy2: Lazy2<Gson> = Lazy2 {
        GsonBuilder()
            .setPrettyPrinting()
            .excludeFieldsWithoutExposeAnnotation()
            .create()
    }

    /**
     * Built on the first read, and every caller then shares that single pretty-printing instance.
     */
    val prettyGson: Gson
        get() = prettyGsonLazy.value
}
