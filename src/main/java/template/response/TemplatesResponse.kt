/*
 * Holds a parsed templates reply: Gson fills templates, cleanups and priority from the JSON fields
 * data, cleanup and priority, each keeping its default when the field is absent.
 */
package template.response

import com.google.gson.annotations.SerializedName
import com.lorvodex.android.sellavel.template.data.CleanUpTemplate
import com.lorvodex.android.sellavel.template.data.DownloadPriority
import app.template.TemplateEntity

data class TemplatesResponse(
    @SerializedName(value = "data")
    val templates: List<TemplateEntity> = emptyList(),

    @SerializedName(value = "cleanup")
    val cleanups: List<CleanUpTemplate> = emptyList(),

    @SerializedName(value = "priority")
    val priority: DownloadPriority? = null
)
