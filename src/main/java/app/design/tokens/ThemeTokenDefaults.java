/*
 * Builds, when the class is first initialised, a nested JSONObject of default design-token values
 * under two top-level keys, Border and Typography, and sets STABILITY to 0. Border holds numeric
 * sizes and corner radii. Typography holds five groups, FontWeight, FontSize, Spacing, LineHeight
 * and Paragraph, each keyed by a text-style name with the group name appended, such as
 * H1FontWeight. Leaf values are either numbers or slash-separated path strings. All the work runs
 * in the static initializer, and any throwable from it is rethrown through sneakyThrow.
 */
package app.design.tokens;

import org.json.JSONObject;

public final class ThemeTokenDefaults {

  /**
   * Blank final assigned inside the try below; this compiles because the catch block ends in a
   * throw, so the field counts as definitely assigned whenever the static block completes
   * normally.
   */
  public static final int STABILITY;

  static {
    // Every put sits inside this try because a static initializer may not throw a checked
    // exception. Any failure aborts class initialisation, and the JVM reports a non-Error
    // throwable from it as ExceptionInInitializerError.
    try {
      STABILITY = 0;
      // Root of the tree. Each group object is filled first and then attached to its parent under
      // a fixed key, so values nest as Border/Size/Default or Typography/FontWeight/H1FontWeight.
      JSONObject obj = new JSONObject();

      JSONObject border = new JSONObject();
      JSONObject bsize = new JSONObject();
      // This node mixes number types: Default is stored through put(String, double) as a Double,
      // while Large is stored as an Integer.
      bsize.put("Default", 0.5);
      bsize.put("Large", 1);
      border.put("Size", bsize);
      JSONObject brad = new JSONObject();
      brad.put("Small", 4);
      brad.put("Medium", 8);
      brad.put("Large", 12);
      brad.put("Pill", 999);
      border.put("Radius", brad);
      obj.put("Border", border);

      JSONObject typography = new JSONObject();

      // Integer weights for the same seventeen style names used by the other four groups, plus
      // three Number weights (400, 500, 700) that appear only in this group.
      JSONObject fontWeight = new JSONObject();
      fontWeight.put("H1FontWeight", 600);
      fontWeight.put("H2FontWeight", 600);
      fontWeight.put("H3FontWeight", 600);
      fontWeight.put("T1FontWeight", 600);
      fontWeight.put("T2FontWeight", 500);
      fontWeight.put("T3FontWeight", 500);
      fontWeight.put("B1FontWeight", 400);
      fontWeight.put("B1LooseFontWeight", 400);
      fontWeight.put("B2FontWeight", 400);
      fontWeight.put("B2LooseFontWeight", 400);
      fontWeight.put("B2LooseSwitchFontWeight", 400);
      fontWeight.put("C1FontWeight", 400);
      fontWeight.put("C1EmphasizedFontWeight", 500);
      fontWeight.put("C2FontWeight", 400);
      fontWeight.put("C2EmphasizedFontWeight", 500);
      fontWeight.put("C3FontWeight", 400);
      fontWeight.put("C3EmphasizedFontWeight", 500);
      fontWeight.put("NumberRegularFontWeight", 400);
      fontWeight.put("NumberFontWeight", 500);
      fontWeight.put("NumberEmphasizedFontWeight", 700);
      typography.put("FontWeight", fontWeight);

      // Font sizes are path strings rather than numbers: the style segment gets an LD prefix, so
      // H1FontSize maps to Typography/FontSize/LDH1FontSize.
      JSONObject fontSize = new JSONObject();
      fontSize.put("H1FontSize", "Typography/FontSize/LDH1FontSize");
      fontSize.put("H2FontSize", "Typography/FontSize/LDH2FontSize");
      fontSize.put("H3FontSize", "Typography/FontSize/LDH3FontSize");
      fontSize.put("T1FontSize", "Typography/FontSize/LDT1FontSize");
      fontSize.put("T2FontSize", "Typography/FontSize/LDT2FontSize");
      fontSize.put("T3FontSize", "Typography/FontSize/LDT3FontSize");
      fontSize.put("B1FontSize", "Typography/FontSize/LDB1FontSize");
      fontSize.put("B1LooseFontSize", "Typography/FontSize/LDB1LooseFontSize");
      fontSize.put("B2FontSize", "Typography/FontSize/LDB2FontSize");
      fontSize.put("B2LooseFontSize", "Typography/FontSize/LDB2LooseFontSize");
      fontSize.put("B2LooseSwitchFontSize", "Typography/FontSize/LDB2LooseSwitchFontSize");
      fontSize.put("C1FontSize", "Typography/FontSize/LDC1FontSize");
      fontSize.put("C1EmphasizedFontSize", "Typography/FontSize/LDC1EmphasizedFontSize");
      fontSize.put("C2FontSize", "Typography/FontSize/LDC2FontSize");
      fontSize.put("C2EmphasizedFontSize", "Typography/FontSize/LDC2EmphasizedFontSize");
      fontSize.put("C3FontSize", "Typography/FontSize/LDC3FontSize");
      fontSize.put("C3EmphasizedFontSize", "Typography/FontSize/LDC3EmphasizedFontSize");
      typography.put("FontSize", fontSize);

      // Spacing is 0 for every one of the seventeen styles.
      JSONObject spacing = new JSONObject();
      spacing.put("H1Spacing", 0);
      spacing.put("H2Spacing", 0);
      spacing.put("H3Spacing", 0);
      spacing.put("T1Spacing", 0);
      spacing.put("T2Spacing", 0);
      spacing.put("T3Spacing", 0);
      spacing.put("B1Spacing", 0);
      spacing.put("B1LooseSpacing", 0);
      spacing.put("B2Spacing", 0);
      spacing.put("B2LooseSpacing", 0);
      spacing.put("B2LooseSwitchSpacing", 0);
      spacing.put("C1Spacing", 0);
      spacing.put("C1EmphasizedSpacing", 0);
      spacing.put("C2Spacing", 0);
      spacing.put("C2EmphasizedSpacing", 0);
      spacing.put("C3Spacing", 0);
      spacing.put("C3EmphasizedSpacing", 0);
      typography.put("Spacing", spacing);

      // Line heights follow the same path pattern as font sizes, with the LD-prefixed name under
      // Typography/LineHeight.
      JSONObject lineHeight = new JSONObject();
      lineHeight.put("H1LineHeight", "Typography/LineHeight/LDH1LineHeight");
      lineHeight.put("H2LineHeight", "Typography/LineHeight/LDH2LineHeight");
      lineHeight.put("H3LineHeight", "Typography/LineHeight/LDH3LineHeight");
      lineHeight.put("T1LineHeight", "Typography/LineHeight/LDT1LineHeight");
      lineHeight.put("T2LineHeight", "Typography/LineHeight/LDT2LineHeight");
      lineHeight.put("T3LineHeight", "Typography/LineHeight/LDT3LineHeight");
      lineHeight.put("B1LineHeight", "Typography/LineHeight/LDB1LineHeight");
      lineHeight.put("B1LooseLineHeight", "Typography/LineHeight/LDB1LooseLineHeight");
      lineHeight.put("B2LineHeight", "Typography/LineHeight/LDB2LineHeight");
      lineHeight.put("B2LooseLineHeight", "Typography/LineHeight/LDB2LooseLineHeight");
      lineHeight.put("B2LooseSwitchLineHeight", "Typography/LineHeight/LDB2LooseSwitchLineHeight");
      lineHeight.put("C1LineHeight", "Typography/LineHeight/LDC1LineHeight");
      lineHeight.put("C1EmphasizedLineHeight", "Typography/LineHeight/LDC1EmphasizedLineHeight");
      lineHeight.put("C2LineHeight", "Typography/LineHeight/LDC2LineHeight");
      lineHeight.put("C2EmphasizedLineHeight", "Typography/LineHeight/LDC2EmphasizedLineHeight");
      lineHeight.put("C3LineHeight", "Typography/LineHeight/LDC3LineHeight");
      lineHeight.put("C3EmphasizedLineHeight", "Typography/LineHeight/LDC3EmphasizedLineHeight");
      typography.put("LineHeight", lineHeight);

      // Paragraph values are 0 for every style, the same as Spacing.
      JSONObject paragraph = new JSONObject();
      paragraph.put("H1Paragraph", 0);
      paragraph.put("H2Paragraph", 0);
      paragraph.put("H3Paragraph", 0);
      paragraph.put("T1Paragraph", 0);
      paragraph.put("T2Paragraph", 0);
      paragraph.put("T3Paragraph", 0);
      paragraph.put("B1Paragraph", 0);
      paragraph.put("B1LooseParagraph", 0);
      paragraph.put("B2Paragraph", 0);
      paragraph.put("B2LooseParagraph", 0);
      paragraph.put("B2LooseSwitchParagraph", 0);
      paragraph.put("C1Paragraph", 0);
      paragraph.put("C1EmphasizedParagraph", 0);
      paragraph.put("C2Paragraph", 0);
      paragraph.put("C2EmphasizedParagraph", 0);
      paragraph.put("C3Paragraph", 0);
      paragraph.put("C3EmphasizedParagraph", 0);
      typography.put("Paragraph", paragraph);

      obj.put("Typography", typography);
    } catch (Throwable thrown) {
      // At this call site T is inferred as RuntimeException, so no throws clause is required. The
      // throw keyword marks the catch as ending abruptly, which is what keeps STABILITY definitely
      // assigned.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable (including checked JSONException) without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Erasure makes this cast a no-op at run time, so the caught throwable is thrown with its own
    // type. The RuntimeException return type exists only so that callers can write throw
    // sneakyThrow(...).
    throw (T) thrown;
  }

}
