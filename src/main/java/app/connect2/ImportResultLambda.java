/*
 * Implements three unrelated one-argument callbacks selected by $r8$classId, each using the int
 * f$0 and the object f$1 captured at construction. Case 0 reacts to a DataImportState: it rebuilds
 * the dropdown items so that only the one whose type equals f$0 is marked selected, pushes them
 * into the view model's state and queues further work. Case 1 sends a saved screenshot's file path
 * and request code to the map's snapshot helper. Any other id reports a failed fetch to a Reporter
 * callback.
 */
package app.connect2;

import com.dorbevo.sigma.connect.state.DataImportState;
import com.dorbevo.sigma.connect.view.DropdownMenuAdapter;
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel;
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda;

import app.config5.Reporter;
import kotlin.Unit;
import app.lambdas.MultiStateLambda;
import map.location.CommonCallbackModel;
import app.log.AppLog;
import app.map2.MapCommonManager;
import melnelio.GestureListener;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class ImportResultLambda implements Function1 {
    /**
     * 0 selects the data-source switch, 1 the screenshot callback, and any other value the failure
     * report; f$1 must match the type that branch casts it to.
     */
    public final int $r8$classId;
    public final int f$0;
    public final Object f$1;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        try {
            int classId = this.$r8$classId;
            int i2 = this.f$0;
            Object obj2 = this.f$1;
            switch (classId) {
                case 0:
                    DataImportViewModel dataImportViewModel = (DataImportViewModel) obj2;
                    DataImportState dataImportState = (DataImportState) obj;
                    DataImportViewModel.Companion companion = DataImportViewModel.Companion;
                    // Returns early when the chosen source is already current, so reselecting it
                    // causes no state update and no queued work.
                    if (dataImportState.getCurrentDataSource() == i2) {
                        return Unit.INSTANCE;
                    }
                    Iterable iterable = (Iterable) dataImportState.getDataSourceList();
                    // Presizes the list to the source list's size, falling back to 10 when the
                    // iterable is not a Collection.
                    ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        DropdownMenuAdapter.DropdownMenuItem dropdownMenuItem = (DropdownMenuAdapter.DropdownMenuItem) it.next();
                        int type = dropdownMenuItem.getType();
                        // Each item is copied with its type and title and a flag that is true only
                        // when type == i2; for types 1, 2, 3 and i2 = 2, the flags become false,
                        // true, false.
                        arrayList.add(new DropdownMenuAdapter.DropdownMenuItem(type, dropdownMenuItem.getTitle(), type == i2));
                    }
                    // Updates state with the rebuilt list and the selected source, then queues
                    // CollectionLambda(6) on the same view model.
                    dataImportViewModel.updateState((Function1) new MultiStateLambda(arrayList, i2, 3));
                    dataImportViewModel.withStateQueued((Function1) new CollectionLambda(dataImportViewModel, 6));
                    return Unit.INSTANCE;
                case 1:
                    MapCommonManager mapCommonManager = (MapCommonManager) obj2;
                    String filePath = (String) obj;
                    AppLog.logDebug("MapCommonManager", "saveScreenShotBitmap success");
                    GestureListener gestureListener = mapCommonManager.getSnapshotHelper();
                    // Without a snapshot helper, only the debug log above is written and no
                    // callback is sent.
                    if (gestureListener != null) {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("filePath", filePath);
                        jSONObject.put("requestCode", i2);
                        Unit unit = Unit.INSTANCE;
                        // Reports code 0 and message success, with the JSON carrying filePath and
                        // requestCode (f$0).
                        gestureListener.onTap(new CommonCallbackModel(0, "success", jSONObject));
                    }
                    return Unit.INSTANCE;
                default:
                    Reporter.ReporterCallback reporterCallback = (Reporter.ReporterCallback) obj2;
                    Throwable cause = (Throwable) obj;
                    AppLog.logDebug("switch", "switch-fetch-net-fail");
                    // f$0 is passed as the first argument to onFailure, with the throwable as the
                    // cause.
                    reporterCallback.onFailure(i2, cause);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Lets any exception, including checked ones, leave invoke, which declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Constructor for the data-source switch; it always sets $r8$classId to 0.
     */
    public ImportResultLambda(int selectedType, DataImportViewModel dataImportViewModel) {
        this.$r8$classId = 0;
        this.f$0 = selectedType;
        this.f$1 = dataImportViewModel;
    }

    /**
     * General constructor: classId picks the branch, and captured must fit the cast that branch
     * applies.
     */
    public ImportResultLambda(Object captured, int value, int classId) {
        this.$r8$classId = classId;
        this.f$1 = captured;
        this.f$0 = value;
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
