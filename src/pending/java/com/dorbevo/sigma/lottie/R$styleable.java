/*
 * Static tables of ids. Each int[] holds an ascending list of ids under a group name, and each int
 * constant is a position inside the 24-entry LottieAnimationView array. Every field is assigned in
 * the single static block, so none is a compile-time constant, and other classes read the values
 * at run time instead of copying them in. The same id can appear in several arrays. Nothing here
 * computes or checks values, so the positions and the array contents must be kept in step by hand.
 */
package com.dorbevo.sigma.lottie;

public final class R$styleable {
    /**
     * Indices 0 to 19 are consecutive, and each names the LottieAnimationView slot at that
     * position; for example, index 0 reads 2130969545.
     */
    public static final int LottieAnimationView_lottie_applyOpacityToLayers;
    public static final int LottieAnimationView_lottie_applyShadowToLayers;
    public static final int LottieAnimationView_lottie_asyncUpdates;
    public static final int LottieAnimationView_lottie_autoPlay;
    public static final int LottieAnimationView_lottie_cacheComposition;
    public static final int LottieAnimationView_lottie_clipTextToBoundingBox;
    public static final int LottieAnimationView_lottie_clipToCompositionBounds;
    public static final int LottieAnimationView_lottie_colorFilter;
    public static final int LottieAnimationView_lottie_defaultFontFileExtension;
    public static final int LottieAnimationView_lottie_enableMergePathsForKitKatAndAbove;
    public static final int LottieAnimationView_lottie_fallbackRes;
    public static final int LottieAnimationView_lottie_fileName;
    public static final int LottieAnimationView_lottie_ignoreDisabledSystemAnimations;
    public static final int LottieAnimationView_lottie_imageAssetsFolder;
    public static final int LottieAnimationView_lottie_loop;
    public static final int LottieAnimationView_lottie_progress;
    public static final int LottieAnimationView_lottie_rawRes;
    public static final int LottieAnimationView_lottie_renderMode;
    public static final int LottieAnimationView_lottie_repeatCount;
    public static final int LottieAnimationView_lottie_repeatMode;
    /**
     * speed is 21, not 20: position 20 of LottieAnimationView, holding 2130969565, has no named
     * constant, so each later index is one higher than its place in this list.
     */
    public static final int LottieAnimationView_lottie_speed;
    public static final int LottieAnimationView_lottie_url;
    /**
     * The largest index, 23, is the last slot of the 24-entry array, and it reads 2130969568.
     */
    public static final int LottieAnimationView_lottie_useCompositionFrameRate;
    /**
     * final fixes only these array references; the elements are filled in the static block below.
     */
    public static final int[] ActionBar;
    public static final int[] ActionBarLayout;
    public static final int[] ActionMenuItemView;
    public static final int[] ActionMenuView;
    public static final int[] ActionMode;
    public static final int[] ActivityChooserView;
    public static final int[] AlertDialog;
    public static final int[] AnimatedStateListDrawableCompat;
    public static final int[] AnimatedStateListDrawableItem;
    public static final int[] AnimatedStateListDrawableTransition;
    public static final int[] AppCompatEmojiHelper;
    public static final int[] AppCompatImageView;
    public static final int[] AppCompatSeekBar;
    public static final int[] AppCompatTextHelper;
    public static final int[] AppCompatTextView;
    public static final int[] AppCompatTheme;
    public static final int[] ButtonBarLayout;
    public static final int[] Capability;
    public static final int[] CheckedTextView;
    public static final int[] ColorStateListItem;
    public static final int[] CompoundButton;
    public static final int[] DotLottieAnimation;
    public static final int[] DrawerArrowToggle;
    public static final int[] FontFamily;
    public static final int[] FontFamilyFont;
    public static final int[] Fragment;
    public static final int[] FragmentContainerView;
    public static final int[] GenericDraweeHierarchy;
    public static final int[] GradientColor;
    public static final int[] GradientColorItem;
    public static final int[] LinearLayoutCompat;
    public static final int[] LinearLayoutCompat_Layout;
    public static final int[] ListPopupWindow;
    public static final int[] LottieAnimationView;
    public static final int[] MenuGroup;
    public static final int[] MenuItem;
    public static final int[] MenuView;
    public static final int[] PopupWindow;
    public static final int[] PopupWindowBackgroundState;
    public static final int[] RecycleListView;
    public static final int[] SearchView;
    public static final int[] SimpleDraweeView;
    public static final int[] Spinner;
    public static final int[] StateListDrawable;
    public static final int[] StateListDrawableItem;
    public static final int[] SwitchCompat;
    public static final int[] TextAppearance;
    public static final int[] Toolbar;
    public static final int[] View;
    public static final int[] ViewBackgroundHelper;
    public static final int[] ViewStubCompat;

    static {
        // Every field gets its value once, in this block, on first use of the class; no statement
        // reads another field, so their order carries no meaning.
        LottieAnimationView_lottie_applyOpacityToLayers = 0;
        LottieAnimationView_lottie_applyShadowToLayers = 1;
        LottieAnimationView_lottie_asyncUpdates = 2;
        LottieAnimationView_lottie_autoPlay = 3;
        LottieAnimationView_lottie_cacheComposition = 4;
        LottieAnimationView_lottie_clipTextToBoundingBox = 5;
        LottieAnimationView_lottie_clipToCompositionBounds = 6;
        LottieAnimationView_lottie_colorFilter = 7;
        LottieAnimationView_lottie_defaultFontFileExtension = 8;
        LottieAnimationView_lottie_enableMergePathsForKitKatAndAbove = 9;
        LottieAnimationView_lottie_fallbackRes = 10;
        LottieAnimationView_lottie_fileName = 11;
        LottieAnimationView_lottie_ignoreDisabledSystemAnimations = 12;
        LottieAnimationView_lottie_imageAssetsFolder = 13;
        LottieAnimationView_lottie_loop = 14;
        LottieAnimationView_lottie_progress = 15;
        LottieAnimationView_lottie_rawRes = 16;
        LottieAnimationView_lottie_renderMode = 17;
        LottieAnimationView_lottie_repeatCount = 18;
        LottieAnimationView_lottie_repeatMode = 19;
        LottieAnimationView_lottie_speed = 21;
        LottieAnimationView_lottie_url = 22;
        LottieAnimationView_lottie_useCompositionFrameRate = 23;
        // ActionBar holds 29 ascending ids. 2130969004 to 2130969009 also appear in Toolbar, and
        // five of these ids recur in ActionMode.
        ActionBar = new int[]{2130968703, 2130968711, 2130968712, 2130969004, 2130969005, 2130969006, 2130969007,
                2130969008, 2130969009, 2130969074, 2130969101, 2130969102, 2130969146, 2130969292, 2130969301,
                2130969307, 2130969308, 2130969315, 2130969370, 2130969397, 2130969539, 2130969736, 2130969825,
                2130969837, 2130969838, 2130970176, 2130970180, 2130970326, 2130970340};
        // This single id is also the first entry of LinearLayoutCompat_Layout.
        ActionBarLayout = new int[]{16842931};
        ActionMenuItemView = new int[]{16843071};
        // An empty array, not null, as AppCompatEmojiHelper is too, so neither has any valid
        // index.
        ActionMenuView = new int[0];
        // Five of these six ids are shared with ActionBar; only 2130968920 is not in ActionBar.
        ActionMode = new int[]{2130968703, 2130968711, 2130968920, 2130969292, 2130970180, 2130970340};
        ActivityChooserView = new int[]{2130969179, 2130969377};
        AlertDialog = new int[]{16842994, 2130968828, 2130968831, 2130969518, 2130969519, 2130969731, 2130970046,
                2130970054};
        // The same six ids, in the same order, as StateListDrawable.
        AnimatedStateListDrawableCompat = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // 16843161 is shared by this array, by AnimatedStateListDrawableTransition as its first
        // entry, and by StateListDrawableItem as its only entry.
        AnimatedStateListDrawableItem = new int[]{16842960, 16843161};
        AnimatedStateListDrawableTransition = new int[]{16843161, 16843849, 16843850, 16843851};
        AppCompatEmojiHelper = new int[0];
        AppCompatImageView = new int[]{16843033, 2130970079, 2130970323, 2130970324};
        AppCompatSeekBar = new int[]{16843074, 2130970316, 2130970317, 2130970318};
        // 16842804 starts AppCompatTextHelper, AppCompatTextView and SearchView alike.
        AppCompatTextHelper = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // The ids 2130969253, 2130969263, 2130970227 and 2130970284 here are also the last four
        // entries of TextAppearance.
        AppCompatTextView = new int[]{16842804, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130969127,
                2130969128, 2130969129, 2130969130, 2130969132, 2130969133, 2130969134, 2130969135, 2130969150,
                2130969217, 2130969253, 2130969263, 2130969426, 2130969511, 2130970227, 2130970284};
        // The longest table here. The two small ids sort ahead of the run that starts at
        // 2130968614, and that run skips 2130968627, which MenuItem holds.
        AppCompatTheme = new int[]{16842839, 16842926, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618,
                2130968619, 2130968620, 2130968621, 2130968622, 2130968623, 2130968624, 2130968625, 2130968626,
                2130968628, 2130968629, 2130968630, 2130968631, 2130968632, 2130968633, 2130968634, 2130968635,
                2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643,
                2130968644, 2130968645, 2130968646, 2130968650, 2130968655, 2130968656, 2130968657, 2130968658,
                2130968676, 2130968797, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968832,
                2130968833, 2130968867, 2130968878, 2130968933, 2130968934, 2130968935, 2130968937, 2130968938,
                2130968939, 2130968940, 2130968965, 2130968967, 2130968988, 2130969020, 2130969097, 2130969098,
                2130969099, 2130969104, 2130969109, 2130969139, 2130969140, 2130969143, 2130969144, 2130969145,
                2130969307, 2130969363, 2130969514, 2130969515, 2130969516, 2130969517, 2130969520, 2130969521,
                2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969796,
                2130969797, 2130969798, 2130969824, 2130969826, 2130969878, 2130969880, 2130969881, 2130969882,
                2130970005, 2130970006, 2130970008, 2130970009, 2130970071, 2130970072, 2130970190, 2130970250,
                2130970252, 2130970253, 2130970254, 2130970256, 2130970257, 2130970258, 2130970259, 2130970270,
                2130970271, 2130970346, 2130970347, 2130970349, 2130970350, 2130970403, 2130970582, 2130970583,
                2130970584, 2130970585, 2130970586, 2130970587, 2130970588, 2130970589, 2130970590, 2130970591};
        ButtonBarLayout = new int[]{2130968659};
        Capability = new int[]{2130969865, 2130970037};
        CheckedTextView = new int[]{16843016, 2130968864, 2130968865, 2130968866};
        // ColorStateListItem and GradientColorItem both begin with 16843173.
        ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130968660, 2130969419};
        CompoundButton = new int[]{16843015, 2130968825, 2130968834, 2130968835};
        // Thirteen consecutive ids, 2130969110 to 2130969122, so position n holds 2130969110 + n;
        // this class names no index constant for this array.
        DotLottieAnimation = new int[]{2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115,
                2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122};
        DrawerArrowToggle = new int[]{2130968672, 2130968673, 2130968757, 2130968932, 2130969131, 2130969271,
                2130970070, 2130970301};
        // Seven consecutive ids, 2130969254 to 2130969260.
        FontFamily = new int[]{2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260};
        // 2130969263 here is shared with AppCompatTextView and TextAppearance.
        FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969252, 2130969261, 2130969263,
                2130969264, 2130970386};
        // FragmentContainerView is this array without its middle entry, 16842960.
        Fragment = new int[]{16842755, 16842960, 16842961};
        FragmentContainerView = new int[]{16842755, 16842961};
        // 29 ids. SimpleDraweeView repeats all of them and adds 2130968651 and 2130968653, which
        // gives 31.
        GenericDraweeHierarchy = new int[]{2130968652, 2130968705, 2130969209, 2130969210, 2130969211, 2130969783,
                2130969812, 2130969813, 2130969832, 2130969834, 2130969835, 2130969836, 2130969897, 2130969898,
                2130969926, 2130969927, 2130969928, 2130969929, 2130969930, 2130969937, 2130969938, 2130969939,
                2130969940, 2130969941, 2130969942, 2130969943, 2130969944, 2130969945, 2130970402};
        GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        GradientColorItem = new int[]{16843173, 16844052};
        LinearLayoutCompat = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969102, 2130969107,
                2130969639, 2130970042};
        LinearLayoutCompat_Layout = new int[]{16842931, 16842996, 16842997, 16843137};
        ListPopupWindow = new int[]{16843436, 16843437};
        // 24 consecutive ids, 2130969545 to 2130969568, so entry i equals 2130969545 + i; for
        // example, lottie_speed at index 21 reads 2130969566. R$attr.lottieAnimationViewStyle,
        // 2130969544, lies just before this run and is not one of its entries.
        LottieAnimationView = new int[]{2130969545, 2130969546, 2130969547, 2130969548, 2130969549, 2130969550,
                2130969551, 2130969552, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558,
                2130969559, 2130969560, 2130969561, 2130969562, 2130969563, 2130969564, 2130969565, 2130969566,
                2130969567, 2130969568};
        MenuGroup = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // 23 ids: 13 small ones come first, then the run that starts at 2130968627.
        MenuItem = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968627, 2130968647, 2130968649, 2130968661, 2130969003,
                2130969321, 2130969322, 2130969745, 2130970040, 2130970352};
        MenuView = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969831,
                2130970170};
        PopupWindow = new int[]{16843126, 16843465, 2130969781};
        PopupWindowBackgroundState = new int[]{2130970148};
        RecycleListView = new int[]{2130969784, 2130969793};
        SearchView = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968664,
                2130968665, 2130968680, 2130968913, 2130968993, 2130969088, 2130969275, 2130969291, 2130969300,
                2130969360, 2130969429, 2130969863, 2130969864, 2130970002, 2130970003, 2130970004, 2130970175,
                2130970184, 2130970396, 2130970411};
        SimpleDraweeView = new int[]{2130968651, 2130968652, 2130968653, 2130968705, 2130969209, 2130969210, 2130969211,
                2130969783, 2130969812, 2130969813, 2130969832, 2130969834, 2130969835, 2130969836, 2130969897,
                2130969898, 2130969926, 2130969927, 2130969928, 2130969929, 2130969930, 2130969937, 2130969938,
                2130969939, 2130969940, 2130969941, 2130969942, 2130969943, 2130969944, 2130969945, 2130970402};
        // The last id, 2130969825, is also held by ActionBar and Toolbar.
        Spinner = new int[]{16842930, 16843126, 16843131, 16843362, 2130969825};
        StateListDrawable = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        StateListDrawableItem = new int[]{16843161};
        SwitchCompat = new int[]{16843044, 16843045, 16843074, 2130970045, 2130970073, 2130970187, 2130970188,
                2130970191, 2130970310, 2130970311, 2130970312, 2130970365, 2130970375, 2130970376};
        TextAppearance = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 16844165, 2130969253, 2130969263, 2130970227, 2130970284};
        // 30 ids. 2130969004 to 2130969009, 2130969539, 2130969825, 2130970176 and 2130970326 are
        // all in ActionBar too.
        Toolbar = new int[]{16842927, 16843072, 2130968826, 2130968921, 2130968922, 2130969004, 2130969005, 2130969006,
                2130969007, 2130969008, 2130969009, 2130969539, 2130969541, 2130969626, 2130969642, 2130969733,
                2130969734, 2130969825, 2130970176, 2130970178, 2130970179, 2130970326, 2130970330, 2130970331,
                2130970332, 2130970333, 2130970334, 2130970335, 2130970337, 2130970338};
        View = new int[]{16842752, 16842970, 2130969787, 2130969791, 2130970300};
        ViewBackgroundHelper = new int[]{16842964, 2130968713, 2130968714};
        // 16842960 here is also in Fragment, MenuGroup, MenuItem and
        // AnimatedStateListDrawableItem.
        ViewStubCompat = new int[]{16842960, 16842994, 16842995};
    }
}
