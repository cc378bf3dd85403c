/*
 * Retrofit API returning RxJava Singles: sync posts a body built by the caller and gets a
 * TemplatesResponse, and fetchTemplate gets one template by name and version.
 */
package com.lorvodex.android.sellavel.template

import annotations.ModeSwitch
import io.reactivex.Single
import okhttp3.RequestBody
import template.response.TemplatesResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import app.template.TemplateEntity

interface TemplateService {
    @ModeSwitch(mode = 1)
    @POST("/api/matrix/dsl/templates")
    fun sync(
        @Body body: RequestBody,
    ): Single<TemplatesResponse>

    @ModeSwitch(mode = 1)
    @GET("/api/matrix/dsl/templates/{name}")
    fun fetchTemplate(@Path("name") name: String, @Query("template_version_code") version: String): Single<TemplateEntity?>
}
