package render;

import com.squareup.moshi.JsonDataException;

import java.io.IOException;

public final class NumberOrObjectAdapter extends bn.r_2<Object> {

    public final bn.r_2<Object> delegate;

    public NumberOrObjectAdapter(bn.r_2<Object> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object a(bn.u_2 reader) throws IOException {
        // Numbers are parsed from the raw token so integers stay Long: "42" gives 42L, "4.5" gives
        // 4.5, and a value too large for long becomes a double.
        if (reader.y() != bn.u_2.b_2.NUMBER) {
            return delegate.a(reader);
        } else {
            String token = reader.w();
            Object value = null;
            try {
                value = Long.parseLong(token);
            } catch (NumberFormatException e) {
                try {
                    value = Double.parseDouble(token);
                } catch (NumberFormatException e2) {
                    throw new JsonDataException("Cant parse " + token + " to long or double at path " + reader.getPath(), e2);
                }
            }
            return value;
        }
    }

    @Override
    public final void f(bn.z jsonWriter, Object t) throws IOException {
        // Writing is passed through unchanged to the delegate.
        delegate.f(jsonWriter, t);
    }
}
