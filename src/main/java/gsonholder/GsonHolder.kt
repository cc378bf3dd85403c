package gsonholder

import com.google.gson.Gson

/**
 * The Gson the app's network clients share, made by the first client that needs it.
 */
object GsonHolder {
    @JvmField
    var gson: Gson? = null
}
