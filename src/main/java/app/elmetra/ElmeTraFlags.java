/*
 * Reads tunable values from the shared ConfigHolder.instance config center through the single
 * FlagReader held in flags. Each read passes a default, a key and a type token, and turns the
 * returned Number into the wanted primitive.
 */
package app.elmetra;

import java.lang.reflect.Type;

import app.config5.ConfigCenterImpl;
import app.config5.ConfigHolder;

public final class ElmeTraFlags {
    public static final FlagReader flags = new FlagReader();

    public static final class FlagReader {

        public final float fmpTolerance() {
            ConfigCenterImpl instance = ConfigHolder.instance;
            Type type = new FloatTypeToken().getType();
            return ((Number)instance.getValue(0.08f, "android_rn_fmp_tolerance", type)).floatValue();
        }

        public final long longFlag(long defValue, String flagName) {
            ConfigCenterImpl instance = ConfigHolder.instance;
            Type type = new LongTypeToken().getType();
            return ((Number)instance.getValue(defValue, flagName, type)).longValue();
        }
    }
}
