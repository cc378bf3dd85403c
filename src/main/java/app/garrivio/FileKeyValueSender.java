/*
 * Sends one value for a file id to a remote key-value storage endpoint as an asynchronous JSON
 * POST through OkHttp. sendValue appends the path and file id to resolveUrl(), fills an ordered
 * parameter map and builds the request with buildPostRequest. It then enqueues the call with a
 * KvSendCallback, which parses the reply and reports to the ResultCallback. The constructor passes
 * the OkHttpClient to the base class, and sendValue later uses it through this.client.
 */
package app.garrivio;

import app.http.BaseHttpRequest;
import app.http.ResultCallback;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 文件键值对发送器
 * 
 * <p>继承自BaseHttpRequest，专门用于向指定的API接口发送文件和键值对数据</p>
 * <p>主要功能：</p>
 * <ul>
 *   <li>使用JSON格式发送POST请求</li>
 *   <li>异步发送请求，不阻塞调用线程</li>
 *   <li>自动解析响应结果并通过回调通知调用方</li>
 * </ul>
 */
public final class FileKeyValueSender extends BaseHttpRequest {
    /**
     * 创建文件键值对发送器实例
     * 
     * @param client OkHttp客户端实例，用于发送网络请求
     */
    public FileKeyValueSender(OkHttpClient client) {
        // The base class must receive the client first, because sendValue reads it from
        // this.client.
        super(client);
        // This value is a plain name, not an address; KvSendCallback passes getPrimaryUrl() as the
        // first argument of its log calls.
        this.primaryUrl = "FileKeyValueSender";
        this.fallbackUrl = "https://kv.example";
        this.alternateUrl = "https://kv.sit.example";
    }

    /**
     * 构建HTTP请求表单体
     * 
     * <p>将参数Map转换为JSON格式的请求体</p>
     * <p>使用Gson将Map对象序列化为JSON字符串</p>
     * <p>创建MediaType为"application/json"的RequestBody对象</p>
     *
     * @param params 请求参数Map，包含需要发送的所有参数
     * @return JSON格式的RequestBody对象
     */
    @Override
    public final RequestBody buildFormBody(Map<String, String> params) {
        // The shared Gson instance comes from the base class's cachedValue. Because sendValue
        // passes a LinkedHashMap, the JSON keys come out in insertion order.
        String json = ((Gson) cachedValue.getValue()).toJson(params);
        // No charset is given in the media type, so OkHttp encodes the string as UTF-8.
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    /**
     * 发送文件键值对数据到服务器
     * 
     * <p>将指定的键值对数据发送到服务器的KV存储接口</p>
     * <p>请求参数包含appId、platform、value、sdkVersion和fileId</p>
     * <p>使用异步方式发送请求，不会阻塞调用线程</p>
     *
     * @param appId 应用ID
     * @param fileId 文件ID
     * @param value 要存储的值
     * @param callback 结果回调接口，用于处理请求结果
     */
    public final void sendValue(String appId, String fileId, String value, ResultCallback callback) {
        // 构建完整的请求URL
        String apiUrl = resolveUrl() + "/storage/api/v1/kv/" + fileId;

        // 构建请求参数Map
        Map<String, String> params = new LinkedHashMap<>();
        // fileId appears twice, in the URL path and again in the JSON body.
        params.put("appId", appId);
        params.put("platform", "Android");
        params.put("value", value);
        params.put("sdkVersion", "0.0.35");
        params.put("fileId", fileId);

        // 构建HTTP请求对象
        Request request = buildPostRequest(apiUrl, params);
        
        // 异步发送请求，并传入回调处理器
        this.client.newCall(request).enqueue(new KvSendCallback(this, apiUrl, callback));
    }
}
