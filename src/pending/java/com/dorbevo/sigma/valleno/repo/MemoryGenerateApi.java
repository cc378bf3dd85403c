/*
 * Declares three Retrofit POST endpoints, each returning a Kotlin Flow of ApiResponse. They fetch
 * the memory generation state, upload a MemoryMapUploadRequest as the request body, and make a
 * startup call.
 */
package com.dorbevo.sigma.valleno.repo;

import kotlinx.coroutines.flow.Flow;

import memory.MemoryGenerateState;
import memory.MemoryMapUploadRequest;
import memory.MemoryMapUploadResult;
import memory.StartupResponse;

import network.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MemoryGenerateApi {
    @POST("/quidd/mermory/generate/state")
    Flow<ApiResponse<MemoryGenerateState>> getMemoryGenerateState();

    @POST("/quidd/memory/map/upload")
    Flow<ApiResponse<MemoryMapUploadResult>> uploadMemoryMap(@Body MemoryMapUploadRequest req);

    @POST("/quidd/common/startup")
    Flow<ApiResponse<StartupResponse>> appStartup();
}
