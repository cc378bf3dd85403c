package app.voice3;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import track.TrackEvents;

public final class HexFormatFunction implements Function1 {
    public final int type;

    public HexFormatFunction(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (type) {
            case 0:
                // Two lowercase hex digits per byte; a negative byte such as -1 gives "ff".
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Byte) p1).byteValue())}, 1));
            default:
                // Any other type returns the argument cast to TrackEvents.Entry.
                // TrackEvents.Entry: no class in the project or its libraries holds this name.
                return (TrackEvents.Entry) p1;
        }
    }
}
