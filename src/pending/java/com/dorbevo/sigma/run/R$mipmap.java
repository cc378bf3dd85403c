/*
 * Int constants for four mipmap resource IDs. Each is inlined into any class that reads it.
 */
package com.dorbevo.sigma.run;

public final class R$mipmap {
    public static final int ic_launcher = 2131755008;
    public static final int icon_instrumentation = 2131755010;
    public static final int icon_map = 2131755013;
    public static final int share_web_default_img = 2131755017;
}
