/*
 * Turns the result of a contact pick (request code 4002) into a name and a phone list, and
 * delivers them to the callback stored in pendingCallback. The launcher of the pick stores the
 * callback first. handleContactResult then reads the picked contact's row and, if the contact has
 * phone numbers, queries all phone rows for that contact id. The callback gets a map on success, a
 * failure on exceptions, and success(null) on cancel or missing data; after any of these it is
 * cleared.
 */
package app.horizon.system

import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract
import android.text.TextUtils
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.log.AppLog
import com.lorvodex.utils.XYUtilsCenter

object ContactPickerUtils {
    /**
     * This value is shared across calls: a new pick overwrites it, and it is reset to null after
     * each result with code 4002.
     */
    var pendingCallback: ResultListener2? = null

    fun handleContactResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 4002) {
            // A cancel, or a result without a contact URI, is reported as success with null rather
            // than as a failure.
            if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                try {
                    val list: MutableList<String?> = ArrayList()
                    var name: String? = ""
                    val cursor = XYUtilsCenter.getAppContext()
                        .contentResolver.query(data.data!!, null, null, null, null)
                    cursor?.use { c ->
                        if (c.moveToFirst()) {
                            // Only the first row of the picked contact is read, and name stays
                            // empty if the cursor has no rows.
                            name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                            // 尝试获取电话
                            val hasPhone = c.getString(
                                c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)
                            )
                            val contactId = c.getString(
                                c.getColumnIndex(ContactsContract.Contacts._ID)
                            )
                            // Phone rows are queried only when HAS_PHONE_NUMBER reads "1";
                            // otherwise the phone list is sent empty.
                            if ("1" == hasPhone) {
                                // 取联系人所有电话（支持多个号码）
                                val phones = XYUtilsCenter.getAppContext()
                                    .contentResolver.query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(contactId), null
                                    )
                                phones?.use { p ->
                                    if (p.moveToFirst()) {
                                        do {
                                            var number = p.getString(
                                                p.getColumnIndex(
                                                    ContactsContract.CommonDataKinds.Phone.NUMBER
                                                )
                                            )
                                            // Spaces are stripped, so "138 0000" becomes
                                            // "1380000", and any number left empty after that is
                                            // skipped.
                                            number = (number?.replace(" ", ""))
                                            if (!TextUtils.isEmpty(number)) {
                                                list.add(number)
                                            }
                                        } while (p.moveToNext())
                                    }
                                }
                            }
                        }
                    }
                    // 2.构建 Map，phone 列表写进去
                    val map = hashMapOf(
                        "name" to name, "phone" to list
                    )
                    pendingCallback?.onResult(NativeResult.success(map))
                } catch (e: Exception) {
                    AppLog.logError("XhsContactUtils", e)
                    pendingCallback?.let {
                        it.onResult(NativeResult.failure(-1, null))
                    }
                }
            } else {
                pendingCallback?.onResult(NativeResult.success(null))
            }
            pendingCallback = null
        }
    }
}
