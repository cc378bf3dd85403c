/*
 * Maps a PermissionState to its name for RxJava mappings, supplies a monotonic clock, and
 * registers popups for the profile page. The file-level suppression lets the companion use
 * coroutine internals such as AbortFlowException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sigma

import android.os.SystemClock
import app.dispatch4.PopupRegistration
import app.dispatch4.PopupScene
import app.dispatch4.PopupScheduler
import app.permission2.PermissionState
import com.dorbevo.sigma.run.notification.RecoveryEffect
import io.reactivex.functions.Function
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import popup.PopupAssets

class SigmaTracker : Function<PermissionState, String>, MonotonicClock {
  override fun apply(state: PermissionState): String = state.name

  /**
   * Milliseconds since boot, unaffected by changes to the wall clock.
   */
  override fun nowMillis(): Long = SystemClock.elapsedRealtime()


  /**
   * Five interchangeable instances are exposed as static fields; none of them holds state.
   */
  companion object {
    @JvmField
    val instanceOne = SigmaTracker()
    @JvmField
    val instanceTwo = SigmaTracker()
    @JvmField
    val instanceThree = SigmaTracker()
    @JvmField
    val instanceFour = SigmaTracker()
    @JvmField
    val instanceFive = SigmaTracker()

    // Volatile, so a runner set on one thread is seen by the others; null until assigned.
    @Volatile
    @JvmField
    internal var sigmaRunner: RecoveryEffect? = null

    // Emits the value, then aborts the collecting flow
    @JvmStatic
    suspend fun emitOrAbort(collector: FlowCollector<Any?>, value: Any?): Nothing {
      // Throwing AbortFlowException after the emit stops the upstream flow, the way first-element
      // operators end collection early; the function never returns normally.
      collector.emit(value)
      throw AbortFlowException(collector)
    }

    @JvmStatic
    fun setupRnPages() {
      val profile = PopupScene.PROFILE
      // Five popups are registered, each triggered only on the profile page with autoPrepare
      // off.
      PopupScheduler.register(listOf(
          PopupRegistration(
            popupType = PopupAssets.runningRecoverPopup, pages = listOf(profile), autoPrepare = false
          ), PopupRegistration(
            popupType = PopupAssets.shareKeyContentConfirmPopup,
            pages = listOf(profile),
            autoPrepare = false
          ), PopupRegistration(
            popupType = PopupAssets.clipboardInvitePopup, pages = listOf(profile), autoPrepare = false
          ), PopupRegistration(
            popupType = PopupAssets.fragmentPopup, pages = listOf(profile), autoPrepare = false
          ), PopupRegistration(
            popupType = PopupAssets.runningNoteRecoverPopup, pages = listOf(profile), autoPrepare = false
          )
        )
      )
      val pages = setOf(profile)
      PopupScheduler.log("setAwaitRNPages")
      // Clearing first leaves the awaited set holding only the profile page, whatever it held
      // before.
      PopupScheduler.awaitPages.clear()
      PopupScheduler.awaitPages.addAll(pages)
    }
  }
}
