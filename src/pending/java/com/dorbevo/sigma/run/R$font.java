/*
 * Holds the integer id of the one font resource declared here.
 */
package com.dorbevo.sigma.run;

public final class R$font
{
    public static final int futura = 2131296256;
}
