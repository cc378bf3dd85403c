/*
 * Tags each download with the business area that requested it. Each constant carries a fixed int
 * code from 0 to 13 in declaration order, and getScene returns it.
 */
package app.download3;

public enum BusinessScene {
    /**
     * 通用下载
     */
    COMMON(0),
    /**
     * RN相关下载
     */
    RN(1),
    /**
     * 小程序下载
     */
    MINI_PROGRAM(2),
    /**
     * 广告相关下载
     */
    ADS(3),
    /**
     * alpha相关下载
     */
    ALPHA(4),
    /**
     * capa下载
     */
    CAPA(5),
    /**
     * 增长下载
     */
    GROWTH(6),
    /**
     * infra下载
     */
    INFRA(7),
    /**
     * 地图下载
     */
    MAP(8),
    /**
     * matrix下载
     */
    MATRIX(9),
    /**
     * 媒体相关下载
     */
    MEDIA(10),
    /**
     * 搜索相关下载
     */
    SEARCH(11),
    /**
     * 社区相关下载
     */
    SOCIAL(12),
    /**
     * 交易相关下载
     */
    TRADE(13);

    /**
     * This code is what getScene returns, so COMMON gives 0 and TRADE gives 13, independent of
     * ordinal() if constants are reordered.
     */
    private final int scene;

    BusinessScene(int i) {
        this.scene = i;
    }

    public final int getScene() {
        return this.scene;
    }
}
