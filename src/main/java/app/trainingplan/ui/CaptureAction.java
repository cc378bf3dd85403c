/*
 * Two callbacks share one class, selected by the variant number, and the four generic slots are
 * cast to different types in each variant. Variant 0 shows a warning banner by setting an icon, a
 * text and a visibility flag. Any other variant commits a captured map point to a PointTrack. It
 * saves the point and feeds pace, then checks that the drawer's metrics are ready and match the
 * segment. It then copies the segment's calories and distance into the drawer and track stats,
 * reports the location and records a sample.
 */
package app.trainingplan.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.track2.PointTrack;
import app.track3.TrackDrawer;
import app.track3.TrackSegment;
import redmap.track.core.TrackStats;
import com.dorbevo.sigma.chat.R;
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CaptureAction implements Function0 {
    public final int $variant;
    public final Object $value;
    public final Object $action;
    public final Object $payload;
    public final Object $extra;

    public CaptureAction(Object value, Object action, Object payload, Object extra, int variant) {
        this.$variant = variant;
        this.$value = value;
        this.$action = action;
        this.$payload = payload;
        this.$extra = extra;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$variant) {
            case 0: {
                String text = (String) this.$value;
                MutableIntState iconState = (MutableIntState) this.$action;
                MutableState textState = (MutableState) this.$payload;
                // The slots must hold a String, a MutableIntState and two MutableStates in this
                // order, or the casts throw ClassCastException.
                MutableState visibleState = (MutableState) this.$extra;
                int exclamationMarks = R.drawable.exclamation_marks_b;
                float f = TrainingPlanOverviewScreenKt.getHeroBaseHeight();
                iconState.setIntValue(exclamationMarks);
                textState.setValue(text);
                // Visibility is set last, after the icon and text are in place.
                visibleState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            default: {
                PointTrack pointTrack = (PointTrack) this.$value;
                RedMapPoint redMapPoint = (RedMapPoint) this.$action;
                TrackSegment trackSegment = (TrackSegment) this.$payload;
                PointTrack.CapturedLocation capturedLocation = (PointTrack.CapturedLocation) this.$extra;
                // A false return from saveOriginPoint2 aborts before any metric is touched.
                if (!pointTrack.trackState.saveOriginPoint2(redMapPoint)) {
                    throw new IllegalStateException("Durable point committed after capture admission closed".toString());
                }
                pointTrack.feedPacePoint(redMapPoint);
                TrackDrawer trackDrawer = pointTrack.trackDrawer;
                // These checks run after the point is already saved and fed to pace, so a throw
                // here leaves those two steps done.
                if (!trackDrawer.getCalorieOverridden()) {
                    throw new IllegalStateException("Durable metrics authority is not installed".toString());
                }
                if (!(trackDrawer.getAnchorPoint() == trackSegment.start)) {
                    throw new IllegalStateException("Durable metric candidate is stale".toString());
                }
                // Calories are truncated toward zero for calTime, so 12.9 becomes 12, while the
                // drawer keeps the full double.
                double calories = trackSegment.calories;
                trackDrawer.setStartPointCount(calories);
                trackDrawer.setStartDistance(trackSegment.distance);
                // Moving the anchor to the segment end means the same segment fails the staleness
                // check above if it is replayed.
                trackDrawer.setAnchorPoint(trackSegment.end);
                TrackStats summary = trackDrawer.getTrackSource().stats;
                summary.calTime = (long) calories;
                summary.distance = trackSegment.distance;
                pointTrack.onLocationPoint(redMapPoint, capturedLocation.getAccuracy(), capturedLocation.getProvider());
                Long activeElapsedMillis = redMapPoint.getActiveElapsedMillis();
                // A null active elapsed time is recorded as 0 ms.
                pointTrack.recordTrackSample(activeElapsedMillis != null ? activeElapsedMillis.longValue() : 0L, false);
                return Unit.INSTANCE;
            }
        }
    }
}
