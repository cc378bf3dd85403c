/*
 * Names the text styles in one flat enum. A base set is followed by Number and NumberEmphasized
 * forms, and the whole set is then repeated with an Xlarge suffix and again with an Xxlarge
 * suffix. Because enum ordinals follow declaration order, inserting a constant shifts every
 * constant after it. That matters for any code that stores or compares ordinals.
 */
package app.typography;

public enum TextStyle {
    /**
     * The base block holds 17 constants, with ordinals 0 to 16.
     */
    H1,H2,H3,
    T1,T2,T3,
    B1,B1Loose,B2,B2Loose,B2LooseSwitch,
    C1,C1Emphasized,
    C2,C2Emphasized,
    C3,C3Emphasized,
    /**
     * The Number forms cover H1 to H3, T1 to T3, B1, B2, C2 and C3, and C1 has none. The 20
     * constants take ordinals 17 to 36.
     */
    H1Number,H1NumberEmphasized,
    H2Number,H2NumberEmphasized,
    H3Number,H3NumberEmphasized,
    T1Number,T1NumberEmphasized,
    T2Number,T2NumberEmphasized,
    T3Number,T3NumberEmphasized,
    B1Number,B1NumberEmphasized,
    B2Number,B2NumberEmphasized,
    C2Number,C2NumberEmphasized,
    C3Number,C3NumberEmphasized,
    /**
     * This block repeats the 37 constants above in the same order. Each Xlarge ordinal is its base
     * ordinal plus 37.
     */
    H1Xlarge,H2Xlarge,H3Xlarge,
    T1Xlarge,T2Xlarge,T3Xlarge,
    B1Xlarge,B1LooseXlarge,B2Xlarge,B2LooseXlarge,B2LooseSwitchXlarge,
    C1Xlarge,C1EmphasizedXlarge,
    C2Xlarge,C2EmphasizedXlarge,
    C3Xlarge,C3EmphasizedXlarge,
    H1NumberXlarge,H1NumberEmphasizedXlarge,
    H2NumberXlarge,H2NumberEmphasizedXlarge,
    H3NumberXlarge,H3NumberEmphasizedXlarge,
    T1NumberXlarge,T1NumberEmphasizedXlarge,
    T2NumberXlarge,T2NumberEmphasizedXlarge,
    T3NumberXlarge,T3NumberEmphasizedXlarge,
    B1NumberXlarge,B1NumberEmphasizedXlarge,
    B2NumberXlarge,B2NumberEmphasizedXlarge,
    C2NumberXlarge,C2NumberEmphasizedXlarge,
    C3NumberXlarge,C3NumberEmphasizedXlarge,
    /**
     * This block repeats the same order again, so each Xxlarge ordinal is its base ordinal plus
     * 74, making 111 constants in all.
     */
    H1Xxlarge,H2Xxlarge,H3Xxlarge,
    T1Xxlarge,T2Xxlarge,T3Xxlarge,
    B1Xxlarge,B1LooseXxlarge,B2Xxlarge,B2LooseXxlarge,B2LooseSwitchXxlarge,
    C1Xxlarge,C1EmphasizedXxlarge,
    C2Xxlarge,C2EmphasizedXxlarge,
    C3Xxlarge,C3EmphasizedXxlarge,
    H1NumberXxlarge,H1NumberEmphasizedXxlarge,
    H2NumberXxlarge,H2NumberEmphasizedXxlarge,
    H3NumberXxlarge,H3NumberEmphasizedXxlarge,
    T1NumberXxlarge,T1NumberEmphasizedXxlarge,
    T2NumberXxlarge,T2NumberEmphasizedXxlarge,
    T3NumberXxlarge,T3NumberEmphasizedXxlarge,
    B1NumberXxlarge,B1NumberEmphasizedXxlarge,
    B2NumberXxlarge,B2NumberEmphasizedXxlarge,
    C2NumberXxlarge,C2NumberEmphasizedXxlarge,
    C3NumberXxlarge,C3NumberEmphasizedXxlarge
}
