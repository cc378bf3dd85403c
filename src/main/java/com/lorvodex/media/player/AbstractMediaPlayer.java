/*
 * Keeps one listener per player event and passes events from a concrete player on to them. Each
 * setter replaces the listener stored for its event, and passing null removes it. The setters are
 * final, so subclasses can read the fields but cannot change how they are set. A subclass reports
 * an event by calling the matching notifyOn method, which does nothing when no listener is set.
 * resetListeners clears every listener field at once, after which no notifyOn method calls out.
 */
package com.lorvodex.media.player;

import com.lorvodex.media.player.misc.IMediaDataSource;

/**
 * Holds a player's listeners and hands each event to the one set for it. Players extend it and call
 * the notifyOn methods when their engine reports an event.
 */
public abstract class AbstractMediaPlayer implements IMediaPlayer {
    protected OnPreparedListener mOnPreparedListener;
    protected OnBprearedListener mOnBprearedListener;
    protected OnCompletionListener mOnCompletionListener;
    protected OnBufferingUpdateListener mOnBufferingUpdateListener;
    protected OnSeekCompleteListener mOnSeekCompleteListener;
    protected OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    protected OnErrorListener mOnErrorListener;
    protected OnInfoListener mOnInfoListener;
    protected OnTimedTextListener mOnTimedTextListener;
    protected OnUrlSelectListener mOnUrlSelectListener;
    protected OnNetworkQualityListener mOnNetworkQualityListener;
    protected OnControlMessageListener mOnControlMessageListener;
    protected OnNativeInvokeListener mOnNativeInvokeListener;

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {
        // Holds at most one listener: a second call replaces the first, and null turns the event
        // off.
        mOnPreparedListener = listener;
    }

    @Override
    public final void setOnBprearedListener(OnBprearedListener listener) {
        mOnBprearedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public final void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public final void setOnTimedTextListener(OnTimedTextListener listener) {
        mOnTimedTextListener = listener;
    }

    @Override
    public final void setOnSelectUrlListener(OnUrlSelectListener listener) {
        mOnUrlSelectListener = listener;
    }

    @Override
    public final void setOnNetworkQualityListener(OnNetworkQualityListener listener) {
        mOnNetworkQualityListener = listener;
    }

    @Override
    public final void setOnControlMessageListener(OnControlMessageListener listener) {
        mOnControlMessageListener = listener;
    }

    @Override
    public final void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        mOnNativeInvokeListener = listener;
    }

    /**
     * Clears all thirteen listener fields. It is not final, so a subclass that overrides it
     * without calling super leaves its listeners set.
     */
    public void resetListeners() {
        mOnPreparedListener = null;
        mOnBprearedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnTimedTextListener = null;
        mOnUrlSelectListener = null;
        mOnNetworkQualityListener = null;
        mOnControlMessageListener = null;
        mOnNativeInvokeListener = null;
    }

    /**
     * The null check turns the event into a no-op when nobody listens; the player passes itself as
     * the listener's first argument.
     */
    protected final void notifyOnPrepared(PlayerEvent playerEvent) {
        if (mOnPreparedListener != null)
            mOnPreparedListener.onPrepared(this, playerEvent);
    }

    protected final void notifyOnBpreared(PlayerEvent playerEvent) {
        if (mOnBprearedListener != null)
            mOnBprearedListener.onBpreared(this, playerEvent);
    }

    protected final void notifyOnCompletion() {
        if (mOnCompletionListener != null)
            mOnCompletionListener.onCompletion(this);
    }

    /**
     * percent is forwarded as given; no range check happens here.
     */
    protected final void notifyOnBufferingUpdate(int percent) {
        if (mOnBufferingUpdateListener != null)
            mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
    }

    protected final void notifyOnSeekComplete() {
        if (mOnSeekCompleteListener != null)
            mOnSeekCompleteListener.onSeekComplete(this);
    }

    /**
     * Width, height and the sample aspect ratio parts sarNum and sarDen are passed through
     * unchanged.
     */
    protected final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if (mOnVideoSizeChangedListener != null)
            mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
    }

    /**
     * Reports whether the error was handled: false when no listener is set, without calling
     * anything, otherwise the listener's own answer. Example: with no error listener,
     * notifyOnError(1, 0) returns false.
     */
    protected final boolean notifyOnError(int what, int extra) {
        return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
    }

    /**
     * Same rule as notifyOnError: false with no info listener, otherwise whatever onInfo returns.
     */
    protected final boolean notifyOnInfo(int what, int extra, PlayerEvent playerEvent) {
        return mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra, playerEvent);
    }

    protected final void notifyOnTimedText(IjkTimedText text) {
        if (mOnTimedTextListener != null)
            mOnTimedTextListener.onTimedText(this, text);
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        // Players that do not override this reject a custom data source with
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }
}
