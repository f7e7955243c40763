/*
 * Wraps the two kinds of castable TV behind one type, so a list can show a name and description
 * for each whatever found it. Chromecasts take both texts from their route; Samsung TVs take the
 * name from their service and a fixed description.
 */
package com.bralevia.iptv.viewmodel

import androidx.mediarouter.media.MediaRouter
import com.samsung.multiscreen.Service

/** A TV the cast screen can send a channel to. */
abstract class Device {
    abstract val name: String?
    abstract val description: String?
}

/** A Chromecast, found as a MediaRouter route. */
class ChromeCastDevice(val route: MediaRouter.RouteInfo) : Device() {
    override val name: String? get() = route.name
    override val description: String? get() = route.description
}

/** A Samsung TV, found by the multiscreen search. */
class SamsungDevice(val service: Service) : Device() {
    override val name: String? get() = service.name
    /**
     * Fixed text shown for every Samsung TV, whatever its service reports.
     */
    override val description: String? get() = "Samsung TV"
}
