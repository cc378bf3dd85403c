package voice.running;

import broadcast2.BroadcastController.PlaybackListener;

public final class ForwardingListener implements PlaybackListener {
    public final VoiceRunningObserver owner;

    public ForwardingListener(VoiceRunningObserver observer) {
        this.owner = observer;
    }

    @Override
    public final void onFinished() {
        // The tracker is read from the owner at call time, so whichever tracker the observer
        // currently holds receives the event.
        this.owner.segmentTracker.finish();
    }

    @Override
    public final void onInterrupted() {
        this.owner.segmentTracker.interrupt();
    }
}
