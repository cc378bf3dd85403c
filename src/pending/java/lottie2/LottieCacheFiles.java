/*
 * Writes Lottie network downloads into a "lottie_network_cache" folder under the app's cache
 * directory. Each file is named from a cleaned cache key plus the JSON or ZIP suffix, using the
 * temporary form while writing.
 */
package lottie2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class LottieCacheFiles {
    public final BroadcastController configuration;
    public LottieCacheFiles(com.airbnb.lottie.c_2 configuration) {
        this.configuration = configuration;
    }

    /**
     * 创建对应的cache文件
     */
    public final File writeCacheFile(String cacheKey, InputStream stream, CacheFileType fileType) throws IOException {
        // The file is always written under its temporary name (isTemp true), and the returned File
        // keeps that name.
        String filename = cacheFileName(cacheKey, fileType, true);
        File file = new File(getCacheDirectory(), filename);

        // The input stream is closed in every case, even when opening the output file fails; the
        // output is closed after it is flushed or when a write throws.
        try {
            OutputStream output = new FileOutputStream(file);
            try {
                // Copies in 1024-byte chunks until read returns -1, writing only the bytes read
                // each time.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            stream.close();
        }

        return file;
    }

    /**
     * 创建/获取cache文件夹
     */
    public final File getCacheDirectory() {
        com.airbnb.lottie.c_2 imConfig = (com.airbnb.lottie.c_2) configuration;
        File cache = new File(imConfig.a.getCacheDir(), "lottie_network_cache");
        // A plain file occupying the folder's path is deleted so the folder can be created; the
        // delete and mkdirs results are ignored, so the returned folder may still be missing.
        if (cache.isFile()) {
            //noinspection ResultOfMethodCallIgnored
            cache.delete();
        }
        if (!cache.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cache.mkdirs();
        }
        return cache;
    }

    /**
     * 通过cacheKey和对应的拓展名来获取cache所动文件的名称
     */
    public static String cacheFileName(String cacheKey, CacheFileType extension, boolean isTemp) {
        // Every run of non-word characters is removed, so key "anim-01.v2" with JSON gives
        // "lottie_cache_anim01v2.json", or "lottie_cache_anim01v2.temp.json" when isTemp.
        return "lottie_cache_" + cacheKey.replaceAll("\\W+", "") + (isTemp ? extension.tempExtension() : extension.extension);
    }
}
