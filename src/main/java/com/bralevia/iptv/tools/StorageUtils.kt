/*
 * Returns the app's private cache directory, which the system may empty when storage runs short.
 */
package com.bralevia.iptv.tools

import android.content.Context
import java.io.File

object StorageUtils {
    /**
     * Where DownloadFile saves the update; res/xml/update_paths.xml shares it with the installer.
     */
    fun getCacheDirectory(context: Context): File = context.cacheDir
}
