/*
 * Names the three startup stages of an RN page; getCode() returns a string equal to each
 * constant's name.
 */
package app.firstscreen;

public enum RnStage {
    RN_INIT("RN_INIT"),    // APP 启动阶段
    RN_CONTAINER_INIT("RN_CONTAINER_INIT"),   // 进入页面阶段
    RN_RENDER("RN_RENDER");                   // 首屏渲染阶段

    private final String code;
    RnStage(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code;
    }
}
