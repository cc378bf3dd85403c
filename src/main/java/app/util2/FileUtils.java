/*
 * Reads text files as UTF-8. readFile checks the path, opens a stream and hands it to readStream,
 * which rebuilds the content line by line; any read failure yields null instead of an exception.
 */
package app.util2;

import android.app.Application;

import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.utils.async.utils.LightKits;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class FileUtils {

    public static String readFile(String path) {
        String content = null;
        File file = new File(path);
        // Missing paths, directories and unreadable files skip reading entirely, so the method
        // returns null.
        if (file.exists() && file.isFile() && file.canRead()) {
            FileInputStream fis = null;
            try {
                try {
                    fis = new FileInputStream(file);
                    content = readStream(fis);
                } catch (Exception e) {
                    // Read failures are swallowed and content stays null; off the main thread the
                    // field reads only trigger static initialization, and LooperHandler's
                    // initializer creates a Handler.
                    if (!LightKits.isMainThread()) {
                        int defaultValue = LooperHandler.defaultValue;
                        final Application application = XYUtilsCenter.currentApplication;
                    }
                }
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        int defaultValue = LooperHandler.defaultValue;
                        final Application application = XYUtilsCenter.currentApplication;
                    }
                }
            }
        }
        return content;
    }

    public static String readStream(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    // Every line, including the last, gets a trailing '\n', so "a\r\nb" becomes
                    // "a\nb\n" and an empty stream gives an empty string.
                    sb.append(line).append('\n');
                } else {
                    return sb.toString();
                }
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
}
