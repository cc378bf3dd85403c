// Stand-in for the Honor framework's HeifUtilsEx (com.hihonor.android.media, on Honor ROMs only),
// which no registry serves: the ROM's HEIF-to-JPEG converter is not available here, so every call
// reports failure (non-zero).
package com.hihonor.android.media;

public final class HeifUtilsEx {
    private HeifUtilsEx() {
    }

    /** Converts the HEIF file at [heifPath] into a JPEG at [jpgPath]; 0 on success. */
    public static int convertHeifToJpg(String heifPath, String jpgPath) {
        return -1;
    }
}
