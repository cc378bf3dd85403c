/*
 * Builds four JSON trees of integer design-token values in a static initializer and exposes one
 * constant, version, which is set to 0. All four trees have the same shape. Typography holds
 * FontSize and LineHeight maps keyed by LD-prefixed style names, and IconSize runs from Mini to
 * 11XL. AvatarSize runs from S1 to S16, and Gap holds Increase and Decrease maps from Mini to
 * 13XL. The trees are built one after another, each from fresh objects, and any throwable raised
 * while building is rethrown unchanged through sneakyThrow, which makes class initialization fail.
 */
package app.design.tokens;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Holds no instance state; all of its work runs once, when the JVM initializes the class.
 */
public final class DesignTokens {
    /**
     * Because it is assigned in the static block and not at its declaration, this is not a
     * compile-time constant, so reading it from another class triggers the initializer below.
     */
    public static final int version;

    static {
        // A static initializer may not complete by throwing a checked exception, so the whole
        // build is wrapped and any Throwable is passed to sneakyThrow.
        try {
            // Assigned before the first put, so the blank final already holds its value whichever
            // later statement throws; the catch ends in a throw, so no path leaves the block
            // without it.
            version = 0;
            // First set. tokens is the root, group holds the current top-level section, and
            // fontSizes and nested hold the two Typography sub-maps.
            JSONObject tokens = new JSONObject();
            JSONObject group = new JSONObject();
            JSONObject fontSizes = new JSONObject();
            // First-set font sizes are 32, 24 and 20 for LDH1 to LDH3, and 18 down to 10 for the
            // LDT, LDB and LDC styles. Later sets keep LDH as it is and add 2 per set to every
            // other entry, e.g. LDT1 18, 20, 22, 24.
            fontSizes.put("LDH1FontSize", 32);
            fontSizes.put("LDH2FontSize", 24);
            fontSizes.put("LDH3FontSize", 20);
            fontSizes.put("LDT1FontSize", 18);
            fontSizes.put("LDT2FontSize", 16);
            fontSizes.put("LDT3FontSize", 14);
            fontSizes.put("LDB1FontSize", 16);
            // Loose and Emphasized variants take their base style's font size in all four sets;
            // Loose differs only in line height (LDB1 24, LDB1Loose 26), while Emphasized matches
            // its base in both maps.
            fontSizes.put("LDB1LooseFontSize", 16);
            fontSizes.put("LDB2FontSize", 14);
            fontSizes.put("LDB2LooseFontSize", 14);
            // LDB2LooseSwitch is one above LDB2Loose in font size (15 against 14) but shares its
            // line height of 22, and the same holds in each later set.
            fontSizes.put("LDB2LooseSwitchFontSize", 15);
            fontSizes.put("LDC1FontSize", 13);
            fontSizes.put("LDC1EmphasizedFontSize", 13);
            fontSizes.put("LDC2FontSize", 12);
            fontSizes.put("LDC2EmphasizedFontSize", 12);
            fontSizes.put("LDC3FontSize", 10);
            fontSizes.put("LDC3EmphasizedFontSize", 10);
            Unit unit = Unit.INSTANCE;
            // Both Typography sub-maps hang off group, which reaches the root only after
            // LineHeight is also in place.
            group.put("FontSize", fontSizes);
            JSONObject nested = new JSONObject();
            // LDH1 to LDH3 line heights stay 40, 32 and 28 in all four sets. The other line
            // heights track their font size at roughly this set's ratio, e.g. LDC3 goes 10/14,
            // then 12/17, 14/20 and 16/22.
            nested.put("LDH1LineHeight", 40);
            nested.put("LDH2LineHeight", 32);
            nested.put("LDH3LineHeight", 28);
            nested.put("LDT1LineHeight", 26);
            nested.put("LDT2LineHeight", 24);
            nested.put("LDT3LineHeight", 20);
            nested.put("LDB1LineHeight", 24);
            nested.put("LDB1LooseLineHeight", 26);
            nested.put("LDB2LineHeight", 20);
            nested.put("LDB2LooseLineHeight", 22);
            nested.put("LDB2LooseSwitchLineHeight", 22);
            nested.put("LDC1LineHeight", 20);
            nested.put("LDC1EmphasizedLineHeight", 20);
            nested.put("LDC2LineHeight", 18);
            nested.put("LDC2EmphasizedLineHeight", 18);
            nested.put("LDC3LineHeight", 14);
            nested.put("LDC3EmphasizedLineHeight", 14);
            group.put("LineHeight", nested);
            // Attaching the completed Typography group finishes the first of the four top-level
            // sections in this tree.
            tokens.put("Typography", group);
            // group is reused for the next section, but pointing it at a fresh object keeps the
            // IconSize keys out of the Typography object just attached.
            group = new JSONObject();
            // First-set icon sizes climb by 2 from Mini 10 to 11XL 40, sixteen keys in all, with
            // Default at 16.
            group.put("Mini", 10);
            group.put("XS", 12);
            group.put("S", 14);
            group.put("Default", 16);
            group.put("LG", 18);
            group.put("XL", 20);
            group.put("2XL", 22);
            group.put("3XL", 24);
            group.put("4XL", 26);
            group.put("5XL", 28);
            group.put("6XL", 30);
            group.put("7XL", 32);
            group.put("8XL", 34);
            group.put("9XL", 36);
            group.put("10XL", 38);
            group.put("11XL", 40);
            tokens.put("IconSize", group);
            group = new JSONObject();
            // First-set avatar sizes run from S1 16 to S16 80: up 2 to S2, up 6 to S3 24, then 4
            // per step to S11 56, 8 to S12 64, and 4 per step again to 80.
            group.put("S1", 16);
            group.put("S2", 18);
            group.put("S3", 24);
            group.put("S4", 28);
            group.put("S5", 32);
            group.put("S6", 36);
            group.put("S7", 40);
            group.put("S8", 44);
            group.put("S9", 48);
            group.put("S10", 52);
            group.put("S11", 56);
            group.put("S12", 64);
            group.put("S13", 68);
            group.put("S14", 72);
            group.put("S15", 76);
            group.put("S16", 80);
            tokens.put("AvatarSize", group);
            // nested is reset here and from now on holds the Gap section instead of line heights.
            nested = new JSONObject();
            group = new JSONObject();
            // First-set Increase gaps run from Mini 2 to 13XL 36 in steps of 2, eighteen keys in
            // all, with Default at 8.
            group.put("Mini", 2);
            group.put("XS", 4);
            group.put("S", 6);
            group.put("Default", 8);
            group.put("LG", 10);
            group.put("XL", 12);
            group.put("2XL", 14);
            group.put("3XL", 16);
            group.put("4XL", 18);
            group.put("5XL", 20);
            group.put("6XL", 22);
            group.put("7XL", 24);
            group.put("8XL", 26);
            group.put("9XL", 28);
            group.put("10XL", 30);
            group.put("11XL", 32);
            group.put("12XL", 34);
            group.put("13XL", 36);
            nested.put("Increase", group);
            // In the first set Decrease holds exactly the same values as Increase; the two maps
            // only diverge in the later sets.
            group = new JSONObject();
            group.put("Mini", 2);
            group.put("XS", 4);
            group.put("S", 6);
            group.put("Default", 8);
            group.put("LG", 10);
            group.put("XL", 12);
            group.put("2XL", 14);
            group.put("3XL", 16);
            group.put("4XL", 18);
            group.put("5XL", 20);
            group.put("6XL", 22);
            group.put("7XL", 24);
            group.put("8XL", 26);
            group.put("9XL", 28);
            group.put("10XL", 30);
            group.put("11XL", 32);
            group.put("12XL", 34);
            group.put("13XL", 36);
            nested.put("Decrease", group);
            // Gap closes the first tree, which now has four top-level keys: Typography, IconSize,
            // AvatarSize and Gap.
            tokens.put("Gap", nested);
            // Second set. tokens now refers to a new root, and each section below is rebuilt from
            // fresh objects in the same order as above.
            tokens = new JSONObject();
            group = new JSONObject();
            fontSizes = new JSONObject();
            fontSizes.put("LDH1FontSize", 32);
            fontSizes.put("LDH2FontSize", 24);
            fontSizes.put("LDH3FontSize", 20);
            fontSizes.put("LDT1FontSize", 20);
            fontSizes.put("LDT2FontSize", 18);
            fontSizes.put("LDT3FontSize", 16);
            fontSizes.put("LDB1FontSize", 18);
            fontSizes.put("LDB1LooseFontSize", 18);
            fontSizes.put("LDB2FontSize", 16);
            fontSizes.put("LDB2LooseFontSize", 16);
            fontSizes.put("LDB2LooseSwitchFontSize", 17);
            fontSizes.put("LDC1FontSize", 15);
            fontSizes.put("LDC1EmphasizedFontSize", 15);
            fontSizes.put("LDC2FontSize", 14);
            fontSizes.put("LDC2EmphasizedFontSize", 14);
            fontSizes.put("LDC3FontSize", 12);
            fontSizes.put("LDC3EmphasizedFontSize", 12);
            group.put("FontSize", fontSizes);
            nested = new JSONObject();
            nested.put("LDH1LineHeight", 40);
            nested.put("LDH2LineHeight", 32);
            nested.put("LDH3LineHeight", 28);
            // LDT1 line height keeps the first set's 26/18 ratio: 20 × 26 / 18 ≈ 28.9, stored as
            // 29.
            nested.put("LDT1LineHeight", 29);
            nested.put("LDT2LineHeight", 27);
            nested.put("LDT3LineHeight", 23);
            nested.put("LDB1LineHeight", 27);
            nested.put("LDB1LooseLineHeight", 29);
            nested.put("LDB2LineHeight", 23);
            nested.put("LDB2LooseLineHeight", 25);
            nested.put("LDB2LooseSwitchLineHeight", 25);
            nested.put("LDC1LineHeight", 23);
            nested.put("LDC1EmphasizedLineHeight", 23);
            nested.put("LDC2LineHeight", 21);
            nested.put("LDC2EmphasizedLineHeight", 21);
            nested.put("LDC3LineHeight", 17);
            nested.put("LDC3EmphasizedLineHeight", 17);
            group.put("LineHeight", nested);
            tokens.put("Typography", group);
            group = new JSONObject();
            // Second-set icon sizes are the first set's values times 1.125, with halves rounded
            // up: Mini 10 → 11.25 → 11, XL 20 → 22.5 → 23, 11XL 40 → 45.
            group.put("Mini", 11);
            group.put("XS", 14);
            group.put("S", 16);
            group.put("Default", 18);
            group.put("LG", 20);
            group.put("XL", 23);
            group.put("2XL", 25);
            group.put("3XL", 27);
            group.put("4XL", 29);
            group.put("5XL", 32);
            group.put("6XL", 34);
            group.put("7XL", 36);
            group.put("8XL", 38);
            group.put("9XL", 41);
            group.put("10XL", 43);
            group.put("11XL", 45);
            tokens.put("IconSize", group);
            group = new JSONObject();
            // Avatar sizes follow the same 1.125 rule: S6 36 → 40.5 → 41, S8 44 → 49.5 → 50, S16
            // 80 → 90.
            group.put("S1", 18);
            group.put("S2", 20);
            group.put("S3", 27);
            group.put("S4", 32);
            group.put("S5", 36);
            group.put("S6", 41);
            group.put("S7", 45);
            group.put("S8", 50);
            group.put("S9", 54);
            group.put("S10", 59);
            group.put("S11", 63);
            group.put("S12", 72);
            group.put("S13", 77);
            group.put("S14", 81);
            group.put("S15", 86);
            group.put("S16", 90);
            tokens.put("AvatarSize", group);
            nested = new JSONObject();
            group = new JSONObject();
            // Increase gaps also use 1.125: XS 4 → 4.5 → 5, Default 8 → 9, 13XL 36 → 40.5 → 41.
            group.put("Mini", 2);
            group.put("XS", 5);
            group.put("S", 7);
            group.put("Default", 9);
            group.put("LG", 11);
            group.put("XL", 14);
            group.put("2XL", 16);
            group.put("3XL", 18);
            group.put("4XL", 20);
            group.put("5XL", 23);
            group.put("6XL", 25);
            group.put("7XL", 27);
            group.put("8XL", 29);
            group.put("9XL", 32);
            group.put("10XL", 34);
            group.put("11XL", 36);
            group.put("12XL", 38);
            group.put("13XL", 41);
            nested.put("Increase", group);
            // Decrease now moves the other way, taking 0.875 of the first set: XS 4 → 3.5 → 4,
            // Default 8 → 7, 13XL 36 → 31.5 → 32.
            group = new JSONObject();
            group.put("Mini", 2);
            group.put("XS", 4);
            group.put("S", 5);
            group.put("Default", 7);
            group.put("LG", 9);
            group.put("XL", 11);
            group.put("2XL", 12);
            group.put("3XL", 14);
            group.put("4XL", 16);
            group.put("5XL", 18);
            group.put("6XL", 19);
            group.put("7XL", 21);
            group.put("8XL", 23);
            group.put("9XL", 25);
            group.put("10XL", 26);
            group.put("11XL", 28);
            group.put("12XL", 30);
            group.put("13XL", 32);
            nested.put("Decrease", group);
            tokens.put("Gap", nested);
            // Third set, built the same way on another fresh root. Its multiplier is 1.25 for
            // sizes and gaps that increase, and 0.75 for Decrease.
            tokens = new JSONObject();
            group = new JSONObject();
            fontSizes = new JSONObject();
            fontSizes.put("LDH1FontSize", 32);
            fontSizes.put("LDH2FontSize", 24);
            fontSizes.put("LDH3FontSize", 20);
            // Font sizes outside LDH are now 4 above the first set, e.g. LDT1 18 → 22 and LDC3 10
            // → 14.
            fontSizes.put("LDT1FontSize", 22);
            fontSizes.put("LDT2FontSize", 20);
            fontSizes.put("LDT3FontSize", 18);
            fontSizes.put("LDB1FontSize", 20);
            fontSizes.put("LDB1LooseFontSize", 20);
            fontSizes.put("LDB2FontSize", 18);
            fontSizes.put("LDB2LooseFontSize", 18);
            fontSizes.put("LDB2LooseSwitchFontSize", 19);
            fontSizes.put("LDC1FontSize", 17);
            fontSizes.put("LDC1EmphasizedFontSize", 17);
            fontSizes.put("LDC2FontSize", 16);
            fontSizes.put("LDC2EmphasizedFontSize", 16);
            fontSizes.put("LDC3FontSize", 14);
            fontSizes.put("LDC3EmphasizedFontSize", 14);
            group.put("FontSize", fontSizes);
            nested = new JSONObject();
            nested.put("LDH1LineHeight", 40);
            nested.put("LDH2LineHeight", 32);
            nested.put("LDH3LineHeight", 28);
            // LDT1 line height follows the same ratio: 22 × 26 / 18 ≈ 31.8, stored as 32.
            nested.put("LDT1LineHeight", 32);
            nested.put("LDT2LineHeight", 30);
            nested.put("LDT3LineHeight", 26);
            nested.put("LDB1LineHeight", 30);
            nested.put("LDB1LooseLineHeight", 33);
            nested.put("LDB2LineHeight", 26);
            nested.put("LDB2LooseLineHeight", 28);
            nested.put("LDB2LooseSwitchLineHeight", 28);
            nested.put("LDC1LineHeight", 26);
            nested.put("LDC1EmphasizedLineHeight", 26);
            nested.put("LDC2LineHeight", 24);
            nested.put("LDC2EmphasizedLineHeight", 24);
            nested.put("LDC3LineHeight", 20);
            nested.put("LDC3EmphasizedLineHeight", 20);
            group.put("LineHeight", nested);
            tokens.put("Typography", group);
            group = new JSONObject();
            // Icon sizes at 1.25: Mini 10 → 12.5 → 13, Default 16 → 20, 11XL 40 → 50.
            group.put("Mini", 13);
            group.put("XS", 15);
            group.put("S", 18);
            group.put("Default", 20);
            group.put("LG", 23);
            group.put("XL", 25);
            group.put("2XL", 28);
            group.put("3XL", 30);
            group.put("4XL", 33);
            group.put("5XL", 35);
            group.put("6XL", 38);
            group.put("7XL", 40);
            group.put("8XL", 43);
            group.put("9XL", 45);
            group.put("10XL", 48);
            group.put("11XL", 50);
            tokens.put("IconSize", group);
            group = new JSONObject();
            // Avatar sizes at 1.25: S2 18 → 22.5 → 23, S4 28 → 35, S16 80 → 100.
            group.put("S1", 20);
            group.put("S2", 23);
            group.put("S3", 30);
            group.put("S4", 35);
            group.put("S5", 40);
            group.put("S6", 45);
            group.put("S7", 50);
            group.put("S8", 55);
            group.put("S9", 60);
            group.put("S10", 65);
            group.put("S11", 70);
            group.put("S12", 80);
            group.put("S13", 85);
            group.put("S14", 90);
            group.put("S15", 95);
            group.put("S16", 100);
            tokens.put("AvatarSize", group);
            nested = new JSONObject();
            group = new JSONObject();
            // Increase at 1.25: Mini 2 → 2.5 → 3, LG 10 → 12.5 → 13, 13XL 36 → 45.
            group.put("Mini", 3);
            group.put("XS", 5);
            group.put("S", 8);
            group.put("Default", 10);
            group.put("LG", 13);
            group.put("XL", 15);
            group.put("2XL", 18);
            group.put("3XL", 20);
            group.put("4XL", 23);
            group.put("5XL", 25);
            group.put("6XL", 28);
            group.put("7XL", 30);
            group.put("8XL", 33);
            group.put("9XL", 35);
            group.put("10XL", 38);
            group.put("11XL", 40);
            group.put("12XL", 43);
            group.put("13XL", 45);
            nested.put("Increase", group);
            group = new JSONObject();
            // Decrease at 0.75: Mini 2 → 1.5 → 2, Default 8 → 6, 13XL 36 → 27.
            group.put("Mini", 2);
            group.put("XS", 3);
            group.put("S", 5);
            group.put("Default", 6);
            group.put("LG", 8);
            group.put("XL", 9);
            group.put("2XL", 11);
            group.put("3XL", 12);
            group.put("4XL", 14);
            group.put("5XL", 15);
            group.put("6XL", 17);
            group.put("7XL", 18);
            group.put("8XL", 20);
            group.put("9XL", 21);
            group.put("10XL", 23);
            group.put("11XL", 24);
            group.put("12XL", 26);
            group.put("13XL", 27);
            nested.put("Decrease", group);
            tokens.put("Gap", nested);
            // Fourth set on a fresh root. Its multiplier is 1.375 for sizes and Increase and 0.625
            // for Decrease, and its font sizes outside LDH are 6 above the first set.
            tokens = new JSONObject();
            group = new JSONObject();
            fontSizes = new JSONObject();
            fontSizes.put("LDH1FontSize", 32);
            fontSizes.put("LDH2FontSize", 24);
            fontSizes.put("LDH3FontSize", 20);
            fontSizes.put("LDT1FontSize", 24);
            fontSizes.put("LDT2FontSize", 22);
            fontSizes.put("LDT3FontSize", 20);
            fontSizes.put("LDB1FontSize", 22);
            fontSizes.put("LDB1LooseFontSize", 22);
            fontSizes.put("LDB2FontSize", 20);
            fontSizes.put("LDB2LooseFontSize", 20);
            fontSizes.put("LDB2LooseSwitchFontSize", 21);
            fontSizes.put("LDC1FontSize", 19);
            fontSizes.put("LDC1EmphasizedFontSize", 19);
            fontSizes.put("LDC2FontSize", 18);
            fontSizes.put("LDC2EmphasizedFontSize", 18);
            fontSizes.put("LDC3FontSize", 16);
            fontSizes.put("LDC3EmphasizedFontSize", 16);
            group.put("FontSize", fontSizes);
            nested = new JSONObject();
            nested.put("LDH1LineHeight", 40);
            nested.put("LDH2LineHeight", 32);
            nested.put("LDH3LineHeight", 28);
            // Line heights keep tracking font size: LDT1 24 × 26 / 18 ≈ 34.7 → 35, and LDB1Loose
            // 22 × 26 / 16 = 35.75 → 36.
            nested.put("LDT1LineHeight", 35);
            nested.put("LDT2LineHeight", 33);
            nested.put("LDT3LineHeight", 28);
            nested.put("LDB1LineHeight", 33);
            nested.put("LDB1LooseLineHeight", 36);
            nested.put("LDB2LineHeight", 28);
            nested.put("LDB2LooseLineHeight", 31);
            nested.put("LDB2LooseSwitchLineHeight", 31);
            nested.put("LDC1LineHeight", 29);
            nested.put("LDC1EmphasizedLineHeight", 29);
            nested.put("LDC2LineHeight", 27);
            nested.put("LDC2EmphasizedLineHeight", 27);
            nested.put("LDC3LineHeight", 22);
            nested.put("LDC3EmphasizedLineHeight", 22);
            group.put("LineHeight", nested);
            tokens.put("Typography", group);
            group = new JSONObject();
            // Icon sizes at 1.375: Mini 10 → 13.75 → 14, XS 12 → 16.5 → 17, 11XL 40 → 55.
            group.put("Mini", 14);
            group.put("XS", 17);
            group.put("S", 19);
            group.put("Default", 22);
            group.put("LG", 25);
            group.put("XL", 28);
            group.put("2XL", 30);
            group.put("3XL", 33);
            group.put("4XL", 36);
            group.put("5XL", 39);
            group.put("6XL", 41);
            group.put("7XL", 44);
            group.put("8XL", 47);
            group.put("9XL", 50);
            group.put("10XL", 52);
            group.put("11XL", 55);
            tokens.put("IconSize", group);
            group = new JSONObject();
            // Avatar sizes at 1.375: S1 16 → 22, S4 28 → 38.5 → 39, S16 80 → 110.
            group.put("S1", 22);
            group.put("S2", 25);
            group.put("S3", 33);
            group.put("S4", 39);
            group.put("S5", 44);
            group.put("S6", 50);
            group.put("S7", 55);
            group.put("S8", 61);
            group.put("S9", 66);
            group.put("S10", 72);
            group.put("S11", 77);
            group.put("S12", 88);
            group.put("S13", 94);
            group.put("S14", 99);
            group.put("S15", 105);
            group.put("S16", 110);
            tokens.put("AvatarSize", group);
            // This set's Gap section uses its own local, gapSection, in the place where the
            // earlier sets used nested.
            JSONObject gapSection = new JSONObject();
            group = new JSONObject();
            // Increase at 1.375: Mini 2 → 2.75 → 3, XS 4 → 5.5 → 6, 13XL 36 → 49.5 → 50.
            group.put("Mini", 3);
            group.put("XS", 6);
            group.put("S", 8);
            group.put("Default", 11);
            group.put("LG", 14);
            group.put("XL", 17);
            group.put("2XL", 19);
            group.put("3XL", 22);
            group.put("4XL", 25);
            group.put("5XL", 28);
            group.put("6XL", 30);
            group.put("7XL", 33);
            group.put("8XL", 36);
            group.put("9XL", 39);
            group.put("10XL", 41);
            group.put("11XL", 44);
            group.put("12XL", 47);
            group.put("13XL", 50);
            gapSection.put("Increase", group);
            group = new JSONObject();
            // Decrease at 0.625: Mini 2 → 1.25 → 1, XS 4 → 2.5 → 3, Default 8 → 5, 13XL 36 → 22.5
            // → 23.
            group.put("Mini", 1);
            group.put("XS", 3);
            group.put("S", 4);
            group.put("Default", 5);
            group.put("LG", 6);
            group.put("XL", 8);
            group.put("2XL", 9);
            group.put("3XL", 10);
            group.put("4XL", 11);
            group.put("5XL", 13);
            group.put("6XL", 14);
            group.put("7XL", 15);
            group.put("8XL", 16);
            group.put("9XL", 18);
            group.put("10XL", 19);
            group.put("11XL", 20);
            group.put("12XL", 21);
            group.put("13XL", 23);
            gapSection.put("Decrease", group);
            // Last statement of the try. If nothing has thrown by this point, initialization
            // finishes with version holding 0.
            tokens.put("Gap", gapSection);
        } catch (Throwable thrown) {
            // This throw is never reached at run time, because sneakyThrow throws first. It lets
            // the compiler see that the catch completes abruptly, which the definite-assignment
            // rules for the final field version require.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, and the unchecked cast to T is
        // erased, so the same Throwable leaves with its own type and stack trace while no checked
        // exception is declared.
        throw (T) thrown;
    }
}
