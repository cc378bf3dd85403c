/*
 * Resolves a file Uri by reflectively calling a static method held in target. It returns null when
 * target is not a Method or when the call throws.
 */
package fileprovider;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lorvodex.xhssharesdk.core.XhsShareSdk;

import java.io.File;
import java.lang.reflect.Method;

public final class SupportFileUriProvider implements FileUriProvider {
    public Object target;

    public SupportFileUriProvider(int mode) {
        // Mode 1 stores a main-thread Handler; any other mode leaves target null.
        this.target = (mode != 1) ? null : new Handler(Looper.getMainLooper());
    }

    public SupportFileUriProvider(Looper looper) {
        this.target = new Handler(looper);
    }

    @Override
    public final Uri getUriForFile(Context context, String targetMethod, File filePath) {
        // A target that is not a Method, such as a Handler or null, gives a null result.
        Method method = (this.target instanceof Method) ? (Method) this.target : null;
        if (method == null) {
            return null;
        }
        try {
            // The null receiver means the Method must be static; its result is cast to Uri.
            return (Uri) method.invoke(null, context, targetMethod, filePath);
        } catch (Throwable e) {
            // Any failure, including a return value that is not a Uri, is logged and becomes null.
            XhsShareSdk.c("XhsShare_AndroidSupportFileProvider", "getUriForFile error.", e);
            return null;
        }
    }
}
