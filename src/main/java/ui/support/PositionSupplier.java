/*
 * Captures a list position and returns it, boxed as an Integer, each time invoke is called.
 */
package ui.support;

import kotlin.jvm.functions.Function0;

import com.dorbevo.sigma.album.select.widget.CommonListPopWindow;

public final class PositionSupplier implements Function0 {
    public final int position;

    public PositionSupplier(int position) {
        this.position = position;
    }

    @Override
    public final Object invoke() {
        int valNum = CommonListPopWindow.DEFAULT_VALUE;
        return position;
    }
}
