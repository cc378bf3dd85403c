package app.bootstrap2

import app.template.TemplateEntity
import template.response.TemplatesResponse
import com.lorvodex.android.sellavel.template.TemplateService
import okhttp3.RequestBody

class TemplateServiceImpl : TemplateService {

    /**
     * Always passes an UnsupportedOperationException to o70.n.d instead of fetching; templates
     * come only through sync.
     */
    override fun fetchTemplate(name: String, version: String): o70.n<TemplateEntity> {
        return o70.n.d(UnsupportedOperationException("Use sync() instead"))
    }

    override fun sync(body: RequestBody): o70.n<TemplatesResponse> {
        return c80.e(TemplateSyncCallable(0))
    }
}
