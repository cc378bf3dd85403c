/*
 * One two-argument callback serves three unrelated click actions, chosen by the kind fixed at
 * construction, with target holding the object each action needs. Kind 0 opens the training-plan
 * detail page for editing. Kind 1 forwards a tab selection to a RouteFilterBar. Any other kind
 * handles a city or country item in the map diary list: it moves the map, tracks a click and an
 * impression event, and opens the diary in the parent fragment. Each call returns Unit.INSTANCE.
 */
package feature.training;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function2;
import app.zalnoren.proto.EventType;
import app.log.AppLog;
import app.callaren.CallaRenSportListRequest;
import app.router2.FlooRouter;
import app.drarario.RouteFilterBar;
import app.signing.ParamProvider;

import com.dorbevo.sigma.run.diary.adapter.CallaRenCityItem;
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment;
import com.dorbevo.sigma.run.fragment.diary.DiaryCityListFragment;

import kotlin.Unit;

import java.util.Set;

import numeric.StringUtils;

import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class PlanDiaryClickHandler implements Function2 {
  /**
   * Selects the action in invoke: 0, 1, or any other value for the diary item click.
   */
  public final int kind;
  /**
   * Cast in invoke, so its type must match kind: a group id String for 0, a RouteFilterBar for 1,
   * and a DiaryCityListFragment otherwise. A mismatch throws ClassCastException.
   */
  public final Object target;

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object first, Object second) {
    int kind = this.kind;
    Object target = this.target;
    switch (kind) {
      case 0:
        // The route uses the group id held in target, while the log line prints the id passed as
        // first.
        String goalGroupId = (String) target;
        String clickedGroupId = (String) first;
        int difficulty = ((Integer) second).intValue();
        AppLog.logDebug("TrainingPlanOverviewFragment", "onEditPlanClick，跳转 detail(EDIT) goalGroupId=" + clickedGroupId + ", difficulty=" + difficulty);
        // Sends mode "2" for this edit click, whereas the progress click sends "3" or no mode at
        // all.
        FlooRouter.INSTANCE.build("sigma://rn/snitch-rn/training-plan-detail").withString("group_id", goalGroupId).withString("difficulty", String.valueOf(difficulty)).withString("page_from", "training_plan_calendar").withString("mode", "2").navigate(false);
        return Unit.INSTANCE;
      case 1:
        ((RouteFilterBar) target).updateTabSelection((String) first, (Set) second);
        return Unit.INSTANCE;
      // Here first must be the clicked CallaRenCityItem and second an Integer.
      default:
        CallaRenNewFragment callaRenNewFragment = null;
        Fragment fragment = (DiaryCityListFragment) target;
        CallaRenCityItem callaRenCityItem = (CallaRenCityItem) first;
        ((Integer) second).intValue();
        DiaryCityListFragment.Companion companion = DiaryCityListFragment.Companion;
        Fragment parentFragment = fragment.getParentFragment();
        // Without a CallaRenNewFragment parent the click does nothing and tracks no events.
        if (parentFragment instanceof CallaRenNewFragment) {
          callaRenNewFragment = (CallaRenNewFragment) parentFragment;
        }
        if (callaRenNewFragment != null) {
          // An item with a null or blank city code is handled as a country folder; an item with a
          // city code is handled as a city folder.
          if (callaRenCityItem.getCityCode() == null || StringUtils.isBlank(callaRenCityItem.getCityCode())) {
            String countryCode = callaRenCityItem.getCountryCode();
            // If the country code is also blank, neither the map nor the trackers are touched, but
            // the diary is still opened below.
            if (countryCode != null && !StringUtils.isBlank(countryCode)) {
              // The map moves only for coordinates that ParamProvider accepts. Country items pass
              // 3.0f to moveMap and city items pass 8.9f.
              if (ParamProvider.isValidCoordinate(callaRenCityItem.getLat(), callaRenCityItem.getLng())) {
                callaRenNewFragment.moveMap(callaRenCityItem.getLat(), callaRenCityItem.getLng(), 3.0f);
              }
              EventTracker clickTracker = TrackerFactory.getTracker();
              TrackEvent2.EventBuilder clickEvent = new TrackEvent2.EventBuilder();
              clickEvent.eventId = 103940;
              clickEvent.pageName = "map_diary_panel";
              clickEvent.eventName = "callaren_map_diary_country_folder_click";
              clickEvent.eventType = EventType.CLICK;
              clickTracker.track(clickEvent);
              int routeCount = callaRenCityItem.getRouteCount();
              EventTracker showTracker = TrackerFactory.getTracker();
              TrackEvent2.EventBuilder showEvent = new TrackEvent2.EventBuilder();
              showEvent.eventId = 103948;
              showEvent.pageName = "map_diary_country";
              showEvent.eventName = "callaren_map_diary_country_detail_show";
              // Attaches the item's route count to the impression event under the key
              // country_route_count.
              showEvent.putInt(routeCount, "country_route_count");
              showEvent.eventType = EventType.IMPRESSION;
              showTracker.track(showEvent);
            }
          } else {
            if (ParamProvider.isValidCoordinate(callaRenCityItem.getLat(), callaRenCityItem.getLng())) {
              callaRenNewFragment.moveMap(callaRenCityItem.getLat(), callaRenCityItem.getLng(), 8.9f);
            }
            EventTracker clickTracker = TrackerFactory.getTracker();
            TrackEvent2.EventBuilder clickEvent = new TrackEvent2.EventBuilder();
            clickEvent.eventId = 103939;
            clickEvent.pageName = "map_diary_panel";
            clickEvent.eventName = "callaren_map_diary_city_folder_click";
            clickEvent.eventType = EventType.CLICK;
            clickTracker.track(clickEvent);
            int routeCount = callaRenCityItem.getRouteCount();
            EventTracker showTracker = TrackerFactory.getTracker();
            TrackEvent2.EventBuilder showEvent = new TrackEvent2.EventBuilder();
            showEvent.eventId = 103950;
            showEvent.pageName = "map_diary_city";
            showEvent.eventName = "callaren_map_diary_city_detail_show";
            showEvent.putInt(routeCount, "city_route_count");
            showEvent.eventType = EventType.IMPRESSION;
            showTracker.track(showEvent);
          }
          // Runs for every item once the parent fragment is found. The request carries the city
          // code, which may be null or blank for a country item, together with the country code.
          callaRenNewFragment.openDiary(callaRenCityItem.getCityName(), callaRenCityItem.getVisitDate(), null, new CallaRenSportListRequest(null, callaRenCityItem.getCityCode(), callaRenCityItem.getCountryCode(), "0", 20));
        }
        return Unit.INSTANCE;
    }
  }

  public PlanDiaryClickHandler(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }
}
