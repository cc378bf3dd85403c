/*
 * Declares one POST call that sends a MonthlyReportUploadRequest body to the monthly-report
 * picture path and emits an ApiResponse through an Observable.
 */
package com.dorbevo.sigma.monthlyreport.api;

import base.ApiResponse;

import http.Body;
import http.Post;

import reactive.Observable;

import report.MonthlyReportUploadRequest;

public interface MonthlyReportUploadApi {
    /**
     * 上传月报图片
     *
     * @param request 请求参数
     * @return 上传结果
     */
    @Post("/quidd/summary/month/map/pic")
    Observable<ApiResponse<Object>> uploadMonthlyReport(
            @Body MonthlyReportUploadRequest request
    );
}
