/*
 * Builds an ActivityStartRunBinding for an activity whose content view is already set, finding
 * each required view by id instead of inflating a layout. The owner is cast to ComponentActivity
 * and its content view is found through ContentViewFinder. The code then searches, in nested
 * order, four containers, the included running-operation panel and its six children, the close
 * icon and the placeholder. The panel's views first form a LayoutRunningOperationBinding, which
 * goes into the outer binding. On the first lookup that returns null, a NullPointerException names
 * that view's resource.
 */
package com.dorbevo.sigma.run.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ActivityStartRunBinding
import com.dorbevo.sigma.run.databinding.LayoutRunningOperationBinding
import com.dorbevo.sigma.run.widget.StopProgressBar
import ui.viewbinding.ContentViewFinder

class ViewBindingFactory : (Any?) -> Any? {
    override fun invoke(owner: Any?): Any? {
        // The owner must be a ComponentActivity; any other object, or null, makes the cast fail
        // before any lookup.
        val contentView = with(ContentViewFinder) { (owner as ComponentActivity).findContentView() }
        // id always holds the top-level id being searched, so the final throw names the one that
        // came back null. For example, if fl_container and fl_map_container are found but
        // fl_top_bar is not, the message names fl_top_bar.
        var id = R.id.fl_container
        val fragmentContainer = ViewBindings.findChildViewById<FrameLayout>(contentView, id)
        if (fragmentContainer != null) {
            id = R.id.fl_map_container
            val mapContainer = ViewBindings.findChildViewById<FrameLayout>(contentView, id)
            if (mapContainer != null) {
                id = R.id.fl_top_bar
                val topBarContainer = ViewBindings.findChildViewById<FrameLayout>(contentView, id)
                if (topBarContainer != null) {
                    id = R.id.ic_running_operation
                    val operationView = ViewBindings.findChildViewById<View>(contentView, id)
                    if (operationView != null) {
                        // The panel's children are searched inside operationView with their own
                        // childId, so a missing child is reported by the inner throw rather than
                        // the outer one.
                        var childId = R.id.fl_start
                        val flStart = ViewBindings.findChildViewById<FrameLayout>(operationView, childId)
                        if (flStart != null) {
                            childId = R.id.iv_camera
                            val ivCamera = ViewBindings.findChildViewById<ImageView>(operationView, childId)
                            if (ivCamera != null) {
                                childId = R.id.iv_change_mode
                                val ivChangeMode = ViewBindings.findChildViewById<ImageView>(operationView, childId)
                                if (ivChangeMode != null) {
                                    childId = R.id.iv_pause
                                    val ivPause = ViewBindings.findChildViewById<ImageView>(operationView, childId)
                                    if (ivPause != null) {
                                        childId = R.id.iv_start
                                        val ivStart = ViewBindings.findChildViewById<ImageView>(operationView, childId)
                                        if (ivStart != null) {
                                            childId = R.id.pb_stop
                                            val pbStop = ViewBindings.findChildViewById<StopProgressBar>(operationView, childId)
                                            if (pbStop != null) {
                                                // Both roots are cast to ConstraintLayout, so a
                                                // layout whose operation panel or content root is
                                                // another view type fails with a cast error, not
                                                // with the missing-view message.
                                                val operationIcon = LayoutRunningOperationBinding(
                                                    operationView as ConstraintLayout,
                                                    flStart, ivCamera, ivChangeMode, ivPause, ivStart, pbStop
                                                )
                                                // The last two lookups go back to contentView and
                                                // reuse id.
                                                id = R.id.iv_close
                                                val ivClose = ViewBindings.findChildViewById<ImageView>(contentView, id)
                                                if (ivClose != null) {
                                                    id = R.id.placeholder
                                                    val placeholder = ViewBindings.findChildViewById<ImageView>(contentView, id)
                                                    if (placeholder != null) {
                                                        // Returned only when all twelve lookups succeeded.
                                                        return ActivityStartRunBinding(
                                                            contentView as ConstraintLayout,
                                                            fragmentContainer, mapContainer, topBarContainer, operationIcon, ivClose, placeholder
                                                        )
                                                    }
                                                }
                                                // Reached only when iv_close or the placeholder is
                                                // missing after every other view was found.
                                                val resourceName = contentView.resources.getResourceName(id)
                                                throw NullPointerException("Missing required view with ID: " + resourceName)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        val resourceName = operationView.resources.getResourceName(childId)
                        throw NullPointerException("Missing required view with ID: " + resourceName)
                    }
                }
            }
        }
        // Reached when one of the four top-level lookups, fl_container through
        // ic_running_operation, returns null.
        val resourceName = contentView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
