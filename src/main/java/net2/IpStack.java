/*
 * IP stack kinds with codes; Dual's 3 is IPv4Only 1 plus IPv6Only 2.
 */
package net2;

public enum IpStack{
    Unknown(0),
    IPv4Only(1),
    IPv6Only(2),
    Dual(3);

    private final int num;

    IpStack(int i) {
        num=i;
    }

    public final int getNum() {
        return num;
    }
}
