/*
 * RxJava Function whose behaviour is chosen by kind. Kind 0 only casts the source and the input.
 * Any other kind ignores both and builds a fixed list of developer actions, three under each of
 * two category labels. Each action becomes an ActionEntities entry whose action type comes from
 * its class name suffix, and entries are grouped by category into lists. The result is a
 * LinkedHashMap from category to list in ascending key order, the shape that DynamicViewAttacher's
 * non-zero branch consumes.
 */
package devkit.actions;

import android.view.View;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import com.lorvodex.devkit.ActionChangedListener;
import com.lorvodex.devkit.action.ClickDevkitAction;
import com.lorvodex.devkit.action.DevkitAction;
import com.lorvodex.devkit.action.SwitchDevkitAction;
import com.lorvodex.devkit.action.ViewAction;
import com.lorvodex.devkit.entities.ACTIONTYPE;
import com.lorvodex.devkit.entities.ActionEntities;
import com.lorvodex.devkit.entities.CLASSNAMEENDS;
import com.lorvodex.smarttracking.config.TrackSettingActivity;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import network.NetworkErrorMapper;

import evvinia.RnViewUtils;

import retrofit2.Response;


import app.track.TrackHelper;



public final class DevkitActionMapper implements Function {

    /**
     * Chooses the branch in apply: 0 for the response path, any other value for building the
     * action map.
     */
    public final int kind;
    /**
     * Cast to ApiCallAdapter in branch 0 only; the action-map branch never reads it.
     */
    public final Object source;

    public DevkitActionMapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object n) {
        switch (this.kind) {
            case 0:
                ApiCallAdapter adapter = (ApiCallAdapter) this.source;
                Response response = (Response) n;
                throw null;
            default:
                // defaultLevel: no such member on TrackSettingActivity, and the local was unused.
                HashMap<String, LinkedList<ActionEntities>> actionMap = new HashMap<String, LinkedList<ActionEntities>>();
                ArrayList<DevkitAction> actionList = new ArrayList<DevkitAction>();
                ArrayList<DevkitAction> uBTTrackList = new ArrayList<DevkitAction>();
                // levelMap starts empty, so levelMap.get(0) returns null, and string concatenation
                // writes it into the label as the text null.
                HashMap<Integer, String> levelMap = new HashMap<Integer, String>(); // tracklog.LogLevels.levelNames: no such class anywhere
                ArrayList<DevkitAction> aPMTrackList = new ArrayList<DevkitAction>();
                // String.valueOf(false) passes the string "false", not a boolean.
                DevkitAction action1 = new SwitchDevkitAction("APM埋点", "打印日志 （实时生效）", String.valueOf(false), null); // its listener (unnamed.NumberFormatUtils) is no ActionChangedListener; none found
                aPMTrackList.add(action1);
                String actionName = "日志详细程度 ：";
                actionName = actionName + levelMap.get(0);
                actionName = actionName + "（点击切换 + 实时生效）";
                aPMTrackList.add(new ClickDevkitAction("APM埋点", actionName, "true", new RnViewUtils()));
                String actionName2 = "上报到测试链路 （冷启生效）";
                aPMTrackList.add(new SwitchDevkitAction("APM埋点", actionName2, String.valueOf(false), null)); // its listener (ComparisonHelper) is no ActionChangedListener; none found
                DevkitAction action2 = new SwitchDevkitAction("UBT埋点", "打印日志 （实时生效）", String.valueOf(false), new NetworkErrorMapper());
                uBTTrackList.add(action2);
                actionName = "日志详细程度 ：";
                actionName = actionName + levelMap.get(0);
                actionName = actionName + "（点击切换 + 实时生效）";
                uBTTrackList.add(new ClickDevkitAction("UBT埋点", actionName, "true", new TrackHelper()));
                actionName2 = "上报到测试链路 （冷启生效）";
                uBTTrackList.add(new SwitchDevkitAction("UBT埋点", actionName2, String.valueOf(false), null)); // its listener (epoxy f0) is no ActionChangedListener; none found
                // UBT actions go in before APM actions, which fixes the order of entities inside
                // each category list.
                actionList.addAll(uBTTrackList);
                actionList.addAll(aPMTrackList);
                // Group the actions by category, the action type taken from the class name suffix
                Iterator<DevkitAction> iterator2 = actionList.iterator();
                while (iterator2.hasNext()) {
                    DevkitAction action3 = iterator2.next();
                    String className = action3.getClassName();
                    String edit = null;
                    View view = null;
                    // The suffix checks run in order and compare case-sensitively, since
                    // ignoreCase is false; the first match wins, and a class name that matches
                    // none leaves both edit and view null.
                    if (StringsKt.endsWith(className, CLASSNAMEENDS.INSTANCE.getEDIT_ACTION(), false)) {
                        edit = ACTIONTYPE.INSTANCE.getEDIT();

                    } else if (StringsKt.endsWith(className, CLASSNAMEENDS.INSTANCE.getSWITCH_ACTION(), false)) {
                        edit = ACTIONTYPE.INSTANCE.getSWITCH();

                    } else if (StringsKt.endsWith(className, CLASSNAMEENDS.INSTANCE.getCLICK_ACTION(), false)) {
                        edit = ACTIONTYPE.INSTANCE.getCLICK();
                        view = null;

                    } else if (StringsKt.endsWith(className, CLASSNAMEENDS.INSTANCE.getINFO_ACTION(), false)) {
                        edit = ACTIONTYPE.INSTANCE.getINFO();

                    } else if (StringsKt.endsWith(className, CLASSNAMEENDS.INSTANCE.getVIEW_ACTION(), false)) {
                        edit = ACTIONTYPE.INSTANCE.getVIEW();
                        // The cast assumes that any class whose name ends with the view suffix is
                        // a ViewAction; if not, it throws ClassCastException.
                        view = ((ViewAction) action3).getView();
                    }
                    String category = action3.getActionCategory();
                    String actionText = action3.getActionTextString();
                    String text = action3.getActionDefaultValue();
                    ActionChangedListener listener = action3.getActionListener();
                    // Actions without a category are skipped rather than grouped under a null key.
                    if (category == null) continue;
                    LinkedList<ActionEntities> linkedList = actionMap.get(category);
                    ActionEntities entity = new ActionEntities(category, actionText, text, edit, listener, view);

                    // The first entity of a category creates its list; later ones are appended, so
                    // each list keeps the iteration order of actionList.
                    if (linkedList == null) {
                        LinkedList<ActionEntities> linkedList2 = new LinkedList<ActionEntities>();
                        linkedList2.add(entity);
                        actionMap.put(category, linkedList2);
                        continue;
                    }

                    linkedList.add(entity);
                }
                // Entries are sorted by String.compareTo on the category, which compares UTF-16
                // chars, so the APM label sorts before the UBT label because 'A' precedes 'U'.
                Iterable<Map.Entry> iterable = (Iterable) CollectionsKt.sortedWith((Iterable) actionMap.entrySet(), (a, b) -> ((String) ((Map.Entry) a).getKey()).compareTo((String) ((Map.Entry) b).getKey()));
                // sortedWith returns a List, so collectionSizeOrDefault gives the category count;
                // with two categories mapCapacity yields less than 16, and the floor of 16 is
                // used.
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                if (capacity < 16) {
                    capacity = 16;
                }
                // A LinkedHashMap keeps the sorted key order for whoever iterates the result; a
                // plain HashMap would lose it.
                Map linkedHashMap = new LinkedHashMap<>(capacity);
                Iterator<Map.Entry> iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = iterator.next();
                    linkedHashMap.put((String) entry.getKey(), (LinkedList) entry.getValue());
                }

                return linkedHashMap;
        }
    }
}
