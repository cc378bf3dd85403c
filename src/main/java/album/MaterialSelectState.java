/*
 * Holds the material-select screen's state in static fields, so every caller reads and writes one
 * shared copy for as long as the class stays loaded; nothing here resets it.
 */
package album;

import app.task3.ItemListState;

import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg;
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class MaterialSelectState {
    public static MediaSupportFilter imageCache = new MediaSupportFilter();
    public static Function1<? super Item, kotlin.Pair<Integer, Integer>> itemSizeProvider = null;
    public static boolean isMultiSelect = false;
    public static ItemListState pageCache = null;
    public static MaterialSelectPageCfg pageConfig = null;
    public static int selectedCount = 0;
    public static MaterialSelectFragment.SelectListener selectListener = null;
    public static final ArrayList<Item> albumItems = new ArrayList<>();
    public static final ArrayList<Item> previewItems = new ArrayList<>();
    public static String indexStyle = "index_style";
    /**
     * Holds 100 dp converted to pixels with the system display metrics and truncated to int, e.g.
     * 100 × density 2.75 gives 275.
     */
    public static int maxSelectCount = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 100, android.content.res.Resources.getSystem().getDisplayMetrics());
}
