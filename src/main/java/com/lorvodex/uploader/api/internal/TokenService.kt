/*
 * Retrofit declarations of the upload GET endpoints: file-name allocation, the mixed-cloud
 * security token, and upload permits for regular, capa and no-login callers. Each call returns an
 * RxJava Observable. The token and permit endpoints deliver the raw String body for the caller to
 * parse. Kotlin default arguments fill in omitted values at the call site, and Retrofit leaves
 * null query values out of the URL.
 */
package com.lorvodex.uploader.api.internal

import com.lorvodex.uploader.api.FileTypeDef
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

internal interface TokenService {

    //文件名 单个
    @GET("/api/sns/v1/system_service/qcloud_filename")
    fun getQCloudUploadFileName(
        @Query("type") type: String?,
        @Query("num") num: Int
    ): Observable<List<String>>

    //文件名 多个
    @GET("/api/sns/v2/system_service/qcloud_filename")
    fun getQCloudUploadFileNameV2(
        @Query("md5s") md5List: String,
        @Query("type") type: String?,
        @Query("num") num: Int
    ): Observable<List<CheckVideoFileResult>>

    //token exp 交叉上传接口
    @GET("/api/sns/v2/system_service/mix_cloud_upload_info")
    fun getSecurityToken(
        @Query("operator") operator: String,
        @Query("type") type: String,
        @Query("business") business: Int = 0,
        @Query("env") env: Int = 0,
        @Query("cross_upload") mixed: Boolean = false,
        @Query("dynamic") dynamic: Boolean = false,
        @Query("version") version: Int = 1
    ): Observable<String>

    /**
     * Requests a permit for fileCount files of the given scene (a file type) under business bid
     * and bizName.
     */
    @GET("/api/media/v1/upload/permit")
    fun getTokenPermit(
        @Query("bid") business: Int = 0,
        @Query("biz_name") bizName: String = "",
        @Query("scene") @FileTypeDef scene: String,
        @Query("file_count") fileCount: Int = 0,
        @Query("version") version: Int = 0
    ): Observable<String>

    /**
     * Same parameters as getTokenPermit, sent to the capa permit endpoint.
     */
    @GET("/api/media/v1/upload/capa/permit")
    fun getTokenPermitForCapa(
        @Query("bid") business: Int = 0,
        @Query("biz_name") bizName: String = "",
        @Query("scene") @FileTypeDef scene: String,
        @Query("file_count") fileCount: Int = 0,
        @Query("version") version: Int = 0
    ): Observable<String>

    /**
     * No-login variant, whose fileCount defaults to 1 where the other permit calls default to 0.
     */
    @GET("/api/media/v1/upload/permit_no_login")
    fun getTokenPermitIgnoreLogin(
        @Query("bid") business: Int = 0,
        @Query("biz_name") bizName: String = "",
        @Query("scene") @FileTypeDef scene: String,
        @Query("file_count") fileCount: Int = 1,
        @Query("version") version: Int = 0
    ): Observable<String>
}
