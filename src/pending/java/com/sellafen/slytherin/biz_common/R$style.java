/*
 * Lists style resource ids; a Dialog constructor or DialogFragment.setStyle can take one as its
 * theme argument.
 */
package com.sellafen.slytherin.biz_common;

public final class R$style {
  public static final int CommonBottomSheetDialogTheme = 2132017461;
  
  public static final int CommonDoubleButtonDialogTheme = 2132017462;
  
  public static final int DialogTheme = 2132017478;
  
  public static final int FullScreenDialogStyle = 2132017484;
  
  public static final int Theme_Loading_Dialog = 2132017793;
}
