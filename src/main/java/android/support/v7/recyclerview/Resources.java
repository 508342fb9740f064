/*
 * Holds constant tables only, with no logic: Styleable pairs each integer array with named index
 * constants that give positions inside that array, and Dimen lists named integer constants. All
 * members are static final, so their values are fixed at compile time. An index constant only
 * means something against the array that shares its prefix. Reordering an array without
 * renumbering its indices would make every lookup land on a different entry.
 */
package android.support.v7.recyclerview;

public final class Resources {

    /**
     * Each index named ArrayName_attr must stay below that array's length. For example,
     * CoordinatorLayout_Layout has 7 entries, so its indices run from 0 to 6.
     */
    public static final class Styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        /**
         * Two entries, addressed by CoordinatorLayout_keylines (0) and
         * CoordinatorLayout_statusBarBackground (1), which are declared just below. Every array in
         * this class keeps its values in ascending order.
         */
        public static final int[] CoordinatorLayout = new int[]{2130968830, 2130969040};
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130968833, 2130968834, 2130968836, 2130968880, 2130968890, 2130968891};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int FontFamilyFont_android_font = 0;
        /**
         * The indices here do not follow declaration order: android_fontStyle is 2 and
         * android_fontWeight is 1. The position inside FontFamilyFont is what counts, not the
         * order of these lines.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        /**
         * Six entries, addressed by the FontFamilyFont_* indices 0 to 5. The first three values
         * lie in a much lower numeric range than the last three.
         */
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130968788, 2130968796, 2130968797};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Six entries, matched in declaration order by FontFamily_fontProviderAuthority (0)
         * through FontFamily_fontProviderQuery (5).
         */
        public static final int[] FontFamily = new int[]{2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795};
        /**
         * android_descendantFocusability is 1 while android_orientation is 0. As with
         * FontFamilyFont, each index follows the array position, not the line order.
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        /**
         * Eleven entries, matching the RecyclerView_* indices 0 to 10, so
         * RecyclerView_stackFromEnd (10) is the last valid position.
         */
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968832, 2130968995, 2130969029, 2130969036};
    }

    /**
     * Unlike Styleable, Dimen has no arrays or indices. Its values are distinct and ascend in
     * declaration order.
     */
    public static final class Dimen {
        public static final int compat_button_inset_horizontal_material = 2131165278;
        public static final int compat_button_inset_vertical_material = 2131165279;
        public static final int compat_button_padding_horizontal_material = 2131165280;
        public static final int compat_button_padding_vertical_material = 2131165281;
        public static final int compat_control_corner_material = 2131165282;
        public static final int fastscroll_default_thickness = 2131165325;
        public static final int fastscroll_margin = 2131165326;
        public static final int fastscroll_minimum_range = 2131165327;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165335;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165336;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165337;
        public static final int notification_action_icon_size = 2131165339;
        public static final int notification_action_text_size = 2131165340;
        public static final int notification_big_circle_margin = 2131165341;
        public static final int notification_content_margin_start = 2131165342;
        public static final int notification_large_icon_height = 2131165343;
        public static final int notification_large_icon_width = 2131165344;
        public static final int notification_main_column_padding_top = 2131165345;
        public static final int notification_media_narrow_margin = 2131165346;
        public static final int notification_right_icon_size = 2131165347;
        public static final int notification_right_side_padding_top = 2131165348;
        public static final int notification_small_icon_background_padding = 2131165349;
        public static final int notification_small_icon_size_as_large = 2131165350;
        public static final int notification_subtext_size = 2131165351;
        public static final int notification_top_pad = 2131165352;
        public static final int notification_top_pad_large_text = 2131165353;
    }
}
