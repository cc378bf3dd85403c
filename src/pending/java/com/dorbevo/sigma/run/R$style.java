/*
 * Declares six int constants for style resources, so code can name BottomDialogTheme, DialogTheme
 * and the others instead of writing raw numbers.
 */
package com.dorbevo.sigma.run;

public final class R$style {
    public static final int BottomDialogTheme = 2132017446;
    public static final int CustomBottomSheetDialogTheme = 2132017464;
    public static final int DialogFragmentTheme = 2132017474;
    public static final int DialogTheme = 2132017478;
    public static final int FullScreenDialog = 2132017483;
    public static final int RunNoteImagePreviewTheme = 2132017551;
}
