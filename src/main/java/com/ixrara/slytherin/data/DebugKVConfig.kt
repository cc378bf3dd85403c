/*
 * Stores the debug values lane, testLink and isForceHttp in the key-value store named by NAME.
 * Every read or write goes through kv, which calls KeyValueStore.create again on each access. When
 * a key is unset, the getters return "" or false.
 */
package com.ixrara.slytherin.data

import app.storage.KeyValueStore

object DebugKVConfig {

    private const val NAME = "debug"

    private val kv: KeyValueStore
        get() = KeyValueStore.create(NAME)

    private const val KEY_LANE = "lane"
    private const val KEY_TEST_LINK = "test_link"
    private const val KEY_FORCE_HTTP = "force_http"

    var lane: String
        get() = kv.getString(KEY_LANE, "")
        set(value) {
            kv.putString2(KEY_LANE, value)
        }

    var testLink: String
        get() = kv.getString(KEY_TEST_LINK, "")
        set(value) {
            kv.putString2(KEY_TEST_LINK, value)
        }

    var isForceHttp: Boolean
        get() = kv.getBoolean(KEY_FORCE_HTTP, false)
        set(value) {
            kv.putBoolean2(KEY_FORCE_HTTP, value)
        }
}
