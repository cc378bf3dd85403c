/*
 * Creates a new AppUtils from the holder's capability each time it is invoked.
 */
package sellavel.boot

import upload.AppUtils

internal class SessionStoreSupplier(
    private val holder: BottomSheetDelegate
) : Function0<Any> {
    override fun invoke(): Any {
        return AppUtils(holder.capability)
    }
}
