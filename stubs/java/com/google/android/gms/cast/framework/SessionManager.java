// Stand-in for the Google Cast framework; not the real SDK.
package com.google.android.gms.cast.framework;

/** Holds the CastSession of the Chromecast whose route is selected, if any. */
public class SessionManager {
    private CastSession currentCastSession;

    SessionManager() {}
    public CastSession getCurrentCastSession() { return currentCastSession; }

    void startSession() { currentCastSession = new CastSession(); }
    void endSession() { currentCastSession = null; }
}
