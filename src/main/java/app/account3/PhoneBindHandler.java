/*
 * Declares phone binding: an optional prefetch, and a dialog that reports back through success or
 * cancel callbacks.
 */
package app.account3;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface PhoneBindHandler {
    void prefetchForBindIfNeeded();

    void showPhoneBindDialog(FragmentActivity activity, ChatType isSigChat, String text, Function0<Unit> onSuccess, Function0<Unit> onCancel);
}
