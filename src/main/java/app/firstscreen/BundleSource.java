/*
 * Labels where a bundle came from; getType() returns a string equal to each constant's name.
 */
package app.firstscreen;

public enum BundleSource {
    BUILD_IN("BUILD_IN"),          // 原包
    DOWN_LOAD("DOWN_LOAD"),        // 下载
    UN_KNOW("UN_KNOW");            // 其他

    private final String type;
    BundleSource(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
