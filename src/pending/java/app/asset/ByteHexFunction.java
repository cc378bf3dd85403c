package app.asset;

import app.proto4.CommonProto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Arrays;

// Stays out: CommonProto (app/proto4) has no Page enum value poi_map_local_page and LocationInfo.Builder no setPage (its Page is a message, its page enum PageType holds only rn_page); nothing builds this class.
public final class ByteHexFunction implements Function1 {
    public final int kind;

    // kind 0 formats a byte as two hex digits; any other kind sets the local POI map page on a location builder.
    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                // Only the low eight bits are printed: byte -1 gives "ff" and 10 gives "0a". A
                // non-Byte argument throws ClassCastException.
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Byte) o).byteValue())}, 1));
            default:
                ((CommonProto.LocationInfo.Builder) o).setPage(CommonProto.Page.poi_map_local_page);
                return Unit.INSTANCE;
        }
    }

    public ByteHexFunction(int kind) {
        this.kind = kind;
    }
}
