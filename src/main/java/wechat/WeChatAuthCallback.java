/*
 * Receives a WeChat authorization outcome as an error code, error text and code.
 */
package wechat;

// 定义回调接口
public interface WeChatAuthCallback {
    void onAuthResult(int errCode, String errStr, String code);
}
