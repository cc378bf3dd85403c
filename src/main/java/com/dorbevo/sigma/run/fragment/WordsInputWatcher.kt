package com.dorbevo.sigma.run.fragment

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged

/** Calls onChanged with the field's text after every edit. */
fun EditText.setWordsInputWatcher(onChanged: (String) -> Unit) {
    doAfterTextChanged { onChanged(it?.toString().orEmpty()) }
}
