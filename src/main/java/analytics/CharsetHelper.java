/*
 * Holds three unrelated helpers. One picks a color from either context resources or SkinUtils. One
 * reads the charset parameter from a Content-Type header. One supplies overridden descriptors as
 * neighbours for a DFS walk.
 */
package analytics;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

import skin.SkinUtils;

public final class CharsetHelper implements DFS.Neighbors<CallableMemberDescriptor> {
    public static final CharsetHelper INSTANCE = new CharsetHelper();

    /**
     * When z is true, the color comes from the context's resources; when false, SkinUtils is asked
     * for the same id.
     */
    public static int getColor(Context context, int i, boolean z) {
        return z ? ContextCompat.getColor(context, i) : SkinUtils.getColor(i);
    }

    /**
     * Only the first Content-Type value is inspected, and the parameter name must match exactly.
     * "text/html; charset=ISO-8859-1" yields ISO-8859-1. A missing header, a missing parameter or
     * "Charset=" falls back to UTF-8.
     */
    public static String getCharset(RequestHeaders requestHeaders) {
        String str;
        List list = (List) requestHeaders.map.get("Content-Type");
        if (list == null || list.size() <= 0) {
            str = null;
        } else {
            str = (String) list.get(0);
        }
        if (str != null) {
            String[] split = str.split(";");
            // Starting at 1 skips the media type before the first ';'.
            for (int i = 1; i < split.length; i++) {
                String[] split2 = split[i].trim().split("=");
                if (split2.length == 2) {
                    if (split2[0].equals("charset")) {
                        return split2[1];
                    }
                }
            }
        }
        return "UTF-8";
    }

    @Override
    public Iterable<? extends CallableMemberDescriptor> getNeighbors(CallableMemberDescriptor obj) {
        return obj.getOriginal().getOverriddenDescriptors();
    }
}
