/*
 * Hands a downloaded APK to the system package installer. installAPk builds a VIEW intent whose
 * data is a FileProvider content URI for the file, typed as an Android package archive, and starts
 * it.
 */
package com.bralevia.iptv.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException

object ApkUtils {

    fun installAPk(context: Context, apkFile: File) {
        val installAPKIntent = getApkInStallIntent(context, apkFile)
        context.startActivity(installAPKIntent)
    }


    /**
     * getUriForFile throws IllegalArgumentException unless the authority packageName +
     * ".update.provider" belongs to a declared FileProvider whose configured paths contain
     * apkFile.
     */
    private fun getApkInStallIntent(context: Context, apkFile: File): Intent {
        val i = Intent(Intent.ACTION_VIEW)
        // NEW_TASK lets startActivity work when context is not an Activity, such as the
        // application context passed from a download.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val contentUri = FileProvider.getUriForFile(
            context,
            context.packageName + ".update.provider",
            apkFile
        )
        // Without this grant the installer app could not open the content URI.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        //设置显式读
        i.setDataAndType(contentUri, "application/vnd.android.package-archive")
        return i
    }

    /**
     * 获取uri地址
     */
    private fun getApkUri(apkFile: File, context: Context): Uri {
        try {
            val command =
                arrayOf("chmod", "777", apkFile.toString())
            val builder = ProcessBuilder(*command)
            builder.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return FileProvider.getUriForFile(
            context,
            context.packageName + ".update.provider",
            apkFile
        )
    }
}
