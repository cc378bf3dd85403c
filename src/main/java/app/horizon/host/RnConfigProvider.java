package app.horizon.host;

/**
 * 自定义框架层面的接口
 */
public interface RnConfigProvider {

    /**
     * Supplies bundle location and metadata. Only the version has a setter here.
     */
    String getPageUrl();

    /**
     * @return 匹配的路由路径
     */
    String getMatchedPath();

    /**
     * @return bundle 版本号
     */
    String getBundleVersion();

    /**
     * 设置 bundle 版本号
     */
    void setBundleVersion(String str);

    /**
     * @return bundle 路径
     */
    String getBundlePath();

    /**
     * @return bundle 名字
     */
    String getBundleIdAndType();

}
