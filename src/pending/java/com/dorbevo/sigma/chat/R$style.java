/*
 * Holds the integer style resource ids for two dialog themes.
 */
package com.dorbevo.sigma.chat;

public final class R$style {
    public static final int BlurDialogTheme = 2132017445;
    public static final int Theme_FullScreenDialog = 2132017790;
}
