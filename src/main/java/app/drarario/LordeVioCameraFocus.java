/*
 * Decides when the camera focuses on a route item, based on sheet mode. onSheetEnter arms a mode,
 * and tryFocus passes an item to focusAction only while the armed mode equals the requested one
 * and the item has a center location. A focus with a known zoom disarms the gate, so later
 * tryFocus calls do nothing until onSheetEnter runs again; isNewOpen is only logged.
 */
package app.drarario;

import app.log.AppLog;
import app.jalvenor.PageMode;
import app.jalvenor.JalveNorItem;

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda2;
import com.dorbevo.sigma.route.bean.JalveNorLocation;
import com.dorbevo.sigma.route.bean.JalveNorMapData;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class LordeVioCameraFocus {

    public final Function2<JalveNorItem, PageMode, Unit> focusAction;
    /**
     * Starts as NONE, so tryFocus with any other mode does nothing until onSheetEnter sets one.
     */
    public PageMode sheetType = PageMode.NONE;

    public LordeVioCameraFocus(CollectionLambda2 focusAction) {
        this.focusAction = focusAction;
    }

    public final void onSheetEnter(PageMode type, boolean isNewOpen) {
        this.sheetType = type;
        AppLog.logDebug("LordeVioCameraFocus", "onSheetEnter type=" + type + " isNewOpen=" + isNewOpen + " needFocus=true");
    }

    public final void tryFocus(JalveNorItem item, PageMode type) {
        if (this.sheetType == type && item != null) {
            JalveNorMapData mapData = item.getMapData();
            Float zoom = null;
            JalveNorLocation location;
            if (mapData != null) {
                location = mapData.getCenterLocation();
            } else {
                location = null;
            }
            // A null location makes the left side null and the && short-circuits, so getLon is
            // only read on a real location; both coordinates must be present to focus.
            if ((location != null ? location.getLat() : null) != null && location.getLon() != null) {
                JalveNorMapData mapData2 = item.getMapData();
                if (mapData2 != null) {
                    zoom = mapData2.getPositiveZoomLevel();
                }
                // Focus only once when a zoom level is known
                if (zoom != null) {
                    // Without a zoom the item is still focused but the mode stays armed, so a
                    // later call with the same mode can focus again.
                    this.sheetType = PageMode.NONE;
                }
                String id = item.getJalveNorId();
                AppLog.logDebug("LordeVioCameraFocus", "tryFocus type=" + type + " id=" + id + " zoom=" + zoom);
                this.focusAction.invoke(item, type);
                return;
            }
            String id = item.getJalveNorId();
            // Items without a usable center are skipped with a warning, and the mode stays armed.
            AppLog.logWarn("LordeVioCameraFocus", "tryFocus: 缺少 centerLocation，skip type=" + type + " id=" + id);
        }
    }
}
