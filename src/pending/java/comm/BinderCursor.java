/*
 * Matrix cursor whose extras Bundle holds a BinderWrapper around the given CommService under
 * "KeyBinderWrapper", so a reader of the cursor can take it back out through getExtras.
 */
package comm;

import android.database.MatrixCursor;
import android.os.Bundle;

import com.lorvodex.android.xhscomm.BinderWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BinderCursor extends MatrixCursor {

    public final Bundle extras = new Bundle();
    public static final String[] defaultColumns = new String[]{"col"};

    public static final Map<String, BinderCursor> cursorsByKey = new ConcurrentHashMap<>();

    public BinderCursor(String[] columns, CommService service) {
        super(columns);
        extras.putParcelable("KeyBinderWrapper", new BinderWrapper(service));
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }
}
