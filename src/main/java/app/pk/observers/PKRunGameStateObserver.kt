/*
 * Draws a school PK match onto the PK game fragment's views each time a SchoolMatchInfo arrives.
 * When both schools are present, the left half is filled from currentSchoolInfo and the right half
 * from opponentSchoolInfo. Between the two it runs a withState pass on the fragment's view model
 * through RunFragmentLambdaDispatcher kind 3, and after both it sends an impression event with the
 * two shown names. Separately, a non-null matchDate writes the date and chooses which victor
 * circle to show.
 */
package app.pk.observers

import android.text.TextUtils
import android.view.View
import app.school3.SchoolMatchInfo
import com.airbnb.mvrx.withState
import app.zalnoren.proto.EventType
import com.dorbevo.sigma.run.fragment.RunFragmentLambdaDispatcher
import com.dorbevo.sigma.run.pk.PKRunGameFragment
import com.dorbevo.sigma.run.pk.viewmodel.SchoolPKViewModel
import com.lorvodex.configcenter.nativeapi.ClipboardImageHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

internal class PKRunGameStateObserver(private val fragment: PKRunGameFragment) {
    suspend operator fun invoke(state: SchoolMatchInfo?) {
        // A detached fragment has no usable views, so the whole update is skipped before any
        // binding is touched.
        if (!fragment.isAdded) {
            return
        }
        if (state?.currentSchoolInfo != null && state.opponentSchoolInfo != null) {
            state.currentSchoolInfo!!.schoolInfo?.badgeImgUrl?.let { url ->
                ClipboardImageHelper.loadUrlImage(fragment.binding.ivLeftSchoolLogo, url)
            }
            val viewModel: SchoolPKViewModel = fragment.schoolPKviewModel
            withState(viewModel, RunFragmentLambdaDispatcher(fragment, 3))
            fragment.binding.tvLeftSchoolName.text = state.currentSchoolInfo!!.schoolInfo?.name
            // A missing total distance is shown as formatDistance(0) rather than left blank.
            fragment.binding.tvLeftSchoolData.text = fragment.formatDistance(state.currentSchoolInfo!!.totalDistance ?: 0)
            state.opponentSchoolInfo!!.schoolInfo?.badgeImgUrl?.let { url ->
                ClipboardImageHelper.loadUrlImage(fragment.binding.ivRightSchoolLogo, url)
            }
            fragment.binding.tvRightSchoolName.text = state.opponentSchoolInfo!!.schoolInfo?.name
            fragment.binding.tvRightSchoolData.text = fragment.formatDistance(state.opponentSchoolInfo!!.totalDistance ?: 0)
            val tracker = TrackerFactory.getTracker()
            val event = TrackEvent2.EventBuilder()
            event.eventId = 86244
            event.pageName = "school_pk_detail_page"
            event.eventName = "school_pk_detail_page_invite"
            // Both names are read back from the TextViews just set, so the event carries exactly
            // what is displayed.
            event.params("school_pk_school_name", fragment.binding.tvLeftSchoolName.text.toString())
            event.params("school_pk_opponent_name", fragment.binding.tvRightSchoolName.text.toString())
            event.eventType = EventType.IMPRESSION
            tracker.track(event)
        }
        if (state?.matchDate != null) {
            // matchDate is read as epoch milliseconds and formatted in the device's default locale
            // and time zone.
            fragment.binding.tvPkDate.text = SimpleDateFormat("MM/dd", Locale.getDefault()).format(Date(state.matchDate!!))
            // An empty or null winnerSchoolId, or one matching neither school, hides both circles;
            // e.g. winner "A" with current school "A" shows only the left circle.
            if (!TextUtils.isEmpty(state.winnerSchoolId) && state.winnerSchoolId == state.currentSchoolInfo?.schoolInfo?.schoolId) {
                fragment.binding.bgCircleLeftSchoolVictor.visibility = View.VISIBLE
                fragment.binding.bgCircleRightSchoolVictor.visibility = View.INVISIBLE
            } else if (!TextUtils.isEmpty(state.winnerSchoolId) && state.winnerSchoolId == state.opponentSchoolInfo?.schoolInfo?.schoolId) {
                fragment.binding.bgCircleRightSchoolVictor.visibility = View.VISIBLE
                fragment.binding.bgCircleLeftSchoolVictor.visibility = View.INVISIBLE
            } else {
                fragment.binding.bgCircleRightSchoolVictor.visibility = View.INVISIBLE
                fragment.binding.bgCircleLeftSchoolVictor.visibility = View.INVISIBLE
            }
        }
    }
}
