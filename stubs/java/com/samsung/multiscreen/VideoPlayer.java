// Stand-in for the Samsung multiscreen SDK; not the real SDK. It drives no TV.
package com.samsung.multiscreen;

import android.os.Handler;
import android.os.Looper;

/** A TV's player: it keeps the state it is told and reports each change on the main thread. */
public class VideoPlayer {
    public enum State { IDLE, PLAYING, PAUSED, STOPPED }

    public interface OnStateChangeListener {
        void onStateChanged(VideoPlayer player);
    }

    private OnStateChangeListener listener;
    private String url;
    private State state = State.IDLE;
    private long position;

    VideoPlayer() {}
    public void setOnStateChangeListener(OnStateChangeListener listener) { this.listener = listener; }
    public String getUrl() { return url; }
    public State getState() { return state; }
    /** In ms; only seekTo moves it (playContent and stop set 0). */
    public long getPosition() { return position; }

    /**
     * Goes to PLAYING at once, with no reply from any TV awaited.
     */
    public void playContent(String url) { this.url = url; position = 0; report(State.PLAYING); }
    public void play() { report(State.PLAYING); }
    public void pause() { report(State.PAUSED); }
    public void seekTo(long positionMs) { position = positionMs; report(state); }
    public void stop() { position = 0; report(State.STOPPED); }

    private void report(State newState) {
        state = newState;
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onStateChanged(this); });
    }
}
