package bundle;

import app.horizon.host.RnPageView;

/**
 * RN Bundle 宿主接口
 */
public interface ReactBundleHost {
    /**
     * 获取 Bundle 类型
     */
    String getBundleType();

    /**
     * 获取 Bundle 版本
     */
    String getBundleVersion();

    /**
     * 获取 RN 链路追踪器
     */
    Object getRNChainTracker();

    void clearChain();

    void onBundleLoaded(RnPageView rnPageView, String bundle_type, String bundle_version);

    void onBundleEvent(String bundle_type, String bundle_version, String event);

    /**
     * The meaning of flag is not given here.
     */
    void onBundleUpdate(String bundleType, String bundleVersion, String detail, boolean flag);

    /**
     * Only a message is passed, with no bundle type or version.
     */
    void onBundleError(String message);
}
