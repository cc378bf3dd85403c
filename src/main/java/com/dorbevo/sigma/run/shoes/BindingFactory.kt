/*
 * Builds the typed view binding for the shoe edit screen from a fragment's already-inflated view,
 * as a function object the fragment hands to its view-binding delegate. Each required child is
 * looked up by id in a fixed order. The id variable is updated before every lookup, so the first
 * lookup that fails drops through the nested checks to the error path with that id still set. A
 * binding is returned only when every lookup succeeds; otherwise a NullPointerException names the
 * missing resource.
 */
package com.dorbevo.sigma.run.shoes

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentShoeEditBinding

/**
 * Implements the one-argument function type, so an instance can be passed wherever a
 * Fragment-to-binding factory is expected; it keeps no state between calls, so one instance can be
 * reused.
 */
class BindingFactory : (Fragment) -> FragmentShoeEditBinding {
    override fun invoke(fragment: Fragment): FragmentShoeEditBinding {
        // requireView throws IllegalStateException while the fragment has no view, so this must
        // only run after the fragment's view has been created.
        val root = fragment.requireView()
        // 记录当前查找的 id，缺失时用于报错
        var id = R.id.btn_collapse
        // findChildViewById searches the root's descendants and returns null when the id is
        // absent. The declared type of each local must match the real view class in the layout, or
        // the assignment fails with a ClassCastException instead of the message below.
        val btnCollapse: TextView? = ViewBindings.findChildViewById(root, id)
        if (btnCollapse != null) {
            id = R.id.btn_save
            val btnSave: TextView? = ViewBindings.findChildViewById(root, id)
            if (btnSave != null) {
                id = R.id.et_applicable_scene
                val etApplicableScene: EditText? = ViewBindings.findChildViewById(root, id)
                if (etApplicableScene != null) {
                    id = R.id.et_brand
                    val etBrand: EditText? = ViewBindings.findChildViewById(root, id)
                    if (etBrand != null) {
                        id = R.id.et_init_km
                        val etInitKm: EditText? = ViewBindings.findChildViewById(root, id)
                        if (etInitKm != null) {
                            id = R.id.et_retire_km
                            val etRetireKm: EditText? = ViewBindings.findChildViewById(root, id)
                            if (etRetireKm != null) {
                                id = R.id.et_shoe_title
                                val etShoeTitle: EditText? = ViewBindings.findChildViewById(root, id)
                                if (etShoeTitle != null) {
                                    id = R.id.fl_nav_bar
                                    val flNavBar: FrameLayout? = ViewBindings.findChildViewById(root, id)
                                    if (flNavBar != null) {
                                        id = R.id.fl_save_area
                                        val flSaveArea: LinearLayout? = ViewBindings.findChildViewById(root, id)
                                        if (flSaveArea != null) {
                                            id = R.id.iv_close
                                            val ivClose: ImageView? = ViewBindings.findChildViewById(root, id)
                                            if (ivClose != null) {
                                                id = R.id.iv_edit_title
                                                val ivEditTitle: ImageView? = ViewBindings.findChildViewById(root, id)
                                                if (ivEditTitle != null) {
                                                    id = R.id.iv_receipt_edge
                                                    val ivReceiptEdge: ImageView? = ViewBindings.findChildViewById(root, id)
                                                    if (ivReceiptEdge != null) {
                                                        id = R.id.iv_shoe_cover
                                                        val ivShoeCover: ImageView? = ViewBindings.findChildViewById(root, id)
                                                        if (ivShoeCover != null) {
                                                            id = R.id.ll_card
                                                            val llCard: LinearLayout? = ViewBindings.findChildViewById(root, id)
                                                            if (llCard != null) {
                                                                id = R.id.ll_retake
                                                                val llRetake: LinearLayout? = ViewBindings.findChildViewById(root, id)
                                                                if (llRetake != null) {
                                                                    id = R.id.ll_reverse
                                                                    val llReverse: LinearLayout? = ViewBindings.findChildViewById(root, id)
                                                                    if (llReverse != null) {
                                                                        id = R.id.scroll_content
                                                                        val scrollContent: ScrollView? = ViewBindings.findChildViewById(root, id)
                                                                        if (scrollContent != null) {
                                                                            // The cast assumes the layout root is a
                                                                            // ConstraintLayout; any other root type throws
                                                                            // ClassCastException here. The arguments are
                                                                            // positional and must stay in the order the
                                                                            // generated binding's constructor declares them.
                                                                            return FragmentShoeEditBinding(root as ConstraintLayout, btnCollapse, btnSave, etApplicableScene, etBrand, etInitKm, etRetireKm, etShoeTitle, flNavBar, flSaveArea, ivClose, ivEditTitle, ivShoeCover, llRetake, llReverse, scrollContent)
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Here id holds the first id whose lookup returned null. For example, if btn_collapse is
        // found and btn_save is not, id was last set to R.id.btn_save, so the message names that
        // resource in its package:type/name form.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
