package app.luck;

import training.TrainingDayType;

public final class TrainingDayTypeSwitchMap {
    /**
     * Maps enum ordinals to switch case labels. 0 means no case.
     */
    public static final int[] $SwitchMap$training$TrainingDayType;

    static {
        int[] map = new int[TrainingDayType.values().length];
        try {
            map[TrainingDayType.MATCH_DAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TrainingDayType.REST_DAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$training$TrainingDayType = map;
    }
}
