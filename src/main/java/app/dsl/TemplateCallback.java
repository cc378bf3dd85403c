/*
 * Download callback for one template: on failure it only logs, and on success it stores the
 * downloaded package as a new TemplateEntity in DslTemplateManager.templateStore and then logs the
 * success.
 */
package app.dsl;

import app.canvas.support.DslLogger.DslInfoTask;
import app.canvas.support.DslLogger;
import app.canvas.support.MainThreadDispatcher;
import app.monitor.TemplateInfo;
import app.template.DslDownloadCallback;
import app.template.TemplateDao;
import app.template.TemplateEntity;
import app.template.TemplatePackageSource;

public final class TemplateCallback extends DslDownloadCallback {
    public final TemplateEntity config;

    public TemplateCallback(TemplateEntity templateEntity) {
        super(0);
        this.config = templateEntity;
    }

    @Override
    public final void onFailure(TemplateInfo downloadPool) {
        // The failure logger gets the whole TemplateInfo; nothing is stored on failure.
        DslInfoTask task = new DslInfoTask("DslTemplateManager", null, new DslDownloadFailureLogger(downloadPool));
        // Logging is either posted through the dispatcher or run in place.
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task);
        } else {
            task.invoke();
        }
    }

    @Override
    public final void onSuccess(TemplatePackageSource templatePackageSource) {
        String name = templatePackageSource.getName();
        String url = templatePackageSource.getUrl();
        String version = templatePackageSource.getVersion();
        String fileType = templatePackageSource.getFileType();
        String minAndroidVersion = this.config.getMinAndroidVersion();
        // Name, url, type, version and folder come from the downloaded source, but minAndroidVersion comes
        // from the entity given at construction.
        TemplateEntity build = new TemplateEntity(name, url, fileType, version, templatePackageSource.getDirectory(), minAndroidVersion, "zip");
        TemplateDao templateDao = DslTemplateManager.templateStore;
        if (templateDao == null) {
            templateDao = null;
        }
        // DslTemplateManager.templateStore must be set before a success arrives, since insert is
        // called on it directly; the entity is stored before the success log is queued or written.
        templateDao.insert(build);
        // Same dispatch rule as onFailure.
        DslInfoTask task = new DslInfoTask("DslTemplateManager", null, new DslDownloadSuccessLogger(templatePackageSource));
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task);
        } else {
            task.invoke();
        }
    }
}
