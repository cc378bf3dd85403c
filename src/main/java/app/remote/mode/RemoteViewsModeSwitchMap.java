/*
 * Maps each RemoteViewsMode ordinal to a switch case number, so REMOTE_VIEWS at ordinal 0 maps to
 * 1. Any unmapped slot stays 0.
 */
package app.remote.mode;

public final class RemoteViewsModeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[RemoteViewsMode.values().length];
        try {
            // NoSuchFieldError is swallowed, so a missing constant leaves its slot at 0.
            iArr[RemoteViewsMode.REMOTE_VIEWS.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
