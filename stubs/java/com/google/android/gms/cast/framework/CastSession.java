// Stand-in for the Google Cast framework; not the real SDK.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/** The session with one selected Chromecast, and its media player. */
public class CastSession {
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    CastSession() {}
    /**
     * Never null here, unlike the SDK when unconnected.
     */
    public RemoteMediaClient getRemoteMediaClient() { return remoteMediaClient; }
}
