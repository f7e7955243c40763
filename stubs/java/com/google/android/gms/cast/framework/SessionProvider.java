// Stand-in for the Google Cast framework; not the real SDK.
package com.google.android.gms.cast.framework;

/**
 * No members here, unlike the SDK's abstract class.
 */
public abstract class SessionProvider {}
