/*
 * Serves as one focus listener for two screens, chosen by mode. Mode 0 shows or hides the clear
 * icons and counters, or the tip, of SchoolGameAddressFragment's address fields; any other mode
 * handles ShoeEditFragment's shoe title field. Both Any? fields are cast to the types the mode
 * implies on every focus change, so a mode that does not match its arguments throws
 * ClassCastException. The View passed to onFocusChange is never read; in mode 0 the field is
 * identified by etManual instead.
 */
package com.dorbevo.sigma.run.fragment

import android.view.View
import android.widget.EditText
import com.dorbevo.sigma.run.shoes.ShoeEditFragment
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent as TrackEventData
import app.tracking.TrackerFactory

class SwitchableFocusListener(
    val mode: Int, // 0: SchoolGameAddressFragment, otherwise ShoeEditFragment
    val etManual: Any?, // mode 0: the focused EditText, otherwise the ShoeEditFragment
    val targetView: Any? // mode 0: the SchoolGameAddressFragment, otherwise the wrapped listener
) : View.OnFocusChangeListener {

    /**
     * Only 0 selects the address handling; every other value, negative ones included, goes to the
     * shoe handling.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (mode) {
            0 -> onAddressFocusChange(hasFocus)
            else -> onShoeFocusChange(hasFocus)
        }
    }

    private fun onAddressFocusChange(hasFocus: Boolean) {
        val etManual = etManual as EditText
        val targetView = targetView as SchoolGameAddressFragment
        
        // etManual is compared with the three bound fields by equals; an EditText that is none of
        // them falls through with no effect.
        when (etManual) {
            targetView.viewBinding.edtAddressName -> {
                // Losing focus hides this field's clear icon and counter through hideViews;
                // gaining focus with empty text leaves them as they were.
                if (!hasFocus) {
                    targetView.hideViews(targetView.viewBinding.ivSchoolAddressNameClear, targetView.viewBinding.tvAddressNameCount)
                } else {
                    val text = etManual.text
                    if (text != null && text.isNotEmpty()) {
                        // 有内容时显示图标和箭头
                        for (view in arrayOf<View>(targetView.viewBinding.ivSchoolAddressNameClear, targetView.viewBinding.tvAddressNameCount)) {
                            view.visibility = View.VISIBLE
                        }
                    }
                }
            }

            // The phone field follows the same rules as the name field, using its own clear icon
            // and counter.
            targetView.viewBinding.edtAddressPhone -> {
                if (!hasFocus) {
                    targetView.hideViews(targetView.viewBinding.ivSchoolAddressPhoneClear, targetView.viewBinding.tvAddressPhoneCount)
                } else {
                    val text = etManual.text
                    if (text != null && text.isNotEmpty()) {
                        // 有内容时显示图标和箭头
                        for (view in arrayOf<View>(targetView.viewBinding.ivSchoolAddressPhoneClear, targetView.viewBinding.tvAddressPhoneCount)) {
                            view.visibility = View.VISIBLE
                        }
                    }
                }
            }

            targetView.viewBinding.edtRealAddress -> {
                if (!hasFocus) {
                    // For the real address, losing focus hides the clear icon and the tip layout,
                    // since this field has no counter.
                    targetView.hideViews(targetView.viewBinding.ivRealAddressClear, targetView.viewBinding.llAddressTip)
                } else {
                    val text = etManual.text
                    // Any non-empty text shows the clear icon, and a text of exactly one character
                    // also the tip; empty text leaves them as they are.
                    if (text != null && text.isNotEmpty()) {
                        // 有内容时显示图标和箭头
                        targetView.viewBinding.ivRealAddressClear.visibility = View.VISIBLE
                        if (text.length == 1) targetView.viewBinding.llAddressTip.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * While the title field has focus the title icon is hidden, and it is shown again when focus
     * is lost.
     */
    private fun onShoeFocusChange(hasFocus: Boolean) {
        val target = etManual as ShoeEditFragment
        val originalListener = targetView as View.OnFocusChangeListener
        if (hasFocus) {
            // One click event with a fixed id, page and name is sent on each gain of focus and
            // never on loss.
            TrackerFactory.getTracker().track(
                TrackEventData.EventBuilder().apply {
                    eventId = 107856
                    pageName = "edit_page"
                    eventName = "Running_Shoes_shoe_model_edit"
                    eventType = EventType.CLICK
                }
            )
            target.binding.ivEditTitle.visibility = View.GONE
        } else {
            target.binding.ivEditTitle.visibility = View.VISIBLE
        }
        // The wrapped listener runs after the icon change and always receives etShoeTitle as its
        // view, whatever view actually fired.
        originalListener.onFocusChange(target.binding.etShoeTitle, hasFocus)
    }
}
