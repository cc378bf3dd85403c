package app.markdown.style;

import android.content.res.Resources;

import android.util.TypedValue;


import app.chart.ChartBlockParser;

import f70.n;

import fragment.GlobalJsRuntime;

import g70.r_2;

import gc0.t;
import gc0.v_2;
import gc0.x;
import gc0.z;

import java.util.ArrayList;

import app.errors.message.MessageException;

public final class MarkdownChipPlugin extends f70.a_2 {
    public final kotlin.jvm.functions.Function0<Integer> colorState;

    public MarkdownChipPlugin(GlobalJsRuntime colorState) {
        this.colorState = colorState;
    }

    /**
     * Each node class gets its own provider; ChipStyleProvider receives this plugin so its span
     * action can reach back to it.
     */
    @Override
    public void b(f70.j_2.a_2 builder) {
        builder.a(x.class, new GreenTagStyleProvider());
        builder.a(gc0.k.class, new CountBadgeStyleProvider());
        builder.a(z.class, new ChipStyleProvider(this));
        builder.a(v_2.class, new RoundedCornerStyleProvider());
    }

    @Override
    public void d(n.a_2 builder) {
        builder.b = new SpacingHandler();
        // ZeroWidthSpaceVisitor casts every node to MessageException, so it must stay registered
        // for that class only.
        builder.a(MessageException.class, ZeroWidthSpaceVisitor.INSTANCE);
    }

    @Override
    public void j(r_2.a_2 builder) {
        builder.d = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void e(hc0.c_2.a_2 builder) {
        ((ArrayList) builder.a).add(new ChartBlockParser.ChartBlockFactory());
    }

    public static final class SpacingHandler implements f70.k.a_2 {
        @Override
        public void b(f70.k visitor, t node) {
            // c() runs here only when node.e is set, while the other callback calls it
            // unconditionally.
            if (node.e != null) {
                ((n) visitor).c();
            }
        }

        @Override
        public void a(f70.k visitor) {
            ((n) visitor).c();
        }
    }
}
