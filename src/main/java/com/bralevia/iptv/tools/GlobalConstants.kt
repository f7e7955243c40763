package com.bralevia.iptv.tools

object GlobalConstants {

    const val SUCCESS = 200
    const val ERROR = "Error"
    const val VERSION_APP = "1.0.0"

    const val SIGN_IN = "SignIn"
    const val CAST = "Cast"
    const val DASHBOARD = "Dashboard"
    const val ABOUT_ME = "about_me"
    const val LOGOUT = "logout"

    const val DOCUMENT_PROCESSED = "Procesado"
    const val HORIZONTAL_DISTRIBUTION = 1
    const val VERTICAL_DISTRIBUTION = 0

    //Firebase
    const val ID_APPLICATION_ANALYTICS = "YOUR_FIREBASE_APP_ID"

    const val FONT_SIZE_TITLE_DEFAULT = 20
    const val FONT_SIZE_SUBTITLE_DEFAULT = 18

    //Navigation
    const val CHANNEL_ID_KEY = "channelId"

    const val URL_BASE_API = "http://203.0.113.10:8192/api/"
    const val URL_BASE = "http://203.0.113.10:8192/"
}
