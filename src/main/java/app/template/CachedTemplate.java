/*
 * Describes one template package under a directory by name, version, checksum, URL and paths, and
 * answers the TemplatePackageSource contract. Relative names are resolved against the directory
 * and normalized. The readiness answer and the parsed package are kept in fields after first use,
 * so later calls skip the file work. The downloaded and in-use flags are plain fields set by
 * callers.
 */
package app.template;

import com.blankj.utilcode.util.FileUtils;

import com.lorvodex.android.sellavel.data.TemplatePackage;

import java.io.File;

import canvas.style.RenderMode;
import render.TemplateUtils;

public final class CachedTemplate implements TemplatePackageSource {
    public final String name;
    public final String version;
    public final String checksum;

    public final String url;
    public final String directory;
    public final String extra;

    public final boolean enabled;
    public final File dir;
    /**
     * Null until isPrepared first runs; after that it keeps that answer for good, so a file
     * created or removed later is not noticed.
     */
    public Boolean valid;
    public TemplatePackage templatePackage;
    public boolean loaded;
    public boolean inUse;

    public CachedTemplate(String name, String version, String checksum, String url, String dir, String extra) {
        this.name = name;
        this.version = version;
        this.checksum = checksum;

        this.url = url;
        this.directory = dir;
        this.extra = extra;
        this.enabled = false;
        this.dir = new File(dir);
        //noinspection unused
        RenderMode.Companion unused = RenderMode.Companion;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getDirectory() {
        return directory;
    }

    /**
     * Returns the third constructor argument, the same value getMd5 gives; PackageRegistry keys
     * its entries on this value.
     */
    @Override
    public String getFileType() {
        return checksum;
    }

    @Override
    public boolean isDownloaded() {
        return loaded;
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        this.loaded = downloaded;
    }

    @Override
    public boolean isPrepared() {
        Boolean cached = valid;
        if (cached == null) {
            String path = getPath();
            // An empty path counts as not prepared without checking the file.
            boolean isPrepared = !path.isEmpty() && FileUtils.isFileExists(path);
            valid = isPrepared;
            return isPrepared;
        }
        return cached;
    }

    @Override
    public String getPath() {
        return kotlin.io.FilesKt.normalize(kotlin.io.FilesKt.resolve(dir, "index.js")).toString();
    }

    @Override
    public boolean exists() {
        // Checks for the dsl.json file that getUnzipDirectory names, not for the directory itself.
        return new File(getUnzipDirectory()).exists();
    }

    @Override
    public void delete() {
    }

    @Override
    public String resolvePath(String rel) {
        // Example: dir "/data/t" and rel "../x" resolve to "/data/t/../x", which normalize turns
        // into "/data/x", so rel can point outside dir.
        return kotlin.io.FilesKt.normalize(kotlin.io.FilesKt.resolve(dir, rel)).toString();
    }

    @Override
    public TemplatePackage getPackage() {
        TemplatePackage pkg = templatePackage;
        if (pkg == null) {
            // The result is stored even when null, which leaves the field empty so the next call
            // loads again.
            pkg = TemplateUtils.loadTemplatePackage(new File(getUnzipDirectory()), checksum);
            templatePackage = pkg;
        }
        if (pkg != null) {
            return pkg;
        }

        return null;
    }

    @Override
    public String getUnzipDirectory() {
        // Despite the method name this is a file path, dir/dsl.json, which exists and getPackage
        // both rely on.
        return resolvePath("dsl.json");
    }

    @Override
    public boolean isExpired() {
        TemplatePackage pkg = getPackage();
        // Returns false when the package cannot be loaded; returns true only when kittLevel is
        // exactly 1, and a null kittLevel also gives false.
        if (pkg == null) return false;
        Integer kittLevel = pkg.kittLevel;
        return kittLevel != null && kittLevel == 1;
    }

    /** The checksum it was registered with (md5 of its package). */
    @Override
    public String getMd5() {
        return checksum;
    }

    @Override
    public String getLocalPath() {
        return directory;
    }

    /** The sixth constructor value: the lowest app version the template runs on. */
    @Override
    public String getMinAndroidVersion() {
        return extra;
    }

    @Override
    public String getFilePath(String fileName) {
        return resolvePath(fileName);
    }

    @Override
    public boolean isValid() {
        return isPrepared();
    }

    @Override
    public boolean isUnzipped() {
        return exists();
    }

    @Override
    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    @Override
    public boolean isInUse() {
        return inUse;
    }

    @Override
    public String toString() {
        return " name=" + name + " version=" + version;
    }
}
