package env

import app.storage.KeyValueStore

/**
 * The environment the API hosts are chosen by, from the "env" value of the "host_setting" store
 * (set by the debug host picker): 1 for "beta", 2 for "sit", 0 (production) otherwise. Read on
 * every access, so a switch takes effect on the next client build.
 */
object EnvConfig {
    @JvmStatic
    val BUILD_TYPE: Int
        get() = when (KeyValueStore.create("host_setting").getString("env", "")) {
            "beta" -> 1
            "sit" -> 2
            else -> 0
        }
}
