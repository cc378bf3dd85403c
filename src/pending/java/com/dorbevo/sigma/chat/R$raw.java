/*
 * Holds one int handle for a raw resource, read through Android's Resources APIs.
 */
package com.dorbevo.sigma.chat;

public final class R$raw {
    public static final int rubbishbin = 2131886095;
}
