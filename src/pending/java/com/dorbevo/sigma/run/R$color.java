package com.dorbevo.sigma.run;

/**
 * Holds integer ids of color resources for borders, navigation bars, bottom sheets, pace labels,
 * school highlights and province map fill and stroke; the ids ascend in the order listed.
 */
public final class R$color
{
    public static final int border_normal = 2131099734;
    public static final int color_marathon_navibar = 2131099859;
    public static final int color_navibar = 2131099860;
    public static final int map_diary_bottomsheet_bg = 2131100396;
    public static final int navigation_bar_color = 2131100619;
    /**
     * Eight pace text colors share their animal names with the bg_pace_ and ic_pace_ drawables;
     * their ids step by four, 2131100637 to 2131100665, so they are not contiguous.
     */
    public static final int pace_cheetah_text = 2131100637;
    public static final int pace_deer_text = 2131100641;
    public static final int pace_horse_text = 2131100645;
    public static final int pace_lion_text = 2131100649;
    public static final int pace_penguin_text = 2131100653;
    public static final int pace_rabbit_text = 2131100657;
    public static final int pace_tiger_text = 2131100661;
    public static final int pace_wolf_text = 2131100665;
    public static final int reds_Separator = 2131100840;
    public static final int route_book_bottomsheet_bg = 2131100864;
    public static final int school_hightlight_color = 2131100867;
    public static final int school_normal_color = 2131100868;
    public static final int shoes_bg_selected = 2131100881;
    public static final int theme_green = 2131100911;
    public static final int voice_current_label = 2131100925;
    public static final int voice_slider_label = 2131100931;
    public static final int xymap_fill_color_province = 2131101775;
    public static final int xymap_stroke_color_province = 2131101777;
}
