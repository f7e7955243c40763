// Stand-in for the Google Cast framework; not the real SDK. It finds no real Chromecast.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.IntentFilter;
import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

/**
 * Publishes a remote-playback route with the app's cast category for each Chromecast named in
 * the system property iptv.chromecasts (comma-separated). Selecting one starts its CastSession.
 */
class ChromecastRouteProvider extends MediaRouteProvider {
    private final SessionManager sessionManager;

    ChromecastRouteProvider(Context context, String castCategory, SessionManager sessionManager) {
        super(context);
        this.sessionManager = sessionManager;
        IntentFilter filter = new IntentFilter();
        filter.addCategory(castCategory);
        MediaRouteProviderDescriptor.Builder routes = new MediaRouteProviderDescriptor.Builder();
        // Routes come only from this system property, not network discovery, so an unset property
        // publishes no routes.
        for (String name : System.getProperty("iptv.chromecasts", "").split(",")) {
            if (name.trim().isEmpty()) continue;
            routes.addRoute(new MediaRouteDescriptor.Builder("chromecast:" + name.trim(), name.trim())
                    .setDescription("Chromecast")
                    .addControlFilter(filter)
                    .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                    .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                    .build());
        }
        setDescriptor(routes.build());
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        return new RouteController() {
            @Override public void onSelect() { sessionManager.startSession(); }
            @Override public void onUnselect(int reason) { sessionManager.endSession(); }
        };
    }
}
