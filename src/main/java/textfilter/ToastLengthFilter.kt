package textfilter

import android.text.InputFilter
import android.text.Spanned
import com.hjq.toast.Toaster

/**
 * Keeps a text field to [MAX_LENGTH] characters; when typed or pasted text is cut, [toastText]
 * tells the user why.
 */
class ToastLengthFilter(private val toastText: String) : InputFilter.LengthFilter(MAX_LENGTH) {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = super.filter(source, start, end, dest, dstart, dend)
        // A null result keeps the input as typed; anything else means it was cut.
        if (result != null) {
            Toaster.showShort(toastText)
        }
        return result
    }

    companion object {
        const val MAX_LENGTH = 300
    }
}
