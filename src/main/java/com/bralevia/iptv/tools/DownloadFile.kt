/*
 * Downloads a file over HTTP into the app cache directory on the IO dispatcher and reports
 * whole-percent progress to a callback on the main thread. When the body has been read to the end,
 * it launches the APK installer on the file through ApkUtils. download() returns the written File,
 * or null if an IOException occurs anywhere, in which case no install is attempted.
 */
package com.bralevia.iptv.tools

import android.content.ContentValues
import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadFile(
    private val context: Context,
    private val urlStr: String,
    private val onProgressUpdate: (Int) -> Unit
) {

    var progress = 0
    private val BUFFER_SIZE = 4096

    suspend fun download(): File? {
        return withContext(Dispatchers.IO) {
            try {
                val url = URL(urlStr)
                val conn = url.openConnection() as HttpURLConnection;
                conn.setRequestMethod("GET")
                conn.setDoOutput(false)
                // Connecting gives up after 10 s, and any single read that stalls for 20 s throws
                // SocketTimeoutException, an IOException, so download returns null.
                conn.setConnectTimeout(10 * 1000)
                conn.setReadTimeout(20 * 1000)
                conn.setRequestProperty("Connection", "Keep-Alive")
                conn.setRequestProperty("Charset", "UTF-8")
                conn.setRequestProperty("Accept-Encoding", "gzip, deflate")
                conn.connect();

                val byteTotal = conn.getContentLength()
                var byteSum = 0L
                var byteRead = 0
                val inputS = conn.inputStream
                val cacheDirectory = StorageUtils.getCacheDirectory(context)
                // Everything after the last '/' becomes the file name, so a URL ending in
                // /app/update.apk writes update.apk. FileOutputStream overwrites any earlier file
                // of that name.
                val apkFileName: String = urlStr.substring(
                    urlStr.lastIndexOf("/") + 1,
                    urlStr.length
                )
                val file = File(cacheDirectory, apkFileName)

                val fos = FileOutputStream(file)
                val buffer = ByteArray(BUFFER_SIZE)
                var oldProgress = 0
                // Both streams are closed, and the file written out, before the installer gets it.
                inputS.use { fos.use {
                    while (inputS.read(buffer).also { byteRead = it } != -1) {
                        // byteSum is a Long so that byteSum * 100 cannot overflow on large files.
                        // For example, 2,000,000 of 4,000,000 bytes read gives 50, and the
                        // callback fires only when that whole percent changes.
                        byteSum += byteRead.toLong()
                        fos.write(buffer, 0, byteRead)
                        // An unknown or zero length (chunked or compressed answer) reports no progress.
                        val progress = if (byteTotal > 0) (byteSum * 100L / byteTotal).toInt() else oldProgress
                        // 如果进度与之前进度相等，则不更新
                        if (progress != oldProgress) {
                            // The callback runs on Main so it can touch UI state, and the read
                            // loop suspends until it returns.
                            withContext(Dispatchers.Main) {
                                onProgressUpdate(progress)
                            }
                        }
                        oldProgress = progress
                    }
                } }

                // Reached only after the whole body was read with no IOException.
                ApkUtils.installAPk(context, file)

                return@withContext file
            } catch (e: IOException) {
                Log.e(ContentValues.TAG, "download apk file error:" + e.message)
                return@withContext null
            }
        }

    }


}
