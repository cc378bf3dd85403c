/*
 * Describes a template package held in a plain directory and answers the TemplatePackageSource
 * questions without caching anything. Each getPackage or isExpired call parses the directory again
 * through TemplatePackage.Parser. isPrepared, and so isValid, always report false. Paths resolve
 * relative names against the directory and normalize them.
 */
package app.template;

import com.lorvodex.android.sellavel.data.TemplatePackage;

import java.io.File;

import canvas.style.RenderMode;

public final class FileTemplate implements TemplatePackageSource {
    public final String name;
    public final String version;
    public final String checksum;
    public final String url;
    public final String directory;
    public final String extra;
    public final File dir;
    public boolean loaded;
    public boolean inUse;

    public FileTemplate(String name, String version, String checksum, String url, String dir, String extra) {
        this.name = name;
        this.version = version;
        this.checksum = checksum;
        this.url = url;
        this.directory = dir;
        this.extra = extra;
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

    @Override
    public String getFileType() {
        // Returns the third constructor argument, the same value getMd5 returns.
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
        // Fixed at false whatever is on disk, so isValid is false too.
        return false;
    }

    @Override
    public boolean exists() {
        // Checks the directory itself, where CachedTemplate checks dir/dsl.json.
        return dir.exists();
    }

    @Override
    public void delete() {
    }

    @Override
    public String resolvePath(String rel) {
        // Example: dir "/data/t" and rel "a/./b.js" give "/data/t/a/b.js" after normalize.
        return kotlin.io.FilesKt.normalize(kotlin.io.FilesKt.resolve(dir, rel)).toString();
    }

    @Override
    public String getPath() {
        return kotlin.io.FilesKt.normalize(kotlin.io.FilesKt.resolve(dir, "index.js")).toString();
    }

    @Override
    public TemplatePackage getPackage() {
        // Parses on every call with no stored result, so repeated calls repeat the file work.
        return TemplatePackage.Parser.INSTANCE.parseFile(dir);
    }

    @Override
    public String getUnzipDirectory() {
        // Returns the directory path itself, so isUnzipped is the same as dir.exists().
        return dir.toString();
    }

    @Override
    public boolean isExpired() {
        // Parses again rather than reusing getPackage; an unparsable directory gives false, and
        // only a kittLevel of exactly 1 gives true.
        TemplatePackage pkg = TemplatePackage.Parser.INSTANCE.parseFile(dir);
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
