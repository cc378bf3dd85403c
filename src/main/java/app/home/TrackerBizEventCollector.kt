/*
 * Listens to TrackerBizTracker.eventFlow and turns four school-card sub keys of the
 * event_tracker_biz event into tracking events. collect suspends for as long as the flow keeps
 * emitting, so the calling coroutine stays busy. A single stateless handler object serves every
 * collection.
 */
package app.home

import com.dorbevo.sigma.home.HomeActivity
import invite.GlobalMatchInfo
import kotlinx.coroutines.flow.FlowCollector
import app.zalnoren.proto.EventType
import analytics.events.TrackerBizTracker
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

internal suspend fun HomeActivity.trackerBizEventCollector() {
    // The shared TrackerBizEventHandler is passed as the collector, so every emission goes through
    // its emit.
    TrackerBizTracker.eventFlow.collect(TrackerBizEventHandler)
}

private object TrackerBizEventHandler : FlowCollector<TrackerBizTracker.TrackerBizEvent> {
    override suspend fun emit(value: TrackerBizTracker.TrackerBizEvent) {
        // Events under any other key are ignored without logging.
        if (value.eventKey != "event_tracker_biz") {
            return
        }

        // Sub keys come in show/click pairs that differ only by id and event type, IMPRESSION or
        // CLICK; unknown sub keys fall to the else branch and do nothing.
        when (value.subKey) {
            "sub_key_sig_school_activity_card_show" -> {
                val schoolActivity = GlobalMatchInfo.matchInfo
                TrackerFactory.getTracker().track(
                    TrackEvent2.EventBuilder().apply {
                        // The school activity card pair, 95005 and 95006, uses the chatbox page
                        // and attaches the current school match status, labelled
                        // application_status.
                        setId(95005)
                        pageName =
                            "chatbox"
                        setEventName("Chatbox_school_game_card")
                        putParam(GlobalMatchInfo.getSchoolMatchStatus(), "application_status")
                        setEventType(EventType.IMPRESSION)
                    }
                )
            }

            "sub_key_sig_school_activity_card_click" -> {
                val schoolActivity = GlobalMatchInfo.matchInfo
                TrackerFactory.getTracker().track(
                    TrackEvent2.EventBuilder().apply {
                        setId(95006)
                        pageName =
                            "chatbox"
                        setEventName("Chatbox_school_game_card")
                        putParam(GlobalMatchInfo.getSchoolMatchStatus(), "application_status")
                        setEventType(EventType.CLICK)
                    }
                )
            }

            "sub_key_sig_school_lucky_game_card_show" -> {
                TrackerFactory.getTracker().track(
                    TrackEvent2.EventBuilder().apply {
                        // The lucky game card pair, 97244 and 97245, uses the lottery promotion
                        // page and carries no extra parameter.
                        setId(97244)
                        pageName =
                            "school_pk_lottery_promotion"
                        setEventName("school_pk_lottery_promotion_push")
                        setEventType(EventType.IMPRESSION)
                    }
                )
            }

            "sub_key_sig_school_lucky_game_card_click" -> {
                TrackerFactory.getTracker().track(
                    TrackEvent2.EventBuilder().apply {
                        setId(97245)
                        pageName =
                            "school_pk_lottery_promotion"
                        setEventName("school_pk_lottery_promotion_push")
                        setEventType(EventType.CLICK)
                    }
                )
            }

            else -> Unit
        }
    }
}
