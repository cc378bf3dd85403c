/*
 * Builds, during class initialisation, a JSONObject that maps text-style names to style records,
 * and sets STABILITY to 0. Keys are slash-separated category paths such as Headline/H1, Body/B2
 * Loose or Caption/C3 Emphasized. Each of the seventeen non-number styles holds five properties:
 * FontWeight, FontSize, Spacing, LineHeight and Paragraph. Each property value is a path string
 * whose segments match keys in the Typography tree built by ThemeTokenDefaults, for example
 * Typography/FontWeight/H1FontWeight. Five Number styles are added last with empty records. The
 * try/catch and sneakyThrow pattern lets the static block call put without declaring checked
 * exceptions.
 */
package app.design.tokens;

import org.json.JSONObject;

public final class TypographyTokens {

  /**
   * Blank final assigned in the try. Because the catch ends in a throw, the compiler treats the
   * field as definitely assigned after the static block.
   */
  public static final int STABILITY;

  static {
    // Wrapping all the puts lets a static initializer call methods that may throw checked
    // exceptions. Any failure aborts class initialisation, and the JVM reports a non-Error
    // throwable as ExceptionInInitializerError.
    try {
      STABILITY = 0;
      // Top-level keys are category/style names. JSONObject.put replaces the value of an existing
      // key, so each style name must be unique, or an earlier record would be overwritten without
      // any error.
      JSONObject obj = new JSONObject();

      // Every record follows one pattern, Typography/<Property>/<StyleId><Property>, where StyleId
      // is the style name with its spaces removed. For example, Body/B2 Loose Switch yields
      // Typography/Spacing/B2LooseSwitchSpacing. Each such path ends in a key that
      // ThemeTokenDefaults defines in the group of the same name.
      JSONObject h1 = new JSONObject();
      h1.put("FontWeight", "Typography/FontWeight/H1FontWeight");
      h1.put("FontSize", "Typography/FontSize/H1FontSize");
      h1.put("Spacing", "Typography/Spacing/H1Spacing");
      h1.put("LineHeight", "Typography/LineHeight/H1LineHeight");
      h1.put("Paragraph", "Typography/Paragraph/H1Paragraph");
      obj.put("Headline/H1", h1);

      JSONObject h2 = new JSONObject();
      h2.put("FontWeight", "Typography/FontWeight/H2FontWeight");
      h2.put("FontSize", "Typography/FontSize/H2FontSize");
      h2.put("Spacing", "Typography/Spacing/H2Spacing");
      h2.put("LineHeight", "Typography/LineHeight/H2LineHeight");
      h2.put("Paragraph", "Typography/Paragraph/H2Paragraph");
      obj.put("Headline/H2", h2);

      JSONObject h3 = new JSONObject();
      h3.put("FontWeight", "Typography/FontWeight/H3FontWeight");
      h3.put("FontSize", "Typography/FontSize/H3FontSize");
      h3.put("Spacing", "Typography/Spacing/H3Spacing");
      h3.put("LineHeight", "Typography/LineHeight/H3LineHeight");
      h3.put("Paragraph", "Typography/Paragraph/H3Paragraph");
      obj.put("Headline/H3", h3);

      // Title records are built exactly like Headline records; only the category prefix in the
      // key, Title/ rather than Headline/, separates T1 from H1.
      JSONObject t1 = new JSONObject();
      t1.put("FontWeight", "Typography/FontWeight/T1FontWeight");
      t1.put("FontSize", "Typography/FontSize/T1FontSize");
      t1.put("Spacing", "Typography/Spacing/T1Spacing");
      t1.put("LineHeight", "Typography/LineHeight/T1LineHeight");
      t1.put("Paragraph", "Typography/Paragraph/T1Paragraph");
      obj.put("Title/T1", t1);

      JSONObject t2 = new JSONObject();
      t2.put("FontWeight", "Typography/FontWeight/T2FontWeight");
      t2.put("FontSize", "Typography/FontSize/T2FontSize");
      t2.put("Spacing", "Typography/Spacing/T2Spacing");
      t2.put("LineHeight", "Typography/LineHeight/T2LineHeight");
      t2.put("Paragraph", "Typography/Paragraph/T2Paragraph");
      obj.put("Title/T2", t2);

      JSONObject t3 = new JSONObject();
      t3.put("FontWeight", "Typography/FontWeight/T3FontWeight");
      t3.put("FontSize", "Typography/FontSize/T3FontSize");
      t3.put("Spacing", "Typography/Spacing/T3Spacing");
      t3.put("LineHeight", "Typography/LineHeight/T3LineHeight");
      t3.put("Paragraph", "Typography/Paragraph/T3Paragraph");
      obj.put("Title/T3", t3);

      // Body styles add Loose and Loose Switch variants. Each variant gets its own JSONObject even
      // though only the style segment of its paths differs.
      JSONObject b1 = new JSONObject();
      b1.put("FontWeight", "Typography/FontWeight/B1FontWeight");
      b1.put("FontSize", "Typography/FontSize/B1FontSize");
      b1.put("Spacing", "Typography/Spacing/B1Spacing");
      b1.put("LineHeight", "Typography/LineHeight/B1LineHeight");
      b1.put("Paragraph", "Typography/Paragraph/B1Paragraph");
      obj.put("Body/B1", b1);

      // The space in the top-level name is dropped in the token paths, so Body/B1 Loose points at
      // B1LooseFontWeight and its sibling keys.
      JSONObject b1Loose = new JSONObject();
      b1Loose.put("FontWeight", "Typography/FontWeight/B1LooseFontWeight");
      b1Loose.put("FontSize", "Typography/FontSize/B1LooseFontSize");
      b1Loose.put("Spacing", "Typography/Spacing/B1LooseSpacing");
      b1Loose.put("LineHeight", "Typography/LineHeight/B1LooseLineHeight");
      b1Loose.put("Paragraph", "Typography/Paragraph/B1LooseParagraph");
      obj.put("Body/B1 Loose", b1Loose);

      JSONObject b2 = new JSONObject();
      b2.put("FontWeight", "Typography/FontWeight/B2FontWeight");
      b2.put("FontSize", "Typography/FontSize/B2FontSize");
      b2.put("Spacing", "Typography/Spacing/B2Spacing");
      b2.put("LineHeight", "Typography/LineHeight/B2LineHeight");
      b2.put("Paragraph", "Typography/Paragraph/B2Paragraph");
      obj.put("Body/B2", b2);

      JSONObject b2Loose = new JSONObject();
      b2Loose.put("FontWeight", "Typography/FontWeight/B2LooseFontWeight");
      b2Loose.put("FontSize", "Typography/FontSize/B2LooseFontSize");
      b2Loose.put("Spacing", "Typography/Spacing/B2LooseSpacing");
      b2Loose.put("LineHeight", "Typography/LineHeight/B2LooseLineHeight");
      b2Loose.put("Paragraph", "Typography/Paragraph/B2LooseParagraph");
      obj.put("Body/B2 Loose", b2Loose);

      JSONObject b2LooseSwitch = new JSONObject();
      b2LooseSwitch.put("FontWeight", "Typography/FontWeight/B2LooseSwitchFontWeight");
      b2LooseSwitch.put("FontSize", "Typography/FontSize/B2LooseSwitchFontSize");
      b2LooseSwitch.put("Spacing", "Typography/Spacing/B2LooseSwitchSpacing");
      b2LooseSwitch.put("LineHeight", "Typography/LineHeight/B2LooseSwitchLineHeight");
      b2LooseSwitch.put("Paragraph", "Typography/Paragraph/B2LooseSwitchParagraph");
      obj.put("Body/B2 Loose Switch", b2LooseSwitch);

      // Caption styles pair each size with an Emphasized variant. In the defaults, the two differ
      // in FontWeight (400 for plain, 500 for Emphasized), while Spacing and Paragraph are 0 for
      // both.
      JSONObject c1 = new JSONObject();
      c1.put("FontWeight", "Typography/FontWeight/C1FontWeight");
      c1.put("FontSize", "Typography/FontSize/C1FontSize");
      c1.put("Spacing", "Typography/Spacing/C1Spacing");
      c1.put("LineHeight", "Typography/LineHeight/C1LineHeight");
      c1.put("Paragraph", "Typography/Paragraph/C1Paragraph");
      obj.put("Caption/C1", c1);

      JSONObject c1Emphasized = new JSONObject();
      c1Emphasized.put("FontWeight", "Typography/FontWeight/C1EmphasizedFontWeight");
      c1Emphasized.put("FontSize", "Typography/FontSize/C1EmphasizedFontSize");
      c1Emphasized.put("Spacing", "Typography/Spacing/C1EmphasizedSpacing");
      c1Emphasized.put("LineHeight", "Typography/LineHeight/C1EmphasizedLineHeight");
      c1Emphasized.put("Paragraph", "Typography/Paragraph/C1EmphasizedParagraph");
      obj.put("Caption/C1 Emphasized", c1Emphasized);

      JSONObject c2 = new JSONObject();
      c2.put("FontWeight", "Typography/FontWeight/C2FontWeight");
      c2.put("FontSize", "Typography/FontSize/C2FontSize");
      c2.put("Spacing", "Typography/Spacing/C2Spacing");
      c2.put("LineHeight", "Typography/LineHeight/C2LineHeight");
      c2.put("Paragraph", "Typography/Paragraph/C2Paragraph");
      obj.put("Caption/C2", c2);

      JSONObject c2Emphasized = new JSONObject();
      c2Emphasized.put("FontWeight", "Typography/FontWeight/C2EmphasizedFontWeight");
      c2Emphasized.put("FontSize", "Typography/FontSize/C2EmphasizedFontSize");
      c2Emphasized.put("Spacing", "Typography/Spacing/C2EmphasizedSpacing");
      c2Emphasized.put("LineHeight", "Typography/LineHeight/C2EmphasizedLineHeight");
      c2Emphasized.put("Paragraph", "Typography/Paragraph/C2EmphasizedParagraph");
      obj.put("Caption/C2 Emphasized", c2Emphasized);

      JSONObject c3 = new JSONObject();
      c3.put("FontWeight", "Typography/FontWeight/C3FontWeight");
      c3.put("FontSize", "Typography/FontSize/C3FontSize");
      c3.put("Spacing", "Typography/Spacing/C3Spacing");
      c3.put("LineHeight", "Typography/LineHeight/C3LineHeight");
      c3.put("Paragraph", "Typography/Paragraph/C3Paragraph");
      obj.put("Caption/C3", c3);

      JSONObject c3Emphasized = new JSONObject();
      c3Emphasized.put("FontWeight", "Typography/FontWeight/C3EmphasizedFontWeight");
      c3Emphasized.put("FontSize", "Typography/FontSize/C3EmphasizedFontSize");
      c3Emphasized.put("Spacing", "Typography/Spacing/C3EmphasizedSpacing");
      c3Emphasized.put("LineHeight", "Typography/LineHeight/C3EmphasizedLineHeight");
      c3Emphasized.put("Paragraph", "Typography/Paragraph/C3EmphasizedParagraph");
      obj.put("Caption/C3 Emphasized", c3Emphasized);

      // Number styles are stored as empty records, so they hold no property keys at all. Their
      // names reuse existing styles (H1, T2, B1, C3) under a Number/ prefix.
      obj.put("Number/Headline/H1 Number", new JSONObject());

      obj.put("Number/Headline/H1 Number Emphasized", new JSONObject());

      obj.put("Number/Title/T2 Number", new JSONObject());

      obj.put("Number/Body/B1 Number Emphasized", new JSONObject());

      obj.put("Number/Caption/C3 Number", new JSONObject());
    } catch (Throwable thrown) {
      // As in ThemeTokenDefaults, T is inferred as RuntimeException, so no throws clause is
      // needed. The throw keyword marks the catch as ending abruptly, which keeps STABILITY
      // definitely assigned.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable (including checked JSONException) without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the caught throwable is rethrown with its own type
    // and is never wrapped or converted.
    throw (T) thrown;
  }

}
