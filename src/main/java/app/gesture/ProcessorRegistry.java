/*
 * Holds the process-wide list of event processors, filled once at class load: the slide gesture
 * handler first, then the default processor.
 */
package app.gesture;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ProcessorRegistry {

    /**
     * Copy-on-write, so iterations already running never see a later addition.
     */
    public static final CopyOnWriteArrayList<EventProcessor> processors;

    static {
        processors = new CopyOnWriteArrayList<>();

        processors.add(new SlideGestureHandler());
        processors.add(new DefaultEventProcessor());
    }

}
