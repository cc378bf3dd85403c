/*
 * Builds either a UnifiedTemplateManager or a TemplateManagerImpl, chosen by a boolean experiment
 * value whose argument is false. Both branches get the same inputs: the canvas context, a freshly
 * invoked template service and downloader, and the DAO of the canvas's template database.
 */
package app.bootstrap3

import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.internal.UnifiedTemplateManager
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl
import com.lorvodex.android.sellavel.template.TemplateDatabase

class TemplateServiceProvider(private val canvas: SellaVel) :
    Function0<Any?> {
    override operator fun invoke(): Any {
        // The flag is read from SellaVel.getInstance(), not from the canvas passed in.
        if (SellaVel.getInstance().expProvider.boolValue(false)) {
            val flaggedTemplateManager = UnifiedTemplateManager(
                canvas.context,
                canvas.templateService.invoke(),
                canvas.templateDownloader.invoke(),
                (canvas.templateDatabase.value as TemplateDatabase).templateDao()
            )
            return flaggedTemplateManager
        } else {
            val templateManager = TemplateManagerImpl(
                canvas.context,
                canvas.templateService.invoke(),
                canvas.templateDownloader.invoke(),
                (canvas.templateDatabase.value as TemplateDatabase).templateDao()
            )
            return templateManager
        }
    }
}
