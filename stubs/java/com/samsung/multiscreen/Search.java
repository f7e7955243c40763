// Stand-in for the Samsung multiscreen SDK; not the real SDK. It drives no TV.
package com.samsung.multiscreen;

import android.os.Handler;

public class Search {
    public interface OnServiceFoundListener {
        void onFound(Service service);
    }

    private final Handler handler;
    private OnServiceFoundListener listener;

    Search(Handler handler) { this.handler = handler; }
    public void setOnServiceFoundListener(OnServiceFoundListener listener) { this.listener = listener; }

    /** Finds the Service for each name in iptv.samsung.tvs and reports it on the main thread. */
    public void start() {
        for (String name : System.getProperty("iptv.samsung.tvs", "").split(",")) {
            if (name.trim().isEmpty()) continue;
            Service service = Service.found(name.trim());
            handler.post(() -> { if (listener != null) listener.onFound(service); });
        }
    }

    /** Drops the reports not yet delivered. */
    public void stop() { handler.removeCallbacksAndMessages(null); }
}
