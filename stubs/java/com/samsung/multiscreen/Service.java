// Stand-in for the Samsung multiscreen SDK; not the real SDK. It drives no TV.
package com.samsung.multiscreen;

import android.content.Context;
import android.os.Handler;
import java.util.HashMap;
import java.util.Map;

/** A TV found by a Search, with its one VideoPlayer. */
public class Service {
    private static final Map<String, Service> FOUND = new HashMap<>();
    private final String name;
    private final VideoPlayer videoPlayer = new VideoPlayer();

    private Service(String name) { this.name = name; }

    /** One Service per TV name, kept for the whole run. */
    static synchronized Service found(String name) { return FOUND.computeIfAbsent(name, Service::new); }

    /** Searches for the TVs named in the system property iptv.samsung.tvs (comma-separated). */
    public static Search search(Context context) { return new Search(new Handler(context.getMainLooper())); }

    /** The TV found under this name by any Search so far, or null. */
    public static synchronized Service get(String name) { return FOUND.get(name); }

    public String getName() { return name; }
    /**
     * Built from the name here, not reported by a TV.
     */
    public String getId() { return "samsung:" + name; }
    public VideoPlayer getVideoPlayer() { return videoPlayer; }
}
