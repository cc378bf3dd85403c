/*
 * Computes MD5 digests as lowercase hex strings, either of a byte array held in memory or of a
 * file read in chunks. Both paths feed a MessageDigest and format the result with okio's
 * ByteString.hex.
 */
package com.lorvodex.uploader.api.internal;

import okio.ByteString;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class MD5Util {
    public MD5Util() {
    }

    /**
     * The hex is lowercase. If MD5 is unavailable it returns an empty string
     * instead of throwing.
     */
    public static String md5(byte[] ctx) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(ctx);

            String hex = ByteString.of(digest.digest()).hex();
            return hex;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A null path returns null without touching the file system. Otherwise the path is wrapped in
     * a File and handed to the File overload.
     */
    public static String getFileMD5(String filePath) throws NoSuchAlgorithmException, IOException {
        if (filePath == null) {
            return null;
        } else {
            File file = new File(filePath);
            return getFileMD5(file);
        }
    }

    public static String getFileMD5(File file) throws NoSuchAlgorithmException, IOException {
        //确保文件存在，并可用
        boolean exist = file.isFile() && file.exists() && file.canRead();
        if (!exist) {
            return null;
        }
        byte[] buffer = new byte[1024];
        int length;
        FileInputStream in = null;
        MessageDigest digest = MessageDigest.getInstance("MD5");
        in = new FileInputStream(file);
        while ((length = in.read(buffer, 0, 1024)) != -1) {
            // Only the first length bytes of the buffer are hashed. For a 1324-byte file the
            // second read returns 300, so stale bytes left from the first 1024-byte chunk are
            // never digested.
            digest.update(buffer, 0, length);
        }
        in.close();
        return ByteString.of(digest.digest()).hex().toLowerCase();
    }
}
