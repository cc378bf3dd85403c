/*
 * Retrofit endpoint that POSTs a ReportQueryRequest as the request body to the report query path
 * and yields the reply as a Flow of an untyped BaseResponse.
 */
package com.dorbevo.sigma.longlink;

import retrofit2.http.POST;

import kotlinx.coroutines.flow.Flow;

import app.chat.ReportQueryRequest;

import app.response.BaseResponse;

public interface ReportQueryApi {
    @POST("/quidd/ai/report/query")
    Flow<BaseResponse<Object>> getReportQuery(
            @retrofit2.http.Body ReportQueryRequest request);
}
