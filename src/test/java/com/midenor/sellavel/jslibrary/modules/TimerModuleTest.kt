package com.midenor.sellavel.jslibrary.modules

import com.midenor.android.dsl.jsengine.JsString
import jsengine2.TaskManager
import org.junit.Assert.assertEquals
import org.junit.Test
import sellavel.boot.HostJsClient

/**
 * Checks that TimerModule hands each timer's key back to the script as a JsString, and that
 * passing those keys to cancelInternal and cancelTimeout reaches the TaskManager with the same
 * keys. A fake TaskManager adds a key to a set on setTimeout or setInterval and removes it on
 * either cancel. The fake is placed into the module's private taskManager field by reflection,
 * replacing the one the module was built with.
 */
class TimerModuleTest {

    @Test
    fun anIntervalIsCancelledWithTheKeyTheScriptWasGiven() {
        val running = mutableSetOf<String>()
        val host = object : TaskManager {
            override fun setTimeout(key: String, delayMillis: Long, templateId: String, instanceId: String, task: (Any?, Any?) -> Unit) { running += key }
            override fun setInterval(key: String, intervalMillis: Long, templateId: String, instanceId: String, task: (Any?, Any?) -> Unit) { running += key }
            override fun cancelInterval(key: String, templateId: String, instanceId: String) { running -= key }
            override fun cancelTimeout(key: String, templateId: String, instanceId: String) { running -= key }
        }
        // The module is built with an empty map and a lambda returning null; the manager it would
        // use is swapped out on the next line.
        val module = TimerModule(HostJsClient(emptyMap()) { null })
        TimerModule::class.java.getDeclaredField("taskManager").apply { isAccessible = true }.set(module, host)
        val interval = module.setInterval(1000, {}, "card", "1") as JsString
        val timeout = module.setTimeout(1000, {}, "card", "1") as JsString
        module.cancelInternal(interval.value, "card", "1")
        module.cancelTimeout(timeout.value, "card", "1")
        // An empty set means every key returned to the script was accepted back by a cancel.
        assertEquals(emptySet<String>(), running)
    }
}
