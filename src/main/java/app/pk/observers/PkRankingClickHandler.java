/*
 * Handles click callbacks on the ranking page, with one instance per action code. Action 0 takes a
 * calendar item: it gives light haptic feedback and stores the item as the fragment's selected
 * day. It then plays the top background for the item's type, reloads data, hides loading and
 * tracks a calendar click. Any other action takes a school rank entry: it gathers the school id,
 * selected date, day type and a trimmed distance text from the ranking view model state, shows the
 * user ranking dialog and tracks a school click. Missing nested values fall back to the empty
 * string, or to date type 1.
 */
package app.pk.observers;

import kotlin.jvm.functions.Function1;
import app.zalnoren.proto.EventType;
import app.media2.VibrationUtils;
import app.school.SchoolInfo;
import app.school.UserSchoolInfo;
import app.school.UserSchoolResponse;
import app.school3.DayType;
import app.school3.SchoolCalendarItem;
import app.school3.SchoolRankInfo;
import com.airbnb.mvrx.ViewModelStateContainerKt;
import com.dorbevo.sigma.run.pk.PKRankingFragment;
import com.dorbevo.sigma.run.pk.UserRankingListInfoDialog;
import invite.GlobalMatchInfo;
import kotlin.Unit;
import kotlin.reflect.KProperty;
import app.lambdas.StateResetLambda;
import unnamed.NumberFormatUtils;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

/** Click callbacks of the ranking page: action 0 selects a calendar day, any other action opens the user ranking
 *  dialog of the clicked school; both report a click event. */
public final class PkRankingClickHandler implements Function1 {
    /**
     * Chooses the branch in invoke: 0 expects a calendar item, any other value expects a school
     * rank entry.
     */
    public final int action;
    public final PKRankingFragment fragment;

    public PkRankingClickHandler(PKRankingFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int action = this.action;
        // Default date type for the school-click event when no day is selected. The calendar
        // branch uses the item's own type instead.
        int selectedDateType = 1;
        // Shared fallback. It is the own school name in the calendar branch and the clicked school
        // name in the other branch, and stays empty when that name is missing.
        String schoolName = "";
        PKRankingFragment pKRankingFragment = this.fragment;
        switch (action) {
            case 0:
                // The cast throws ClassCastException if action 0 receives a value that is not a
                // calendar item.
                SchoolCalendarItem schoolCalendarItem = (SchoolCalendarItem) obj;
                VibrationUtils.INSTANCE.performHapticFeedback(VibrationUtils.HapticStyle.LIGHT);
                // The other branch later reads this field for the date and the day type, so a
                // selected day affects later school clicks.
                pKRankingFragment.userSchoolInfo = schoolCalendarItem;
                pKRankingFragment.playTopBackground(schoolCalendarItem.getType());
                pKRankingFragment.reloadData(true);
                pKRankingFragment.setLoadingVisible(false);
                int dateType = schoolCalendarItem.getType();
                EventTracker tracker = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                eventBuilder.eventId = 97204;
                eventBuilder.eventGroup = "school_pk_daily_events";
                eventBuilder.eventName = "school_pk_daily_events_calendar";
                // The own school name is read step by step through the response, the user school
                // info and the school info. Any null link keeps the empty string.
                UserSchoolResponse userSchoolResponse = GlobalMatchInfo.userSchoolResponse;
                if (userSchoolResponse != null) {
                    UserSchoolInfo userSchoolInfo = userSchoolResponse.getUserSchoolInfo();
                    if (userSchoolInfo != null) {
                        SchoolInfo schoolInfo = userSchoolInfo.getSchoolInfo();
                        if (schoolInfo != null) {
                            String name = schoolInfo.getName();
                            if (name != null) {
                                schoolName = name;
                            }
                        }
                    }
                }
                eventBuilder.putString("school_pk_school_name", schoolName);
                // putInt takes the value first and the key second.
                eventBuilder.putInt(dateType, "date_type");
                eventBuilder.eventType = EventType.CLICK;
                tracker.track(eventBuilder);
                return Unit.INSTANCE;
            default:
                // Any non-zero action casts the argument to a school rank entry.
                SchoolRankInfo schoolRankInfo = (SchoolRankInfo) obj;
                SchoolInfo schoolInfo2 = schoolRankInfo.getSchoolInfo();
                String schoolId;
                // A null school info or a null id gives an empty school id.
                if (schoolInfo2 == null || (schoolId = schoolInfo2.getSchoolId()) == null) {
                    schoolId = "";
                }
                SchoolCalendarItem schoolCalendarItem2 = pKRankingFragment.userSchoolInfo;
                String date;
                if (schoolCalendarItem2 == null || (date = schoolCalendarItem2.getDate()) == null) {
                    date = "";
                }
                DayType.Companion companion4 = DayType.Companion;
                SchoolCalendarItem schoolCalendarItem3 = pKRankingFragment.userSchoolInfo;
                // With no selected day, null goes to fromValue, and fromValue decides which day
                // type results.
                Integer valueOf = schoolCalendarItem3 != null ? Integer.valueOf(schoolCalendarItem3.getType()) : null;
                DayType fromValue = DayType.Companion.fromValue(valueOf);
                // The view model state value goes to formatDistance with 2 and true. The first
                // element of the returned pair is trimmed and turned into a String.
                String distanceText = String.valueOf(kotlin.text.StringsKt.trim((CharSequence) NumberFormatUtils.formatDistance(
                        (Long) ViewModelStateContainerKt.withState(pKRankingFragment.getRankingViewModel(), new StateResetLambda(22)), 2,
                        true).getFirst()));
                UserRankingListInfoDialog.Companion companion5 = UserRankingListInfoDialog.Companion;
                // The dialog is shown through the fragment's child fragment manager.
                UserRankingListInfoDialog.Companion.createAndShow(pKRankingFragment.getChildFragmentManager(), schoolRankInfo, schoolId, date, fromValue, distanceText);
                SchoolCalendarItem schoolCalendarItem4 = pKRankingFragment.userSchoolInfo;
                if (schoolCalendarItem4 != null) {
                    // Replaces the default 1 with the selected day's type.
                    selectedDateType = schoolCalendarItem4.getType();
                }
                EventTracker tracker2 = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder2 = new TrackEvent2.EventBuilder();
                eventBuilder2.eventId = 97206;
                eventBuilder2.eventGroup = "school_pk_daily_events";
                eventBuilder2.eventName = "school_pk_daily_events_schools";
                UserSchoolResponse userSchoolResponse2 = GlobalMatchInfo.userSchoolResponse;
                UserSchoolInfo userSchoolInfo2;
                SchoolInfo schoolInfo4;
                String mySchoolName;
                // Same null-safe chain as in the calendar branch. The result goes into
                // mySchoolName so that schoolName stays free for the clicked school.
                if (userSchoolResponse2 == null || (userSchoolInfo2 = userSchoolResponse2.getUserSchoolInfo()) == null
                        || (schoolInfo4 = userSchoolInfo2.getSchoolInfo()) == null || (mySchoolName = schoolInfo4.getName()) == null) {
                    mySchoolName = "";
                }
                eventBuilder2.putString("school_pk_school_name", mySchoolName);
                SchoolInfo schoolInfo3 = schoolRankInfo.getSchoolInfo();
                if (schoolInfo3 != null) {
                    String clickedName = schoolInfo3.getName();
                    if (clickedName != null) {
                        schoolName = clickedName;
                    }
                }
                // The clicked school's name, empty when its info or name is missing.
                eventBuilder2.putString("click_school", schoolName);
                eventBuilder2.putInt(selectedDateType, "date_type");
                eventBuilder2.eventType = EventType.CLICK;
                tracker2.track(eventBuilder2);
                return Unit.INSTANCE;
        }
    }
}
