/*
 * Defines a fixed table of numbered error codes with their messages, used to build ErrorResult
 * values. For example, AuthResultTask reports 10002 when token decryption or JSON reading fails.
 */
package auth.oauth;

/**
 * 错误码定义
 */
public enum ErrorCode {

    EC_10001(10001, "未支持操作错误"),
    EC_10002(10002, "内部程序出错"),
    EC_10003(10003, "校验签名错误"),
    EC_10004(10004, "用户未登录"),
    EC_10005(10005, "网络无法访问"),
    EC_10006(10006, "服务返回未知错误"),
    EC_10007(10007, "用户取消操作"),
    EC_10008(10008, "未配置访问权限错误"),
    EC_10009(10009, "APPID未配置错误"),
    EC_10010(10010, "目标APP版本不支持错误"),
    EC_10011(10011, "未收到数据错误"),
    EC_10012(10012, "数据解析失败"),
    EC_10013(10013, "当前用户区域设置错误"),
    EC_10014(10014, "目标APP未安装"),
    EC_10015(10015, "参数检查错误"),
    ;

    public int code;
    public String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * 所有错误码
     *
     * @return 错误码数组
     */
    public static ErrorCode[] all() {
        // Lists all fifteen constants in declaration order, the same content as values(). A new
        // array is built on each call, so a caller may change it without affecting other callers.
        return new ErrorCode[]{EC_10001, EC_10002, EC_10003, EC_10004, EC_10005, EC_10006, EC_10007,
                EC_10008, EC_10009, EC_10010, EC_10011, EC_10012, EC_10013, EC_10014, EC_10015};
    }

    @Override
    public String toString() {
        // The output is labelled IError and shows the code and message.
        return "IError{" +
                "errorCode=" + this.code +
                ", errorMsg='" + this.message + '\'' +
                '}';
    }
}
