package com.dorbevo.sigma.monthlyreport.api;

import base.ApiResponse;

import http.Body;
import http.Post;

import reactive.Observable;

import report.MonthlyReportRequest;

import unnamed.MonthlyReportData;

/**
 * 月报API接口
 * 描述：获取月报数据
 */
public interface MonthlyReportApi {
    /**
     * 获取月报数据
     *
     * @param request 请求参数
     * @return 月报数据响应
     */
    @Post("/quidd/summary/month/runway")
    Observable<ApiResponse<MonthlyReportData>> getMonthlyReport(
            @Body MonthlyReportRequest request
    );
}
