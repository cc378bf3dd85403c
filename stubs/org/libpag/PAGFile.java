/*
 * Stand-in for Tencent's PAG animation library (com.tencent.tav:libpag): its files are decoded and drawn by a native
 * renderer that the JVM host can't load, so the AAR is left out and this keeps only what the app calls. A file loads
 * when its asset or file exists (as the real Load answers null for a missing one).
 */
package org.libpag;

import android.content.res.AssetManager;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PAGFile extends PAGComposition {
    public interface LoadListener {
        void onLoad(PAGFile file);
    }

    private PAGFile() {
    }

    public static PAGFile Load(AssetManager manager, String path) {
        if (manager == null || path == null) return null;
        try (InputStream ignored = manager.open(path)) {
            return new PAGFile();
        } catch (IOException e) {
            return null;
        }
    }

    public static PAGFile Load(String path) {
        return path != null && new File(path).isFile() ? new PAGFile() : null;
    }
}
