/*
 * Holds the int identifier for a single dialog theme style.
 */
package com.dorbevo.sigma.camvault;

public final class R$style {
    public static final int Theme_Photo_Filter_Progress_Dialog = 2132017870;
}
