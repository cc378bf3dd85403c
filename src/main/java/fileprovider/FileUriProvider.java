/*
 * Contract for resolving a Uri for a file within a context.
 */
package fileprovider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public interface FileUriProvider {
    Uri getUriForFile(Context context, String targetMethod, File filePath);
}
