package com.sellafen.slytherin.biz_common.linkParse.service;

import c20.a_2;
import c20.f;
import c20.o;
import c20.t_2;

import com.ixrara.slytherin.data.net.bean.MyJourneyListBean;
import com.ixrara.slytherin.data.net.bean.MyJourneyRequest;

import ox.d;

import t4.ApiResult;

import x2.AddPoiRequest;
import x2.CopyJourneyResponse;
import x2.CreateJourneyRequest;
import x2.CreateJourneyResponse;
import x2.PrecrawlRequest;
import x2.ShareCodeResponse;

/**
 * Endpoint declarations only. Each method's last parameter carries the typed ApiResult, while the
 * declared return type stays Object.
 */
public interface LinkApi {
    /**
     * POST
     * 分页查询当前用户的行程列表
     */
    @o("/api/slytherin/v1/journey/list/page")
    Object myJourneyList(
            @a_2 MyJourneyRequest request,
            d<? super ApiResult<MyJourneyListBean>> continuation);

    /**
     * 预爬
     */
    @o("/api/slytherin/v1/link/precrawl_url")
    Object linkPrecrawl(
            @a_2 PrecrawlRequest request,
            d<? super ApiResult<Object>> continuation
    );

    /**
     * GET
     * 分享链接解析
     */
    @f("/api/slytherin/v1/journey/detail/share_code")
    Object shareCode(@t_2("share_code") String shareCode,
                     d<? super ApiResult<ShareCodeResponse>> continuation);


    /**
     * GET
     * 拷贝行程
     */
    @f("/api/slytherin/v1/journey/copy")
    Object copyJourney(@t_2("journey_id") String journeyId,
                       @t_2("create_source") int createSource,
                       d<? super ApiResult<CopyJourneyResponse>> continuation);

    /**
     * POST
     * 新建行程
     */
    @o("/api/slytherin/v1/journey/create")
    Object createNewJourney(
            @a_2 CreateJourneyRequest request,
            d<? super ApiResult<CreateJourneyResponse>> continuation);

    /**
     * GET
     * 获取蓝链解析结果
     */
    @f("/api/slytherin/v1/link/detail_v2")
    Object recognizePoi(
            @t_2("link_id") String linkId,
            @t_2("need_parse_poi") boolean need_parse_poi,
            d<? super ApiResult<Object>> continuation);

    /**
     * POST
     * 把链接点位加入行程中
     */
    @o("/api/slytherin/v1/journey/event/poi/create")
    Object addPoiToJourney(@a_2 AddPoiRequest request,
                           d<? super ApiResult<Object>> continuation);
}
