package app.horizon.host;

/**
 * 自定义框架层面的接口
 */
public interface RnConfigProvider {

    /**
     * Supplies bundle location and metadata. Only the version has a setter here.
     */
    String getBundleUrl();

    /**
     * @return 获取md5
     */
    String getBundleMd5();

    /**
     * @return bundle 版本号
     */
    String getBundleVersion2();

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
    String getBundleName();

}
