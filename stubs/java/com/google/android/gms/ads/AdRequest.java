// Stand-in for Google Mobile Ads; not the real SDK.
package com.google.android.gms.ads;

public class AdRequest {
    // Distinct codes; the stand-in never fails a load.
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /**
         * Always an empty request; the SDK's Builder also takes keywords, a content URL and
         * extras.
         */
        public AdRequest build() { return new AdRequest(); }
    }
}
