// Stand-in for the Google Cast framework; not the real SDK. It drives no TV.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import java.util.ArrayList;
import java.util.List;

/** A Chromecast's player: it keeps the state it is told and reports each change on the main thread. */
public class RemoteMediaClient {
    public abstract static class Callback {
        public void onStatusUpdated() {}
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_UNKNOWN;
    private long position;

    public RemoteMediaClient() {}
    public void registerCallback(Callback callback) { callbacks.add(callback); }
    public void unregisterCallback(Callback callback) { callbacks.remove(callback); }
    public MediaInfo getMediaInfo() { return mediaInfo; }
    public int getPlayerState() { return playerState; }
    public boolean isPlaying() { return playerState == MediaStatus.PLAYER_STATE_PLAYING; }
    /** In ms; only seek moves it (load and stop set 0). */
    public long getApproximateStreamPosition() { return position; }

    /**
     * Returns nothing and sets state at once, whereas the SDK's load returns a PendingResult and
     * its state follows the receiver's status.
     */
    public void load(MediaLoadRequestData request) {
        mediaInfo = request.getMediaInfo();
        position = 0;
        report(Boolean.FALSE.equals(request.getAutoplay()) ? MediaStatus.PLAYER_STATE_PAUSED : MediaStatus.PLAYER_STATE_PLAYING);
    }
    public void play() { report(MediaStatus.PLAYER_STATE_PLAYING); }
    public void pause() { report(MediaStatus.PLAYER_STATE_PAUSED); }
    public void seek(MediaSeekOptions options) { position = options.getPosition(); report(playerState); }
    public void stop() { position = 0; report(MediaStatus.PLAYER_STATE_IDLE); }

    private void report(int newState) {
        playerState = newState;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Callback callback : new ArrayList<>(callbacks)) callback.onStatusUpdated();
        });
    }
}
