/*
 * Two int handles for font resources, values one apart.
 */
package com.dorbevo.sigma.chat;

public final class R$font {
    public static final int futura = 2131296256;
    public static final int futura_family = 2131296257;
}
