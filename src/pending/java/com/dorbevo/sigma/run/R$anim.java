/*
 * Holds integer ids for the page enter and pop fade animations and a no_anim entry, each a
 * compile-time constant.
 */
package com.dorbevo.sigma.run;

public final class R$anim
{
    public static final int instrumentation_page_enter_fade_in = 2130772009;
    public static final int instrumentation_page_enter_fade_out = 2130772010;
    public static final int instrumentation_page_pop_fade_in = 2130772011;
    public static final int instrumentation_page_pop_fade_out = 2130772012;
    public static final int no_anim = 2130772031;
}
