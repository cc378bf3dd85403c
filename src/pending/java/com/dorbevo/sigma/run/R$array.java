/*
 * Holds the single integer id of the prize_size array resource.
 */
package com.dorbevo.sigma.run;

public final class R$array
{
    public static final int prize_size = 2130903057;
}
