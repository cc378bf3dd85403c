/*
 * Maps each DayType ordinal to a switch case: MATCH_DAY to 1 and REST_DAY to 2; every other
 * ordinal stays 0.
 */
package app.luck;

import app.school.DayType;

public final class TrainingDayTypeSwitchMap {
    public static final int[] $SwitchMap$training$TrainingDayType;

    static {
        int[] map = new int[DayType.values().length];
        // Catching NoSuchFieldError lets the class load even when a constant is missing at
        // runtime; that slot then stays 0.
        try {
            map[DayType.MATCH_DAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[DayType.REST_DAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$training$TrainingDayType = map;
    }
}
