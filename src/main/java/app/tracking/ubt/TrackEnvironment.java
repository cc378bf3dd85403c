/*
 * Upload environment choices; the label passed to each constant's constructor is not stored.
 */
package app.tracking.ubt;

public enum TrackEnvironment {
    PROD("线上环境"),
    AUTO_TEST("自动埋点验证环境"),
    XST_TEST("参数标准化验证环境"),
    DROP("不上传");

    TrackEnvironment(String str) {
    }
}
