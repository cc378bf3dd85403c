/*
 * Reformats a phone-number EditText as the user types. Each change has its spaces stripped, is cut
 * to at most 11 characters and is regrouped 3-4-4 by formatPhone. The caret is then moved so it
 * sits after the same number of digits as before. The isFormatting flag blocks re-entry, because
 * replacing the Editable's contents calls afterTextChanged again.
 */
package app.dispatch5

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText

/**
 * 手机号输入格式化：自动在 3-4-4 分段间插入空格。
 */
class PhoneNumberFormatter(editText: EditText) : TextWatcher {

    private val editText: EditText = editText

    private var isFormatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (isFormatting) return
        isFormatting = true

        try {
            val originalText = s?.toString().orEmpty()
            // 去掉所有空格，只保留纯手机号
            val raw = originalText.replace(" ", "")
            // 最多 11 位
            val digits = raw.let { if (it.length > 11) it.substring(0, 11) else it }

            val formatted = formatPhone(digits)

            // 重新计算光标位置
            if (formatted != originalText) {
                // 计算原始光标前有几个数字
                val beforeDigits = originalText
                    .substring(0, maxOf(0, minOf(editText.selectionStart, originalText.length)))
                    .replace(" ", "")
                    .length

                // 在格式化后的文本中定位对应数字位置的光标
                val newPos = when {
                    // The caret lands after the same count of digits, skipping one space after the
                    // first group and two after the second. For example, five digits before the
                    // caret in "138 12" gives position 6, and nine digits in "138 1234 5678" gives
                    // position 11, just after the "6".
                    beforeDigits <= 3 -> minOf(beforeDigits, formatted.length)
                    beforeDigits <= 7 -> minOf(beforeDigits + 1, formatted.length)
                    else -> minOf(beforeDigits + 2, formatted.length)
                }

                s?.clear()
                s?.append(formatted)
                // Posted so the selection is set after this callback returns. newPos is clamped to
                // formatted.length, so it stays inside the new text.
                editText.post { editText.setSelection(newPos) }
            }
        } finally {
            // Cleared in finally so that an exception cannot leave formatting switched off for
            // later edits.
            isFormatting = false
        }
    }

    companion object {
        /** 将纯数字字符串格式化为 3-4-4 分段带空格 */
        fun formatPhone(phone: String): String {
            // Examples: "138" stays "138", "13812" becomes "138 12", and "13812345678" becomes
            // "138 1234 5678".
            if (phone.length <= 3) return phone
            return if (phone.length <= 7) {
                "${phone.substring(0, 3)} ${phone.substring(3)}"
            } else {
                "${phone.substring(0, 3)} ${phone.substring(3, 7)} ${phone.substring(7)}"
            }
        }
    }
}
