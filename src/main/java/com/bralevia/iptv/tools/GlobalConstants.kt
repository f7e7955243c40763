/*
 * Holds app-wide constants: the HTTP success code, navigation route names and argument key, the
 * two layout-distribution flags, default font sizes and the server base URLs.
 */
package com.bralevia.iptv.tools

object GlobalConstants {

    const val SUCCESS = 200
    const val ERROR = "Error"
    const val VERSION_APP = "1.0.0"

    const val SIGN_IN = "SignIn"
    const val CAST = "Cast"
    const val DASHBOARD = "Dashboard"
    /**
     * Routes uses these route strings as destination keys, so renaming one changes navigation.
     */
    const val ABOUT_ME = "about_me"
    const val LOGOUT = "logout"

    const val DOCUMENT_PROCESSED = "Procesado"
    /**
     * GetOrientation returns one of these two values.
     */
    const val HORIZONTAL_DISTRIBUTION = 1
    const val VERTICAL_DISTRIBUTION = 0

    //Firebase
    const val ID_APPLICATION_ANALYTICS = "YOUR_FIREBASE_APP_ID"

    const val FONT_SIZE_TITLE_DEFAULT = 20
    const val FONT_SIZE_SUBTITLE_DEFAULT = 18

    //Navigation
    const val CHANNEL_ID_KEY = "channelId"

    // The server's address; the JVM property iptv.url.base points runs and tests at another one.
    val URL_BASE: String = System.getProperty("iptv.url.base") ?: "http://203.0.113.10:8192/"
    /**
     * Evaluated once, when the object is first used, so the property must be set before then. The
     * base must end in '/' for "api/" to form a path segment.
     */
    val URL_BASE_API = URL_BASE + "api/"
}
