/*
 * Gson-mapped config holding one flag, read from the "cny_enable" JSON key and false when the key
 * is absent.
 */
package app.config10;

import com.google.gson.annotations.SerializedName;

public final class CnyConfig {
    @SerializedName("cny_enable")
    private boolean cnyEnable;

    public final boolean getCnyEnable() {
        return this.cnyEnable;
    }

    public final void setCnyEnable(boolean cnyEnable) {
        this.cnyEnable = cnyEnable;
    }
}
