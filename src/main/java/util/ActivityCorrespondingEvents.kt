package util

import com.uber.autodispose.lifecycle.LifecycleEndedException
import event.ActivityEvent
import scope.CorrespondingEvents

/**
 * An activity's scope ends at the event that undoes the one it began in: create at destroy, start
 * at stop, resume at pause, pause at stop, stop at destroy; after destroy no scope may begin.
 */
class ActivityCorrespondingEvents : CorrespondingEvents<ActivityEvent> {
    override fun apply(event: ActivityEvent): ActivityEvent = when (event) {
        ActivityEvent.ON_CREATE -> ActivityEvent.ON_DESTROY
        ActivityEvent.ON_START -> ActivityEvent.ON_STOP
        ActivityEvent.ON_RESUME -> ActivityEvent.ON_PAUSE
        ActivityEvent.ON_PAUSE -> ActivityEvent.ON_STOP
        ActivityEvent.ON_STOP -> ActivityEvent.ON_DESTROY
        ActivityEvent.ON_DESTROY -> throw LifecycleEndedException("Cannot bind to Activity lifecycle after destroy.")
    }
}
