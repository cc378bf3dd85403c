/*
 * Contract for building a download request, downloading a TemplateEntity as a Single, and setting
 * a callback.
 */
package app.template;

import app.download.model.DownloadRequest;

public interface TemplateDownloader {
    kotlin.Triple<String, Throwable, Boolean> createRequest(String name, String version);

    io.reactivex.Single<String> download(TemplateEntity entity, String reason);

    void setCallback(DownloadRequest callback);
}
