/*
 * Holds one snapshot of network state in mutable public fields with placeholder defaults. toString
 * renders it in a fixed log format in which several entries always print as null or false rather
 * than being read from the object.
 */
package network2;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 简化的网络信息类，提供基本的网络状态信息
 */
public final class NetworkInfo2 {

    // DNS信息
    public String dnsDomains = "";

    /**
     * Defaults to an empty string, so an unset value prints as '' in toString rather than null.
     */
    public String dnsIps = "";

    // 网络类型信息
    public int networkType = -1;
    /**
     * -1 stands for "not set", matching networkType.
     */
    public int networkSubType = -1;

    // IP栈支持
    public final CopyOnWriteArraySet<Object> supportIpStacks = new CopyOnWriteArraySet<Object>();

    public String ifName = "";

    // WiFi特定信息
    public String ssid = "unknown";

    // 简化的类型标识
    public NetworkType2 simpleType = NetworkType2._UNKNOWN;

    /**
     * The output is labelled XYNetworkInfo, and simpleType prints through NetworkType2.toString,
     * for example xySimpleType=_WIFI.
     */
    @Override
    public final String toString() {
        return "XYNetworkInfo(isAvailable=null, isConnected=null"
            + ", dnsDomains='" + dnsDomains + '\''
            + ", dnsIps='" + dnsIps + '\''
            + ", networkTypeName=null, networkSubTypeName=null"
            + ", networkType=" + networkType
            + ", networkSubType=" + networkSubType
            + ", httpProxyInfo=null"
            + ", supportIpStacks=" + supportIpStacks
            + ", haveGlobalIpv6=false"
            + ", ifName='" + ifName + '\''
            + ", ssid='" + ssid + '\''
            + ", isWifiEnable=null"
            + ", xySimpleType=" + simpleType
            + ", internetCapability=null"
            + ")";
    }
}
