/*
 * Runs one viewRegistry operation (bind, unbind or unbindAll) as a Runnable. Only bind writes a
 * result: a DslMibeToResultData holding the registry's token. An unknown name sets the holder to
 * null, while unbind, unbindAll and failures leave it as it was. Every branch logs through a
 * DslLogger task, which is passed to MainThreadDispatcher.runInBackground when DslLogger.enabled
 * is set and invoked inline otherwise.
 */
package app.dsl3

import android.view.ViewGroup
import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslDebugTask
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger.DslInfoTask
import app.canvas.support.DslWarnTask
import app.canvas.support.MainThreadDispatcher
import com.lorvodex.android.sellavel.kitt.js.module.DslMibeToModule
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResultData
import com.lorvodex.android.sellavel.kitt.js.module.ImportScriptLogger
import dsl.runtime.JsCard
import dsl.runtime.ModuleBridge
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Runs one MibeTo call by name and reports through resultHolder. bindLatch is counted down even
 * on error.
 */
class MibeToTask(
  private val methodName: String,
  private val module: DslMibeToModule,
  private val container: ViewGroup,
  private val params: JSONObject,
  private val dslContext: ModuleBridge,
  private val jsCard: JsCard,
  private val resultHolder: Ref.ObjectRef<DslModuleResultData?>,
) : Runnable {
  override fun run() {
    try {
      when (methodName) {
        "bind" -> {
          // The params object is handed over as JSON text, and the returned token becomes the
          // result below.
          val token = module.viewRegistry.bind(container, params.toString())
          val infoTask = DslInfoTask(
            "DslMibeToModule",
            null,
            ImportScriptLogger(DslMibeToModule.TokenBindRequest(dslContext, jsCard, token))
          )
          // The same enabled check decides, in each branch, whether a log task is dispatched or
          // run on the spot.
          if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(infoTask)
          } else {
            infoTask.invoke()
          }
          // Set only once bind has returned, so a bind that throws leaves the holder unchanged.
          resultHolder.element = DslMibeToModule.DslMibeToResultData(token)
          val debugTask = DslDebugTask("DslMibeToModule", null, SyncBindLog(token))
          if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(debugTask)
          } else {
            debugTask.invoke()
          }
        }
        "unbind" -> {
          // No result is written for unbind, so the holder keeps whatever value it had before this
          // run.
          module.viewRegistry.unbind(container, params.toString())
          val debugTask = DslDebugTask("DslMibeToModule", null, SyncUnbindLog)
          if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(debugTask)
          } else {
            debugTask.invoke()
          }
        }
        "unbindAll" -> {
          // unbindAll ignores params entirely and calls release on the registry.
          module.viewRegistry.release()
          val debugTask = DslDebugTask("DslMibeToModule", null, SyncUnbindAllLog)
          if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(debugTask)
          } else {
            debugTask.invoke()
          }
        }
        else -> {
          val warnTask = DslWarnTask("DslMibeToModule", null, UnknownMethodLog(methodName))
          if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(warnTask)
          } else {
            warnTask.invoke()
          }
          // Clearing the holder lets the reader tell an unrecognised method apart from a completed
          // bind.
          resultHolder.element = null
        }
      }
    } catch (e: Throwable) {
      // Every Throwable is logged at error level and not rethrown, so a failure never leaves run
      // through this catch.
      val errorTask = DslErrorTask("DslMibeToModule", e, SyncErrorLog(methodName, e))
      if (DslLogger.enabled) {
        MainThreadDispatcher.runInBackground(errorTask)
      } else {
        errorTask.invoke()
      }
    } finally {
      // Runs after every branch and after any caught failure; when the module has no latch,
      // nothing is counted down.
      module.bindLatch?.countDown()
    }
  }
}
