/*
 * Lists eight gradient directions, each carrying its own name as its orientation string; the
 * private direction constants hold those same strings.
 */
package com.lorvodex.android.sellavel.data;

/**
 * 渐变方向枚举
 */
public enum GradientDirection {
    BOTTOM_TOP("BOTTOM_TOP"),
    BL_TR("BL_TR"),
    LEFT_RIGHT("LEFT_RIGHT"),
    TL_BR("TL_BR"),
    TOP_BOTTOM("TOP_BOTTOM"),
    TR_BL("TR_BL"),
    RIGHT_LEFT("RIGHT_LEFT"),
    BR_TL("BR_TL");

    private static final String DIRECTION_BOTTOM_TOP = "BOTTOM_TOP";
    private static final String DIRECTION_BL_TR = "BL_TR";
    private static final String DIRECTION_BR_TL = "BR_TL";
    private static final String DIRECTION_RIGHT = "LEFT_RIGHT";
    private static final String DIRECTION_RIGHT_LEFT = "RIGHT_LEFT";
    private static final String DIRECTION_TL_BR = "TL_BR";
    private static final String DIRECTION_TOP_BOTTOM = "TOP_BOTTOM";
    private static final String DIRECTION_TR_BL = "TR_BL";

    /**
     * Equal to the constant's name, e.g. TL_BR gives "TL_BR".
     */
    private final String orientation;

    public static final Companion Companion = new Companion();

    private GradientDirection(String orientation) {
        this.orientation = orientation;
    }

    public final String getOrientation() {
        return orientation;
    }

    public static final class Companion {
    }
}
