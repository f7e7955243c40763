// Stand-in for the Google Cast framework; not the real SDK.
package com.google.android.gms.cast.framework;

/**
 * The stub keeps only the receiver application ID, while the real CastOptions also carries other
 * settings, such as supported namespaces and media options.
 */
public class CastOptions {
    private final String receiverApplicationId;

    private CastOptions(String id) { receiverApplicationId = id; }
    public String getReceiverApplicationId() { return receiverApplicationId; }

    public static class Builder {
        private String receiverApplicationId;

        public Builder setReceiverApplicationId(String id) { receiverApplicationId = id; return this; }
        public CastOptions build() { return new CastOptions(receiverApplicationId); }
    }
}
