/*
 * Collects tickFlow and, on each emission, picks which start-run prompt to show. When both stored
 * flags allow it, a bottom-sheet tip that can't be cancelled is shown, with its confirm and cancel
 * actions set on RuningTipFragment's class-level fields. Otherwise a permission guide dialog is
 * shown. Once its shown flag is true in the default KeyValueStore, later emissions on this path
 * call continueStartRun instead. If the normal show throws IllegalStateException, a second
 * fragment is added through a state-loss-tolerant commit.
 */
package app.run.listener

import action.ChipPalette
import app.log.AppLog
import app.storage.KeyValueStore
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionBiAction
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.dialog.CommonDialogFragment
import com.dorbevo.sigma.run.dialog.GuideOpenMorePermissionDialogFragment
import com.dorbevo.sigma.run.fragment.RuningTipFragment
import kotlinx.coroutines.flow.FlowCollector

class StartRunTipCollector(
    private val activity: StartRunActivity
) {
    private class RunTipEmitter(private val activity: StartRunActivity) : FlowCollector<Any> {
        override suspend fun emit(value: Any) {
            // Defaults to true, so when no value is stored the flag counts as set and the tip can
            // show.
            val hasShow = KeyValueStore.create("_global_cache")
                .getBoolean("_is_first_launch_pk_tip_", true)
            // Defaults to false, so the tip needs this flag to be stored as true.
            val hasInPKGame = KeyValueStore.create("home_config")
                .getBoolean("tab_map_key", false)
            AppLog.logWarn("StartRunActivity", "hasShow:${hasShow},hasInPKGame:${hasInPKGame}")
            if (hasShow && hasInPKGame) {
                val fragmentManager = activity.supportFragmentManager
                // Set on the class, not the instance, so each tip shown replaces the actions left
                // by an earlier one.
                RuningTipFragment.confirmAction = ChipPalette(activity, 15) as () -> Unit
                RuningTipFragment.cancelAction = StartRunSwitchTask(activity, 1) as () -> Unit
                val dialogFragment = RuningTipFragment()
                // The returned dialog is stored on the fragment so it can be made non-cancellable
                // below; a null result leaves it cancellable.
                dialogFragment.dialog = CommonDialogFragment.Launcher.show(fragmentManager, 
                    R.layout.run_school_pk_bottom_sheet_dialog_layout, 
                    dialogFragment)
                dialogFragment.dialog?.setCancelable(false)
                // Also stops a touch outside the window from finishing the activity while the tip
                // is up.
                activity.setFinishOnTouchOutside(false)
            } else {
                val kvDefault = KeyValueStore.getDefault()
                val hasShowPermissionDialog =
                    kvDefault.getBoolean("guide_open_more_permission_dialog_have_show", false)
                if (!hasShowPermissionDialog) {
                    val dismissBiAction = CollectionBiAction(activity, 4)
                    // Adapts the CollectionBiAction to a two-Int callback, so the normal dialog
                    // and the fallback dialog share the same dismiss handling.
                    val guideDismissAction: (Int, Int) -> Unit = { a, b -> dismissBiAction.invoke(a, b) }
                    // Showing a fragment on a finishing or destroyed activity is skipped, and the
                    // flag stays false, so a later emission can try again.
                    if (activity.isFinishing || activity.isDestroyed) {
                        AppLog.logWarn(
                            "StartRunActivity",
                            "Activity is finishing or destroyed, skip showing dialog"
                        )
                    } else {
                        try {
                            val permissionDialog = GuideOpenMorePermissionDialogFragment()
                            permissionDialog.dismissCallback = guideDismissAction
                            permissionDialog.show(
                                activity.supportFragmentManager,
                                "GuideOpenMorePermissionDialogFragment"
                            )
                            // Written only after show returns without throwing, so a show that
                            // fails here does not mark the guide as seen.
                            KeyValueStore.getDefault().putBoolean2("guide_open_more_permission_dialog_have_show", true)
                        } catch (e: IllegalStateException) {
                            AppLog.logWarn("StartRunActivity", "Failed to show GuideOpenMorePermissionDialog: " + e.message)
                            // show can throw IllegalStateException, for example after
                            // onSaveInstanceState, so a new fragment is built here rather than
                            // reusing the one that failed.
                            try {
                                val fallbackDialog = GuideOpenMorePermissionDialogFragment()
                                fallbackDialog.dismissCallback = guideDismissAction
                                val fragmentManager = activity.supportFragmentManager
                                // Commit allowing state loss so the dialog can still be added after onSaveInstanceState
                                try {
                                    fragmentManager.beginTransaction()
                                        .add(fallbackDialog, "GuideOpenMorePermissionDialogFragment")
                                        .commitAllowingStateLoss()
                                } catch (e3: Exception) {
                                    AppLog.logError(
                                        "GuideOpenMorePermissionDialogFragment",
                                        "Failed to show dialog: ${e3.message}"
                                    )
                                }
                                // Set even when the commit above threw, because that exception is
                                // caught and logged; only an exception outside it, caught as e2,
                                // leaves the flag unset.
                                KeyValueStore.getDefault().putBoolean2("guide_open_more_permission_dialog_have_show", true)
                            } catch (e2: Exception) {
                                AppLog.logWarn("StartRunActivity", "Failed to show dialog with showAllowingStateLoss: " + e2.message)
                            }
                        }
                    }
                } else {
                    // Reached only when the tip conditions fail and the guide has already been
                    // marked as shown.
                    activity.continueStartRun()
                }
            }
        }
    }

    suspend fun collect() {
        // Suspends for as long as tickFlow keeps emitting, and handles each value in turn on the
        // collecting coroutine.
        activity.startRunViewModel.tickFlow.collect(RunTipEmitter(activity))
    }
}
