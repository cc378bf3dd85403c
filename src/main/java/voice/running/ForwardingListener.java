package voice.running;

import broadcast2.BroadcastController.PlaybackListener;

public final class ForwardingListener implements PlaybackListener {
    public final VoiceRunningObserver owner;

    public ForwardingListener(VoiceRunningObserver observer) {
        this.owner = observer;
    }

    // The metronome is ducked while a broadcast plays and restored when it finishes or is
    // interrupted.
    @Override
    public final void onFinished() {
        // The tracker is read from the owner at call time, so whichever tracker the observer
        // currently holds receives the event.
        this.owner.segmentTracker.play();
    }

    @Override
    public final void onStarted() {
        this.owner.segmentTracker.prepare();
    }
}
