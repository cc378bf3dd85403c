/*
 * Holds two int constants naming style resources, for APIs that take a style id.
 */
package com.dorbevo.sigma.connect;

public final class R$style {
    public static final int BottomSheetDialogStyle = 2132017449;
    public static final int UnsyncedReasonBottomSheetTheme = 2132017992;
}
