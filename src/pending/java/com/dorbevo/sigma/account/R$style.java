/*
 * Holds two style resource identifiers as compile-time int constants.
 */
package com.dorbevo.sigma.account;

public final class R$style {
    public static final int AlphaBottomSheetDialog = 2132017156;
    public static final int PhoneBindBottomSheetDialog = 2132017515;
}
