package network2;

/**
 * 简化的网络类型枚举，只包含核心网络类型
 */
public enum NetworkType2 {

    /**
     * Wi-Fi 技术
     */
    _WIFI("_WIFI"),

    /**
     * 5G 技术
     */
    _5G("_5G"),
    
    /**
     * 4G 技术
     */
    _4G("_4G"),
    
    /**
     * 3G 技术
     */
    _3G("_3G"),
    
    /**
     * 2G 技术
     */
    _2G("_2G"),
    
    /**
     * VPN 技术
     */
    _VPN("_VPN"),
    
    /**
     * 未知网络
     */
    _UNKNOWN("_UNKNOWN");

    private final String message;

    /**
     * Each message equals the constant's name, so toString returns the same text as name().
     */
    NetworkType2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
