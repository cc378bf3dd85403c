/*
 * Wraps one MibeToManager built from the given ViewLookup. bind and unbind both expect params text
 * with a "config" object. bind converts the whole config to plain maps and lists, passes it with
 * its anchor string to the manager, and returns the token from the manager's result map. unbind
 * passes an eventType and token map to the manager's core and returns that token. release tears
 * down the core and the manager's target view.
 */
package app.mibeto.params

import android.view.View
import mibeto.MibeToManager
import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.MainThreadDispatcher
import app.view.ViewLookup
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns a JSON params string into MibeToManager calls. Failures are logged, not thrown: bind
 * returns "" and unbind returns null.
 */
class DslMibeToParamsParser(
  viewFactory: ViewLookup
) {
  /**
   * One manager per parser, shared by bind, unbind and release.
   */
  private val bindingHelper = MibeToManager(viewFactory)

  fun bind(rootView: View?, params: String): String {
    if (rootView == null) {
      val task = DslErrorTask("DslMibeToParamsParser", null, BindRootViewNullLog)
      if (DslLogger.enabled) {
        MainThreadDispatcher.runInBackground(task)
      } else {
        task.invoke()
      }
      return ""
    }
    try {
      val paramsJson = JSONObject(params)
      val configJson = paramsJson.optJSONObject("config")
      if (configJson == null) {
        val task = DslErrorTask("DslMibeToParamsParser", null, BindNoConfigLog)
        if (DslLogger.enabled) {
          MainThreadDispatcher.runInBackground(task)
        } else {
          task.invoke()
        }
        return ""
      }

      // A missing anchor is passed on as an empty string rather than causing an early return.
      val anchorKey = configJson.optString("anchor", "")
      val anchorEventType = configJson.optString("eventType", "")

      // Convert JSONObject to Map
      val configMap = configJson.toMap()

      // Call manager
      val resultMap = bindingHelper.bind(rootView, anchorKey, configMap)
      // A missing or null token gives ""; a non-String value fails the cast and lands in the catch
      // below.
      return resultMap["token"] as String? ?: ""
    } catch (e: Exception) {
      // Only Exception is caught here, unlike unbind's Throwable, so an Error thrown by the
      // manager escapes bind.
      val task = DslErrorTask("DslMibeToParamsParser", e, BindParseErrorLog(params))
      if (DslLogger.enabled) {
        MainThreadDispatcher.runInBackground(task)
      } else {
        task.invoke()
      }
      return ""
    }
  }

  object UnbindRootViewNullLog : Function0<String> {
    override fun invoke(): String = "rootView is null"
  }

  object UnbindNoConfigLog : Function0<String> {
    override fun invoke(): String = "No config found in params"
  }

  class UnbindParseErrorLog(
    private val params: String,
  ) : Function0<String> {
    override fun invoke(): String = "Failed to parse unbind params: $params"
  }

  fun unbind(rootView: View?, params: String): String? {
    if (rootView == null) {
      val task = DslErrorTask("DslMibeToParamsParser", null, UnbindRootViewNullLog)
      if (DslLogger.enabled) {
        MainThreadDispatcher.runInBackground(task)
      } else {
        task.invoke()
      }
      return null
    }
    try {
      val paramsJson = JSONObject(params)
      val configJson = paramsJson.optJSONObject("config")
      if (configJson == null) {
        val task = DslErrorTask("DslMibeToParamsParser", null, UnbindNoConfigLog)
        if (DslLogger.enabled) {
          MainThreadDispatcher.runInBackground(task)
        } else {
          task.invoke()
        }
        return null
      }

      val bindingId = configJson.optString("bindingId", "")
      val token = configJson.optString("token", "")
      val eventType = configJson.optString("eventType", "")

      // Construct the map expected by doUnbind
      val paramMap = HashMap<String, Any>()
      // Example: config {"token":"t1","eventType":"tap"} yields the map {eventType=tap, token=t1};
      // missing keys become empty strings.
      paramMap["eventType"] = eventType
      paramMap["token"] = token

      // With no core, nothing is unbound, yet the token is still returned below.
      bindingHelper.core?.doUnbind(paramMap)
      // The token read from config is returned even when empty; only rootView or parse failures
      // give null.
      return token
    } catch (e: Throwable) {
      val task = DslErrorTask("DslMibeToParamsParser", e, UnbindParseErrorLog(params))
      if (DslLogger.enabled) {
        MainThreadDispatcher.runInBackground(task)
      } else {
        task.invoke()
      }
      return null
    }
  }

  /**
   * Releases the core first, then clears and drops targetView; each step is skipped when its
   * object is null.
   */
  fun release() {
    bindingHelper.core?.doRelease()
    bindingHelper.targetView?.clear()
    bindingHelper.targetView = null
  }

  companion object {
    @JvmStatic
    fun JSONObject.toMap(): Map<String, Any?> = buildMap {
      keys().forEach { key ->
        when (val value = get(key)) {
          is JSONObject -> put(key, value.toMap())
          is JSONArray -> put(key, value.toList())
          JSONObject.NULL -> {
          }

          else -> put(key, value)
        }
      }
    }

    @JvmStatic
    fun JSONArray.toList(): List<Any?> = buildList {
      repeat(length()) { index ->
        when (val value = get(index)) {
          is JSONObject -> add(value.toMap())
          is JSONArray -> add(value.toList())
          JSONObject.NULL -> {
          }

          else -> add(value)
        }
      }
    }
  }
}
