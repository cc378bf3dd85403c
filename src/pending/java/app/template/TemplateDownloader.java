package app.template;

import app.download.model.DownloadRequest;

public interface TemplateDownloader {
    /**
     * createRequest works from name and version alone, while download takes a full TemplateEntity
     * and a reason.
     */
    j80.k createRequest(String name, String version);

    c80.e download(TemplateEntity entity, String reason);

    void setCallback(DownloadRequest callback);
}
