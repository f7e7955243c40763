// Stand-in for the Google Cast framework; not the real SDK.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.mediarouter.media.MediaRouter;
import com.google.android.gms.cast.CastMediaControlIntent;

/**
 * Holds the CastOptions of the OptionsProvider named in the manifest's meta-data and the
 * SessionManager. Like Google Play services on a device, it adds to MediaRouter a provider of the
 * Chromecasts named in iptv.chromecasts.
 */
public class CastContext {
    private static CastContext sharedInstance;
    private final Context application;
    private final CastOptions castOptions;
    private final SessionManager sessionManager = new SessionManager();
    private final ChromecastRouteProvider routeProvider;

    private CastContext(Context application, CastOptions castOptions) {
        this.application = application;
        this.castOptions = castOptions;
        routeProvider = new ChromecastRouteProvider(application,
                CastMediaControlIntent.categoryForCast(castOptions.getReceiverApplicationId()), sessionManager);
    }

    /** One per Application, as one per process on a device (Robolectric makes one for each test). */
    public static synchronized CastContext getSharedInstance(Context context) {
        Context application = context.getApplicationContext();
        if (sharedInstance == null || sharedInstance.application != application) {
            try {
                String name = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                        .getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
                OptionsProvider provider = (OptionsProvider) Class.forName(name, true,
                        context.getClassLoader()).getDeclaredConstructor().newInstance();
                MediaRouter router = MediaRouter.getInstance(application);
                if (sharedInstance != null) router.removeProvider(sharedInstance.routeProvider);
                sharedInstance = new CastContext(application, provider.getCastOptions(application));
                router.addProvider(sharedInstance.routeProvider);
            } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return sharedInstance;
    }

    /**
     * Only options and sessions are exposed; the SDK's CastContext also offers getCastState and
     * cast state listeners, which this stub lacks.
     */
    public CastOptions getCastOptions() { return castOptions; }
    public SessionManager getSessionManager() { return sessionManager; }
}
