/*
 * String resource IDs for developer-menu labels such as reload, showing or hiding FPS, clearing or
 * marking instances and turning the menu on or off. It also holds messages for a successful base
 * URL change, file storage and a server error.
 */
package com.lorvodex.xhsreactnative;

public final class R$string {
    public static final int xyreactnative_dev_cache_engine = 2131953037;
    public static final int xyreactnative_dev_clear_all_instance = 2131953038;
    public static final int xyreactnative_dev_hide_fps = 2131953040;
    public static final int xyreactnative_dev_mark_instance_dirty = 2131953041;
    public static final int xyreactnative_dev_menu = 2131953042;
    public static final int xyreactnative_dev_reload = 2131953043;
    /**
     * The menu label and the dialog title are separate strings, for the set-IP dialog layout with
     * its ipEditText field.
     */
    public static final int xyreactnative_dev_set_ip = 2131953044;
    public static final int xyreactnative_dev_set_ip_title = 2131953045;
    public static final int xyreactnative_dev_show_dev_options = 2131953046;
    public static final int xyreactnative_dev_show_fps = 2131953047;
    public static final int xyreactnative_dev_show_instance_status = 2131953048;
    public static final int xyreactnative_dev_turn_off = 2131953049;
    public static final int xyreactnative_dev_turn_on = 2131953050;
    public static final int xyreactnative_devkit_baseurl_set_success = 2131953051;
    public static final int xyreactnative_file_store = 2131953058;
    public static final int xyreactnative_server_eror = 2131953065;
}
