/*
 * Holds popup-related constants and helpers: a quad vertex array, an asset reader that returns a
 * file as bytes, a snapshot trigger for popups, and named PopupType values each built with a name
 * and a number.
 */
package popup;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import app.map2.MapCommonManager;

import map.location.SnapShotInsets;

import app.dispatch4.PopupType;

import java.io.IOException;
import java.io.InputStream;

public final class PopupAssets {
    /**
     * Four (x, y) corners of the square spanning -1 to 1, in the order bottom-left, bottom-right,
     * top-left, top-right.
     */
    public static final float[] QUAD_VERTICES = {
        -1f, -1f,   1f, -1f,   -1f, 1f,   1f, 1f
    };

    public static byte[] readAsset(Context context, String path) {
        AssetManager assets = context.getAssets();
        InputStream in = null;
        try {
            in = assets.open(path);
            // The array length comes from available(), taken once before a single read call.
            byte[] data = new byte[in.available()];
            in.read(data);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException from open or read is printed and yields null, so callers must handle
            // a null array; the finally block still closes a stream that was opened.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static void showPopup(MapCommonManager mapManager, SnapShotInsets sizes, int popupType) {
        // Passes an empty string as the third argument to takeSnapShot.
        mapManager.takeSnapShot(sizes, popupType, "");
    }

    public static final PopupAssets INSTANCE = new PopupAssets();
    public static Gson gson;
    public static long lastLoadedAt;

    public static final PopupType runningRecoverPopup = new PopupType("running_recover_popup", 10);
    public static final PopupType shareKeyContentConfirmPopup = new PopupType("share_key_content_confirm_popup", 15);
    public static final PopupType clipboardInvitePopup = new PopupType("clipboard_invite_popup", 20);
    public static final PopupType fragmentPopup = new PopupType("fragment_popup", 50);
    public static final PopupType runningNoteRecoverPopup = new PopupType("running_note_recover_popup", 60);
}
