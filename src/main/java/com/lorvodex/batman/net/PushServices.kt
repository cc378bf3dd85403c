package com.lorvodex.batman.net

import com.lorvodex.batman.bean.CommonResultBean
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface PushServices {

    /**
     * 客户端上报推送后的反馈
     *
     * @param projectId          push so id
     * @param userId             用户 id
     * @param deviceId           设备 id
     * @param callbackType       回调类型
     * @param eventId            上次下发的 event id
     * @param callbackAt         触发回调时间戳
     * @param deviceCallbackId   上一个 push msg 的 id
     * @param token              上一个 push token
     * @param tokenType          上一个 push 类型
     * @param result             上一个 push 回调结果
     * @param failedReason       上一个 push 回调失败原因
     * @param callbackResponse   端上缓存的收到的 push 信息
     * @param extra              拓展信息备用
     */
    @FormUrlEncoded
    @POST("/api/sns/v1/feedback/client")
    fun pushFeedBack(
        @Field("event_id") eventId: String,
        @Field("user_id") userId: String?,
        @Field("project_id") projectId: String,
        @Field("device_id") deviceId: String,
        @Field("call_back_type") callbackType: Long, // 信息回调类型
        @Field("call_back_at") callbackAt: Long, // 触达或点击行为对应的时间
        @Field("device_callback_id") deviceCallbackId: String, // 客户端定义的本次打开/触达唯一标识
        @Field("token") token: String, // 本次设备 push token info
        @Field("token_type") tokenType: Int, // 本次设备 push type
        @Field("result") result: Boolean?, // 触达行为的 result
        @Field("failed_reason") failedReason: String?, // 触达失败时，对应的 failed reason
        @Field("call_back_response") callbackResponse: String?, // 记录本次下发的信息
        @Field("extra") extra: JSONObject? // extra 信息备用
    ): Observable<CommonResultBean>

    /**
     * 删除应用角标
     */
    @POST("/api/push/badge/clear")
    fun cleanBadge(): Observable<CommonResultBean>

    /**
     * 注册 push 设备
     *
     * @param projectId push so id
     * @param userId    用户 id
     * @param deviceId  设备 id
     * @param timesTamp 时间戳
     */
    @FormUrlEncoded
    @POST("/api/sns/v2/device/register")
    fun registerDeviceForPushV2(
        @Field("project_id") projectId: String,
        @Field("user_id") userId: String,
        @Field("device_id") deviceId: String,
        @Field("device_type") deviceType: String, // 设备类目
        @Field("device_plat_type") devicePlatType: String, // 平台号
        @Field("device_info") deviceInfo: String, // 设备细节信息
        @Field("build") build: String,
        @Field("tokens") tokensArray: JSONArray?,
        @Field("timestamp") timesTamp: Long
    ): Observable<CommonResultBean>

    /**
     * 注销 push 设备
     *
     * @param projectId push so id
     * @param userId    用户 id
     * @param deviceId  设备 id
     * @param timesTamp 时间戳
     */
    @DELETE("/api/sns/v1/device/revoke")
    fun unregisterDeviceForPush(
            @Query("project_id") projectId: String,
            @Query("user_id") userId: String,
            @Query("device_id") deviceId: String,
            @Query("timestamp") timesTamp: Long = System.currentTimeMillis()
    ): Observable<CommonResultBean>
}
