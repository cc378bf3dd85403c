/*
 * Builds a table from each CarrierType ordinal to a case number: CMCC 1, CUCC 2 and CTCC 3, with
 * other slots 0. A constant missing at run time is caught and leaves its slot 0.
 */
package app.dispatch5;

import quicklogin.CarrierType;

public final class CarrierSwitchMap {

    public static final int[] $SwitchMap$quicklogin$CarrierType;

    static {
        int[] iArr = new int[CarrierType.values().length];
        try {
            iArr[CarrierType.CMCC.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            iArr[CarrierType.CUCC.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            iArr[CarrierType.CTCC.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$quicklogin$CarrierType = iArr;
    }
}
