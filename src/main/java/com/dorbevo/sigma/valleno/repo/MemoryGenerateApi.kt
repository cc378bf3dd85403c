/*
 * Declares the backend POST endpoints for memory generation state, memory-map upload, shoe list,
 * A/B config and app startup, each answering with a Flow that wraps its typed payload in
 * BaseResponse. A shoe-list response of this shape is what ShoesListCollector caches.
 */
package com.dorbevo.sigma.valleno.repo

import kotlinx.coroutines.flow.Flow
import app.shoes.net.AbConfigRequest
import app.shoes.net.AbConfigResponse
import app.shoes.net.AppStartupResponse
import app.shoes.net.MemoryGenerateResponse
import app.shoes.net.MemoryMapUploadRequest
import app.shoes.net.MemoryMapUploadResponse
import app.shoes.net.ShoesListReq
import app.shoes.net.ShoesListResponse
import app.response.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface MemoryGenerateApi {
    /**
     * Sends no request body, like appStartup.
     */
    @POST("/quidd/mermory/generate/state")
    fun getMemoryGenerateState(): Flow<BaseResponse<MemoryGenerateResponse>>

    @POST("/quidd/memory/map/upload")
    fun uploadMemoryMap(@Body request: MemoryMapUploadRequest): Flow<BaseResponse<MemoryMapUploadResponse>>

    @POST("/quidd/shoes/list")
    fun getShoesList(@Body request: ShoesListReq): Flow<BaseResponse<ShoesListResponse>>

    @POST("/quidd/ab/config")
    fun getAbConfig(@Body request: AbConfigRequest): Flow<BaseResponse<AbConfigResponse>>

    @POST("/quidd/common/startup")
    fun appStartup(): Flow<BaseResponse<AppStartupResponse>>
}
