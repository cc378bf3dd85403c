package com.sellafen.slytherin.biz_common.linkParse.service;

import app.response.BaseResponse;

import com.ixrara.slytherin.data.net.bean.AddPoiRequest;
import com.ixrara.slytherin.data.net.bean.MyJourneyListBean;
import com.ixrara.slytherin.data.net.bean.MyJourneyRequest;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import x2.CopyJourneyResponse;
import x2.CreateJourneyRequest;
import x2.CreateJourneyResponse;
import x2.PrecrawlRequest;
import x2.ShareCodeResponse;

// Stays out: the x2 request/response beans (PrecrawlRequest, ShareCodeResponse, CopyJourneyResponse, CreateJourneyRequest/Response) exist nowhere and their JSON fields are unknown; nothing calls this API.
/**
 * Endpoint declarations only. Each method's last parameter carries the typed BaseResponse, while the
 * declared return type stays Object.
 */
public interface LinkApi {
    /**
     * POST
     * 分页查询当前用户的行程列表
     */
    @POST("/api/slytherin/v1/journey/list/page")
    Object myJourneyList(
            @Body MyJourneyRequest request,
            Continuation<? super BaseResponse<MyJourneyListBean>> continuation);

    /**
     * 预爬
     */
    @POST("/api/slytherin/v1/link/precrawl_url")
    Object linkPrecrawl(
            @Body PrecrawlRequest request,
            Continuation<? super BaseResponse<Object>> continuation
    );

    /**
     * GET
     * 分享链接解析
     */
    @GET("/api/slytherin/v1/journey/detail/share_code")
    Object shareCode(@Query("share_code") String shareCode,
                     Continuation<? super BaseResponse<ShareCodeResponse>> continuation);


    /**
     * GET
     * 拷贝行程
     */
    @GET("/api/slytherin/v1/journey/copy")
    Object copyJourney(@Query("journey_id") String journeyId,
                       @Query("create_source") int createSource,
                       Continuation<? super BaseResponse<CopyJourneyResponse>> continuation);

    /**
     * POST
     * 新建行程
     */
    @POST("/api/slytherin/v1/journey/create")
    Object createNewJourney(
            @Body CreateJourneyRequest request,
            Continuation<? super BaseResponse<CreateJourneyResponse>> continuation);

    /**
     * GET
     * 获取蓝链解析结果
     */
    @GET("/api/slytherin/v1/link/detail_v2")
    Object recognizePoi(
            @Query("link_id") String linkId,
            @Query("need_parse_poi") boolean need_parse_poi,
            Continuation<? super BaseResponse<Object>> continuation);

    /**
     * POST
     * 把链接点位加入行程中
     */
    @POST("/api/slytherin/v1/journey/event/poi/create")
    Object addPoiToJourney(@Body AddPoiRequest request,
                           Continuation<? super BaseResponse<Object>> continuation);
}
