package com.lorvodex.library.videoedit;

final public class R {
    private R () {
        // prevent instantiation
    }

    /**
     * string资源ID常量类
     *
     */
    final public static class string {
        public static final int app_name = 2131951762;

        private string() {
            // prevent instantiation
        }
    }
}
