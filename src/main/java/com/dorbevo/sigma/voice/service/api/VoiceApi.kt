package com.dorbevo.sigma.voice.service.api

import broadcast3.PreRunInfoResponse
import broadcast3.RealtimeRunningResponse
import com.dorbevo.sigma.voice.service.bean.response.BroadcastConfigResponse
import app.response.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import app.running.BroadcastContentRequest
import app.running.RealtimeRunningRequest

/**
 * 语音播报服务API接口定义
 */
interface VoiceApi {
    
    /**
     * 获取播报配置
     * GET /sport/broadcast/config
     * 
     * @return 播报配置信息，包含播报内容、规则、TTS配置等
     */
    @GET("/sport/broadcast/config")
    suspend fun getBroadcastConfig(): BaseResponse<BroadcastConfigResponse>
    
    /**
     * 获取预跑信息
     * GET /sport/pre/run/info
     * 
     * @return 预跑信息
     */
    @GET("/sport/pre/run/info")
    suspend fun getPreRunInfo(): BaseResponse<PreRunInfoResponse>
    
    /**
     * 上报实时跑步数据
     * POST /quidd/sport/running/realtime
     * 
     * @param request 实时跑步上报请求
     * @return 上报结果
     */
    @POST("/quidd/sport/running/realtime")
    suspend fun reportRealtimeRunning(@Body request: RealtimeRunningRequest): BaseResponse<RealtimeRunningResponse>
    
    /**
     * 获取播报内容
     * POST /sport/broadcast/content
     * 
     * @param request 播报内容请求
     * @return 播放内容
     */
    @POST("/sport/broadcast/content")
    suspend fun getBroadcastContent(@Body request: BroadcastContentRequest): BaseResponse<Any>
}
