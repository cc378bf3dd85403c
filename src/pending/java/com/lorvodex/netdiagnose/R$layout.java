/*
 * Layout resource ids. The adapter inflates netdiagnose_item_dns for every row.
 */
package com.lorvodex.netdiagnose;

public final class R$layout {
    public static final int netdiagnose_act_diagnose;
    public static final int netdiagnose_item_dns;

    static {
        netdiagnose_act_diagnose = 2131558737;
        netdiagnose_item_dns = 2131558739;
    }
}
