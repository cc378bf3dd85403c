/*
 * Integer id for one notification layout, used in code by name.
 */
package com.lorvodex.batman.core;

public final class R$layout {
    public static final int batman_notification_layout = 2131558461;
}
