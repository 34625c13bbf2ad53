/*
 * Gathers the library's Android resource identifiers into one class, split by kind into nested
 * classes for view ids, layouts, drawables and strings. Each field copies the same-named field of
 * the generated R class when its nested class is first initialized, so callers such as
 * StickerBarView use ResourceIds.LayoutRes or ResourceIds.IdRes instead of R. Field names must
 * match resource names exactly. Renaming or deleting a resource makes the matching line here fail
 * to compile, and a new resource needs a line here before code can reach it through this class.
 */
package com.miribex.libsticker;

/**
 * Final, and holding only static nested classes, so it works as a namespace; the JVM initializes
 * each nested class separately on first access, so reading an IdRes field does not load the
 * drawable or string constants.
 */
public final class ResourceIds {
    /**
     * View ids from R.id, the values passed to findViewById. StickerBarView looks up layout_close,
     * group_horizontalListView and pager from here after inflating view_tool_sticker2. An id finds
     * a view only if the inflated layout declares it; findViewById returns null otherwise, so a
     * wrong choice shows up as a NullPointerException at the first call on the result.
     */
    public static final class IdRes {
        public static final int list_item_image = R.id.list_item_image;
        public static final int list_item_select_img = R.id.list_item_select_img;
        public static final int ly_horizonScrollView = R.id.ly_horizonScrollView;
        public static final int ly_container = R.id.ly_container;
        public static final int vChooseStickerBack = R.id.vChooseStickerBack;
        public static final int ly_group_container = R.id.ly_group_container;
        /**
         * The six img_imoji ids are numbered one to six; nothing in this class links them to the
         * emoji drawables further down, so any pairing must be made where both are used.
         */
        public static final int img_imoji_1 = R.id.img_imoji_1;
        public static final int img_imoji_2 = R.id.img_imoji_2;
        public static final int img_imoji_3 = R.id.img_imoji_3;
        public static final int img_imoji_4 = R.id.img_imoji_4;
        public static final int img_imoji_5 = R.id.img_imoji_5;
        public static final int img_imoji_6 = R.id.img_imoji_6;
        public static final int stickerBackImg = R.id.stickerBackImg;
        public static final int grid_view = R.id.grid_view;
        public static final int ly_line = R.id.ly_line;
        public static final int ly_gridview_container = R.id.ly_gridview_container;
        public static final int layout_ok = R.id.layout_ok;
        public static final int sticker_item_layout = R.id.sticker_item_layout;
        public static final int sticker_item_image = R.id.sticker_item_image;
        public static final int sticker_item_text = R.id.sticker_item_text;
        public static final int ly_group = R.id.ly_group;
        public static final int group_horizontalListView = R.id.group_horizontalListView;
        public static final int item_grid = R.id.item_grid;
        public static final int lyLeftBtn = R.id.lyLeftBtn;
        public static final int lyLeftView = R.id.lyLeftView;
        public static final int group_grid = R.id.group_grid;
        public static final int top_bar = R.id.top_bar;
        public static final int view_pager = R.id.view_pager;
        public static final int sticker_group_list = R.id.sticker_group_list;
        public static final int sticker_top_label = R.id.sticker_top_label;
        public static final int bg_function_area = R.id.bg_function_area;
        public static final int layout_close = R.id.layout_close;
        public static final int pager = R.id.pager;
        public static final int rl_root = R.id.rl_root;

        public static final int backImg = R.id.backImg;
        public static final int FrameLayout1 = R.id.FrameLayout1;
        public static final int FrameLayout1_share = R.id.FrameLayout1_share;
        public static final int sticker_img_icon = R.id.sticker_img_icon;
        public static final int imageOverrideSelect = R.id.imageOverrideSelect;
        public static final int frm_container = R.id.frm_container;
        /**
         * none, top and bottom are ordinary R.id values here; with such generic names, check which
         * layout declares them before relying on one in findViewById.
         */
        public static final int none = R.id.none;
        public static final int top = R.id.top;
        public static final int bottom = R.id.bottom;
        public static final int imageNew = R.id.imageNew;
        public static final int img_sticker_new = R.id.img_sticker_new;
        public static final int imageBackGround = R.id.imageBackGround;
        public static final int imgItemSelect = R.id.imgItemSelect;
        public static final int progressBar = R.id.progressBar;
        public static final int item_layout = R.id.item_layout;
        public static final int item_icon = R.id.item_icon;
        public static final int container = R.id.container;
        public static final int item_image = R.id.item_image;
        public static final int imageDownload = R.id.imageDownload;
        public static final int underline = R.id.underline;
        public static final int item_text = R.id.item_text;
        public static final int imageLike = R.id.imageLike;
        public static final int bottom_scroll_view = R.id.bottom_scroll_view;
        public static final int ly_bg = R.id.ly_bg;

        public static final int img_icon = R.id.img_icon;
		public static final int textView1 = R.id.textView1;
		public static final int layout_bg = R.id.layout_bg;
		public static final int sticker_gridView = R.id.sticker_gridView;

        /**
         * topbar here and top_bar above are two distinct fields copying two distinct R.id names;
         * using the wrong one finds a different view or none at all.
         */
        public static final int topbar = R.id.topbar;
        public static final int vMore = R.id.vMore;
        public static final int vTopBack = R.id.vTopBack;
        public static final int vBack = R.id.vBack;
        public static final int indicator = R.id.indicator;
        public static final int triangle = R.id.triangle;
    }

    /**
     * Layout resources from R.layout, passed to LayoutInflater.inflate. StickerBarView inflates
     * view_tool_sticker2 into itself with attachToRoot true, so every id it looks up must be
     * declared in that layout.
     */
    public static final class LayoutRes {
        public static final int view_sticker_icon_item = R.layout.view_sticker_icon_item;
        public static final int view_sticker_group_item = R.layout.view_sticker_group_item;
        public static final int view_tool_sticker = R.layout.view_tool_sticker;
        public static final int view_tool_sticker2 = R.layout.view_tool_sticker2;
        public static final int view_selector_sticker = R.layout.view_selector_sticker;
        /**
         * Several layouts come in numbered or _new variants (view_tool_sticker,
         * view_tool_sticker2, view_tool_sticker_new); each is a separate resource, and switching a
         * caller between them also changes which ids findViewById can find.
         */
        public static final int view_tool_sticker_new = R.layout.view_tool_sticker_new;
        public static final int view_sticker_group_item_new = R.layout.view_sticker_group_item_new;
        public static final int activity_main = R.layout.activity_main;
        public static final int res_view_image_item = R.layout.res_view_image_item;
        public static final int res_view_widget_selectitem = R.layout.res_view_widget_selectitem;

        public static final int sticker_lib_icon_grid_item = R.layout.sticker_lib_icon_grid_item;
        public static final int sticker_lib_choose_view = R.layout.sticker_lib_choose_view;
        public static final int sticker_list_item = R.layout.sticker_list_item;
        public static final int sticker_gridview = R.layout.sticker_gridview;
        public static final int sticker_grid_fragment = R.layout.sticker_grid_fragment;
        public static final int sticker2_icon_item = R.layout.sticker2_icon_item;
        public static final int activity_main_sticker = R.layout.activity_main_sticker;
    }

    /**
     * Drawable resources from R.drawable, for calls such as setImageResource or
     * setBackgroundResource; the int is only a lookup key and says nothing about the image's type
     * or size.
     */
    public static final class DrawableRes {
        public static final int blackimg = R.drawable.blackimg;
        public static final int img_select_sticker = R.drawable.img_select_sticker;
        public static final int img_item_select=R.drawable.img_item_select;
        public static final int img_item_override_select=R.drawable.img_item_override_select;
        public static final int res_tranparent = R.drawable.res_tranparent;

        /**
         * Several drawables come as a plain and a _press pair (back_new_version, square_back,
         * sticker_group_icon_shape); the pair is linked only by name, so changing one image leaves
         * the other as it was.
         */
        public static final int back_new_version = R.drawable.back_new_version;
        public static final int back_new_version_press = R.drawable.back_new_version_press;
        public static final int btn_back_new_version = R.drawable.btn_back_new_version;
        public static final int btn_editphoto = R.drawable.btn_editphoto;
        public static final int download = R.drawable.download;
        public static final int ic_launcher=R.drawable.ic_launcher;
        public static final int imglike = R.drawable.imglike;
        public static final int imgnew = R.drawable.imgnew;
        public static final int scale_rotate = R.drawable.scale_rotate;
        public static final int sticker_del = R.drawable.sticker_del;
        public static final int sticker_group_icon_shape = R.drawable.sticker_group_icon_shape;
        public static final int sticker_new = R.drawable.sticker_new;
        public static final int sticker_zoom = R.drawable.sticker_zoom;
        public static final int top_back = R.drawable.top_back;
        public static final int translucent_background = R.drawable.translucent_background;
        public static final int xml_sticker_border_shape = R.drawable.xml_sticker_border_shape;
        public static final int xml_square_back = R.drawable.xml_square_back;
        public static final int square_back = R.drawable.square_back;
        public static final int square_back_press = R.drawable.square_back_press;

        public static final int sticker_group_icon_shape_press = R.drawable.sticker_group_icon_shape_press;
        public static final int img_leftmenu_btn = R.drawable.img_leftmenu_btn;

        /**
         * The vpi__ names keep the double underscore of the resource names; each Java field must
         * be spelled exactly like its R field or the line will not compile.
         */
        public static final int vpi__tab_indicator = R.drawable.vpi__tab_indicator;
		public static final int vpi__tab_selected_focused_holo=R.drawable.vpi__tab_selected_focused_holo;
		public static final int vpi__tab_selected_holo=R.drawable.vpi__tab_selected_holo;
		public static final int vpi__tab_selected_pressed_holo=R.drawable.vpi__tab_selected_pressed_holo;
		public static final int vpi__tab_unselected_focused_holo=R.drawable.vpi__tab_unselected_focused_holo;
		public static final int vpi__tab_unselected_holo=R.drawable.vpi__tab_unselected_holo;
		public static final int vpi__tab_unselected_pressed_holo=R.drawable.vpi__tab_unselected_pressed_holo;

		/**
		 * custom_tab_indicator has six state-named companions, selected and unselected each
		 * crossed with plain, focused and pressed, plus a divider; they are separate drawables and
		 * this class does not combine them.
		 */
		public static final int custom_tab_indicator = R.drawable.custom_tab_indicator;
		public static final int custom_tab_indicator_divider = R.drawable.custom_tab_indicator_divider;
		public static final int custom_tab_indicator_selected = R.drawable.custom_tab_indicator_selected;
		public static final int custom_tab_indicator_selected_focused = R.drawable.custom_tab_indicator_selected_focused;
		public static final int custom_tab_indicator_selected_pressed = R.drawable.custom_tab_indicator_selected_pressed;
		public static final int custom_tab_indicator_unselected = R.drawable.custom_tab_indicator_unselected;
		public static final int custom_tab_indicator_unselected_focused = R.drawable.custom_tab_indicator_unselected_focused;
		public static final int custom_tab_indicator_unselected_pressed = R.drawable.custom_tab_indicator_unselected_pressed;

        /**
         * Each of the six emoji drawables has a _select counterpart declared first; code that
         * switches an image between the two states must pick both fields itself.
         */
        public static final int emoji_one_select=R.drawable.emoji_one_select;
        public static final int emoji_two_select=R.drawable.emoji_two_select;
        public static final int emoji_three_select=R.drawable.emoji_three_select;
        public static final int emoji_four_select=R.drawable.emoji_four_select;
        public static final int emoji_five_select=R.drawable.emoji_five_select;
        public static final int emoji_six_select=R.drawable.emoji_six_select;

        public static final int emoji_one=R.drawable.emoji_one;
        public static final int emoji_two=R.drawable.emoji_two;
        public static final int emoji_three=R.drawable.emoji_three;
        public static final int emoji_four=R.drawable.emoji_four;
        public static final int emoji_five=R.drawable.emoji_five;
        public static final int emoji_six=R.drawable.emoji_six;
    }

    /**
     * String resources from R.string, resolved with getString or setText; only the int key is
     * stored, so the text follows the device configuration at lookup time, not at class
     * initialization.
     */
    public static final class StringRes {
        public static final int menu_settings = R.string.menu_settings;
        public static final int star = R.string.star;
        public static final int cute = R.string.cute;
        public static final int heart = R.string.heart;
        public static final int emoji = R.string.emoji;
        public static final int stickers = R.string.stickers;

        public static final int back = R.string.back;
        public static final int warning_failed_save = R.string.warning_failed_save;
        public static final int warning_failed_connectnet = R.string.warning_failed_connectnet;
        public static final int dlg_processing = R.string.dlg_processing;
        public static final int warning_failed_wallpaper = R.string.warning_failed_wallpaper;

        public static final int alert_dialog_ok = R.string.alert_dialog_ok;
        public static final int alert_dialog_cancel = R.string.alert_dialog_cancel;

        public static final int tag_made_with = R.string.tag_made_with;
        public static final int tag_app_from = R.string.tag_app_from;

        public static final int sticker_top_label_text = R.string.sticker_top_label_text;
        public static final int warning_failed_download = R.string.warning_failed_download;
        /**
         * max_selected_sticker_cnt is a string resource despite its count-like name; it lives in
         * R.string, so it must be read with getString.
         */
        public static final int max_selected_sticker_cnt = R.string.max_selected_sticker_cnt;

        /**
         * The warning_ strings are independent keys grouped only by prefix; which one is shown is
         * decided at the call site.
         */
        public static final int warning_no_camera = R.string.warning_no_camera;
        public static final int warning_no_gallery = R.string.warning_no_gallery;
        public static final int warning_no_image = R.string.warning_no_image;
        public static final int warning_no_installed = R.string.warning_no_installed;
        public static final int warning_no_memory = R.string.warning_no_memory;
        public static final int warning_no_sd = R.string.warning_no_sd;
        public static final int warning_no_sdmemory = R.string.warning_no_sdmemory;
        public static final int warning_weichat_no_installed = R.string.warning_weichat_no_installed;
    }

}
