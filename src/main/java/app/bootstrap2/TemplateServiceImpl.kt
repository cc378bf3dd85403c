/*
 * TemplateService where only sync yields data: it wraps a TemplateSyncTask run in a Single, while
 * fetchTemplate always errors.
 */
package app.bootstrap2

import app.template.TemplateEntity
import template.response.TemplatesResponse
import com.lorvodex.android.sellavel.template.TemplateService
import io.reactivex.Single
import okhttp3.RequestBody

class TemplateServiceImpl : TemplateService {

    /**
     * Always fails with an UnsupportedOperationException instead of fetching; templates
     * come only through sync.
     */
    override fun fetchTemplate(name: String, version: String): Single<TemplateEntity?> {
        return Single.error(UnsupportedOperationException("Use sync() instead"))
    }

    override fun sync(body: RequestBody): Single<TemplatesResponse> {
        // fromCallable waits until subscription to run the task. Any thrown exception, including a
        // failed cast, reaches the subscriber as onError. The body parameter is not handed to the
        // task.
        return Single.fromCallable { TemplateSyncTask(0).call() as TemplatesResponse }
    }
}
