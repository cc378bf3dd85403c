/*
 * Int constants for raw resource IDs. Each is a compile-time constant copied into reading classes
 * when they compile, and the values rise strictly in name order, so no two share an ID.
 */
package com.dorbevo.sigma.run;

public final class R$raw {
    public static final int dang = 2131886080;
    public static final int dong = 2131886081;
    public static final int dongdang = 2131886082;
    public static final int medal_glow = 2131886085;
    public static final int metronome_120bpm_8beats = 2131886086;
    public static final int metronome_130bpm_8beats = 2131886087;
    public static final int metronome_140bpm_8beats = 2131886088;
    public static final int metronome_150bpm_8beats = 2131886089;
    public static final int metronome_160bpm_8beats = 2131886090;
    public static final int metronome_170bpm_8beats = 2131886091;
    public static final int metronome_180bpm_8beats = 2131886092;
}
