package app.markdown.style;

import android.graphics.Color;

import f70.f_2;
import f70.p;

import heading.ColorSpan;

import account.binding.h_2;

public final class GreenTagStyleProvider implements p {

    @Override
    public Object a(f_2 reader, h_2 tag) {
        // A fresh one-element span array is built on every call; reader and tag are not read.
        return new ColorSpan[]{new ColorSpan(Color.parseColor("#CAFCE5"))};
    }
}
