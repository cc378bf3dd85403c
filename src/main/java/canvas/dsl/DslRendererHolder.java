/*
 * Keeps one DslRendererImpl, fixed at construction, in a public final field.
 */
package canvas.dsl;

import com.lorvodex.android.sellavel.internal.DslRendererImpl;

public final class DslRendererHolder {
    public final DslRendererImpl renderer;

    public DslRendererHolder(DslRendererImpl dslRendererImpl) {
        this.renderer = dslRendererImpl;
    }
}
