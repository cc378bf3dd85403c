/*
 * Gson-mapped config pairing a downloading flag with nested per-version request flags under
 * "download_resume".
 */
package app.config10;

import com.google.gson.annotations.SerializedName;

public final class ResumeConfig {
    @SerializedName("is_downloading")
    private boolean isDownloading;
    /**
     * Starts as a new ResumeRequestConfig, so getResume reports both flags false until a value is
     * set or parsed.
     */
    @SerializedName("download_resume")
    private ResumeRequestConfig resume = new ResumeRequestConfig();

    public final ResumeRequestConfig getResume() {
        return this.resume;
    }

    public final boolean isDownloading() {
        return this.isDownloading;
    }

    public final void setDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    public final void setResume(ResumeRequestConfig resume) {
        this.resume = resume;
    }
}
