/*
 * Immutable holder of crash-file and upload-log limits, all fixed by the no-argument constructor,
 * with a toString that prints each field as name=value inside ServerConfig(...).
 */
package app.config7;

public final class ServerConfig {
    public final int maxCrashFileCount;
    public final int maxCrashDelCount;
    public final int maxCrashUploadCount;
    public final boolean autoClearUploadLogDir;
    public final int uploadLogDirMaxSize;

    /**
     * Every instance gets the same values: 30 crash files, 50 deletions, 30 uploads, no automatic
     * clearing of the upload log directory and a directory size limit of 500.
     */
    public ServerConfig() {
        this.maxCrashFileCount = 30;
        this.maxCrashDelCount = 50;
        this.maxCrashUploadCount = 30;
        this.autoClearUploadLogDir = false;
        this.uploadLogDirMaxSize = 500;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ServerConfig(maxCrashFileCount=");
        sb.append(this.maxCrashFileCount);
        sb.append(", maxCrashDelCount=");
        sb.append(this.maxCrashDelCount);
        sb.append(", maxCrashUploadCount=");
        sb.append(this.maxCrashUploadCount);
        sb.append("， autoClearUploadLogDir=");
        sb.append(this.autoClearUploadLogDir);
        sb.append(", uploadLogDirMaxSize=");
        return sb.append(this.uploadLogDirMaxSize).append(')').toString();
    }
}
