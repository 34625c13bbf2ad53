/*
 * Exposes the library's layout, view id and colour ids as constants in nested classes that mirror
 * the groups of R. Callers can then look up views by these names, such as the views inside the
 * filter bar that TemplateCameraActivity finds through PipCameraResources.id.
 */
package meltavik.best.libpipcamera;

/**
 * The library's resource ids, copied from the R that aapt generates for this package (it holds the
 * same values as the app's R). The values change with every resource build: store names, not ids.
 */
public final class PipCameraResources {

    /**
     * The layouts for the filter and shape bars and their list items.
     */
    public static final class layout {
        public static final int pip_view_size_filter = R.layout.pip_view_size_filter;
        public static final int preview_filterbar = R.layout.preview_filterbar;
        public static final int pipshape_bar = R.layout.pipshape_bar;
        public static final int sel_filter = R.layout.sel_filter;
        public static final int pip_camera_adapter_pipshape_item = R.layout.pip_camera_adapter_pipshape_item;
        public static final int pip_camera_adapter_filter_item = R.layout.pip_camera_adapter_filter_item;
        public static final int recyclerview_filteritem = R.layout.recyclerview_filteritem;
    }

    /**
     * TemplateCameraActivity uses viewSelectorFilter, layout_filter_container and
     * camera_pull_down_ly to find views inside the FilterBarView it creates.
     */
    public static final class id {
        public static final int camera_filter_layout = R.id.camera_filter_layout;
        public static final int camera_shutter_filter_ly = R.id.camera_shutter_filter_ly;
        public static final int layout_filter_container = R.id.layout_filter_container;
        public static final int viewSelectorFilter = R.id.viewSelectorFilter;
        public static final int camera_shutter_filter_img = R.id.camera_shutter_filter_img;
        public static final int camera_like_filter_img = R.id.camera_like_filter_img;
        public static final int camera_pull_down_ly = R.id.camera_pull_down_ly;
        public static final int horizontalListView2 = R.id.horizontalListView2;
        public static final int ly_item = R.id.ly_item;
        public static final int ly_filter_item = R.id.ly_filter_item;
        public static final int img_main = R.id.img_main;
        public static final int ly_main = R.id.ly_main;
        public static final int txt_name = R.id.txt_name;
        public static final int img_like = R.id.img_like;
        public static final int item_icon = R.id.item_icon;
        public static final int item_icon_filter = R.id.item_icon_filter;
        public static final int imageLike = R.id.imageLike;
        public static final int textView1 = R.id.textView1;
    }

    /**
     * Only one colour is exposed.
     */
    public static final class color {
        public static final int camera_light_color_alpha = R.color.camera_light_color_alpha;
    }
}
