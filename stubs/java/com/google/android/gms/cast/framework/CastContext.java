// Stand-in for the Google Cast framework; not the real SDK.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;

/** Holds the CastOptions of the OptionsProvider named in the manifest's meta-data. */
public class CastContext {
    private static CastContext sharedInstance;
    private final CastOptions castOptions;

    private CastContext(CastOptions castOptions) { this.castOptions = castOptions; }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            try {
                String name = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                        .getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
                OptionsProvider provider = (OptionsProvider) Class.forName(name, true,
                        context.getClassLoader()).getDeclaredConstructor().newInstance();
                sharedInstance = new CastContext(provider.getCastOptions(context.getApplicationContext()));
            } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return sharedInstance;
    }

    public CastOptions getCastOptions() { return castOptions; }
}
