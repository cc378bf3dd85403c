package app.utils;

import java.util.concurrent.TimeUnit;

import app.dispatch.ActionDispatcher;

import album.repo.FunctionConsumer;

import o70.h_2;

public final class SignalHolder {
    public static final i80.b_2<String> subject = new i80.b_2<>();

    static {
        h_2 throttled = subject.p(5L, TimeUnit.SECONDS);
        ActionDispatcher dispatcher = new ActionDispatcher(20);
        throttled.m(new FunctionConsumer(6, dispatcher), v70.a_2.e, v70.a_2.c);
    }
}
