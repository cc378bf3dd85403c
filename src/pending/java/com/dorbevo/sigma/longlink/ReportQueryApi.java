package com.dorbevo.sigma.longlink;

import c20.o;

import k00.c_2;

import request.RequestParams;

import response.ApiResult;

/**
 * Report query endpoint; the request params travel as the single annotated argument.
 */
public interface ReportQueryApi {
    @o("/quidd/ai/report/query")
    c_2<ApiResult<Object>> getReportQuery(
            @c20.a_2 RequestParams request);
}
