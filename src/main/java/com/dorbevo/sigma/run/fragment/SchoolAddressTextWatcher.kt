/*
 * Watches one of three SchoolGameAddressFragment EditTexts, telling them apart by reference
 * identity with the fragment's binding. For that field it updates the clear icon, the counter or
 * tip, and trims text past the field's limit when validation fails. onTextChanged refreshes the
 * submit button on every edit, before afterTextChanged runs. An EditText matching none of the
 * three gets only that refresh.
 */
package com.dorbevo.sigma.run.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.lorvodex.utils.core.KeyboardUtils

class SchoolAddressTextWatcher(private val fragment: SchoolGameAddressFragment, private val editText: EditText) :
    TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        if (editable == null) {
            return
        }
        val text: String = editable.toString()
        val currentLength: Int = editable.length
        if (editText === fragment.viewBinding.edtAddressName) {
            // The clear icon and counter hide when the text is empty or whitespace, or when the
            // soft keyboard is not showing.
            val hideName: Boolean = text.trim().length == 0 || !KeyboardUtils.isSoftInputVisible(fragment.requireActivity())
            fragment.viewBinding.ivSchoolAddressNameClear.setVisibility(if (hideName) android.view.View.GONE else android.view.View.VISIBLE)
            fragment.viewBinding.tvAddressNameCount.setVisibility(if (hideName) android.view.View.GONE else android.view.View.VISIBLE)
            // Shows the characters remaining; this goes negative while over the limit, e.g. three
            // characters past NAME_MAX_LENGTH shows -3.
            fragment.viewBinding.tvAddressNameCount.setText((SchoolGameAddressFragment.NAME_MAX_LENGTH - currentLength).toString())
            // Trimming needs both a failed validateName and a length above the limit. The delete
            // edits this Editable and fires the watcher again, but that second pass sees the
            // length at the limit and deletes nothing.
            if (!fragment.validateName(text)) {
                if (currentLength > SchoolGameAddressFragment.NAME_MAX_LENGTH) {
                    editable.delete(SchoolGameAddressFragment.NAME_MAX_LENGTH, currentLength)
                    val newLength: Int = editable.length
                    // The counter is recomputed after the cut, so a trimmed field shows 0.
                    fragment.viewBinding.tvAddressNameCount.setText((SchoolGameAddressFragment.NAME_MAX_LENGTH - newLength).toString())
                }
            }
        } else if (editText === fragment.viewBinding.edtAddressPhone) {
            val hidePhone: Boolean = text.trim().length == 0 || !KeyboardUtils.isSoftInputVisible(fragment.requireActivity())
            fragment.viewBinding.ivSchoolAddressPhoneClear.setVisibility(if (hidePhone) android.view.View.GONE else android.view.View.VISIBLE)
            fragment.viewBinding.tvAddressPhoneCount.setVisibility(if (hidePhone) android.view.View.GONE else android.view.View.VISIBLE)
            // The phone counter works like the name counter: the limit minus the raw length, which
            // goes negative while over the limit.
            fragment.viewBinding.tvAddressPhoneCount.setText((SchoolGameAddressFragment.PHONE_MAX_LENGTH - currentLength).toString())
            if (!fragment.validatePhone(text, false)) {
                if (currentLength > SchoolGameAddressFragment.PHONE_MAX_LENGTH) {
                    editable.delete(SchoolGameAddressFragment.PHONE_MAX_LENGTH, currentLength)
                    val newLength: Int = editable.length
                    fragment.viewBinding.tvAddressPhoneCount.setText((SchoolGameAddressFragment.PHONE_MAX_LENGTH - newLength).toString())
                }
            }
        } else if (editText === fragment.viewBinding.edtRealAddress) {
            // The clear icon here uses the inverse condition of the other fields: it needs
            // non-blank text and a visible keyboard.
            val hasText: Boolean =
                text.trim().length > 0 && KeyboardUtils.isSoftInputVisible(fragment.requireActivity())
            // The tip only appears when the trimmed text is exactly one character, so "  a "
            // counts.
            val hasSingleChar: Boolean = hasText && text.trim().length == 1
            fragment.viewBinding.ivRealAddressClear.setVisibility(if (hasText) android.view.View.VISIBLE else android.view.View.GONE)
            fragment.viewBinding.llAddressTip.setVisibility(if (hasSingleChar) android.view.View.VISIBLE else android.view.View.GONE)
            // updateCount receives the raw length, spaces included.
            fragment.updateCount(currentLength)
            if (!fragment.validateAddress(text)) {
                if (currentLength > SchoolGameAddressFragment.ADDRESS_MAX_LENGTH) {
                    editable.delete(SchoolGameAddressFragment.ADDRESS_MAX_LENGTH, currentLength)
                    val newLength: Int = editable.length
                    fragment.updateCount(newLength)
                }
            }
        }
        return
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // This runs on each edit before afterTextChanged, and again for the edit made by any trim
        // below.
        fragment.updateSubmitButton()
        return
    }
}
