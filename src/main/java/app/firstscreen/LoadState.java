package app.firstscreen;

/**
 * Values rise in load order and are what RnInitState.state stores.
 */
public enum LoadState {
    Uninitialized(0),
    RouterLoaded(1),
    ContainerLoaded(2),
    EngineLoaded(3),
    FrameLoaded(4),
    ViewLoaded(5),
    FMPLoaded(6);
    
    private final int value;

    LoadState(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
