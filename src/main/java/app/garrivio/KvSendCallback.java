package app.garrivio;

import app.http.BaseHttpRequest;
import app.http.ResultCallback;
import app.log.AppLog;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * KV发送回调类，处理HTTP请求的成功和失败回调
 * 
 * <p>实现了OkHttp的Callback接口，用于处理KV数据发送请求的响应结果</p>
 * <p>主要功能是将HTTP响应结果转换为FileKeyValueResult对象并回调给调用方</p>
 */
public final class KvSendCallback implements Callback {
    /** 结果回调接口，用于通知调用方请求结果 */
    public final ResultCallback<? super FileKeyValueResult> callback;
    
    /** 发起请求的FileKeyValueSender实例，用于记录日志和解析结果 */
    public final BaseHttpRequest sender;
    
    /** 请求的URL地址，用于日志记录 */
    public final String url;

    /**
     * 创建一个KV发送回调实例
     * 
     * @param sender 发送器实例
     * @param url 请求的URL地址
     * @param callback 结果回调接口
     */
    public KvSendCallback(BaseHttpRequest sender, String url, ResultCallback<? super FileKeyValueResult> callback) {
        // Fields are only stored here. Every callback's log tag comes from sender.getPrimaryUrl(),
        // and parsing uses sender's Gson.
        this.sender = sender;
        this.url = url;
        this.callback = callback;
    }

    /**
     * 网络请求失败回调
     * 
     * <p>当HTTP请求失败时（网络错误、超时等），记录错误日志并通知调用方</p>
     * 
     * @param call OkHttp请求调用对象
     * @param e 失败异常信息
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // The IOException is passed to the caller unchanged, after logging it with the request
        // URL.
        AppLog.logError(sender.getPrimaryUrl(), "asyncPostRequest failed, baseUrl:" + url, e);
        callback.onFailure(e);
    }

    /**
     * 网络请求成功回调
     * 
     * <p>当HTTP请求成功返回响应时，解析响应结果并通知调用方</p>
     * <p>主要处理逻辑：</p>
     * <ul>
     *   <li>提取响应体内容</li>
     *   <li>将JSON响应解析为FileKeyValueResult对象</li>
     *   <li>通过回调接口通知调用方结果</li>
     * </ul>
     * 
     * @param call OkHttp请求调用对象
     * @param response HTTP响应对象，包含状态码、响应体等信息
     * @throws IOException 当读取响应体失败时抛出
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // No status code check is made. Any code whose body parses as FileKeyValueResult reaches
        // onSuccess.
        AppLog.logInfo(sender.getPrimaryUrl(), "onResponse, code:" + response.code() + ", response:" + response);
        String result = null;
        try {
            ResponseBody body = response.body();
            if (body != null) {
                // string() reads the whole body. An IOException here is passed to
                // callback.onFailure.
                result = body.string();
            }
            if (result == null) {
                // A missing body is parsed as an empty string. Gson returns null for empty input,
                // so onSuccess can receive null.
                result = "";
            }
            FileKeyValueResult resp = ((Gson) sender.cachedValue.getValue()).fromJson(result, FileKeyValueResult.class);
            callback.onSuccess(resp);
        } catch (Exception e) {
            // Both malformed JSON and exceptions thrown from callback.onSuccess end up here, so
            // onFailure may follow an onSuccess that threw.
            AppLog.logError(sender.getPrimaryUrl(), "asyncPostRequest, parse result failed", e);
            callback.onFailure(e);
        }
    }
}
