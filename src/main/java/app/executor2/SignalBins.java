/*
 * Works out once, when the class loads, how many signal strength levels to use. Above API 29 it
 * uses 5. Otherwise it reads the public static SignalStrength field by reflection and falls back
 * to 5.
 */
package app.executor2;

import android.os.Build;
import android.telephony.SignalStrength;

import java.lang.reflect.Field;

/**
 * Number of signal strength levels; read by reflection on API 29 and below, 5 otherwise.
 */
public final class SignalBins {
    public static int signalBinCount;

    static {
        signalBinCount = 5;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            signalBinCount = 5;
        } else {
            Field field;
            int value;

            // A failed lookup leaves field null, so the count stays at the default of 5.
            try {
                field = SignalStrength.class.getField("NUM_SIGNAL_STRENGTH_BINS");
            } catch (Exception error) {
                String message = error.toString();
                field = null;
            }

            if (field != null) {
                field.setAccessible(true);

                try {
                    value = field.getInt(null);
                } catch (Exception err) {
                    value = 5;

                    String message = err.toString();
                }

                signalBinCount = value;
            }
        }
    }
}
