/*
 * Starts downloading the file at infoUpdater's url and copies each progress value the download
 * reports into the progress int state.
 */
package com.bralevia.iptv

import android.content.Context
import androidx.compose.runtime.MutableIntState
import com.bralevia.iptv.model.UpdateResponse
import com.bralevia.iptv.tools.DownloadFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StartUpdateDownload(
    private val infoUpdater: UpdateResponse,
    private val context: Context,
    private val progress: MutableIntState
) : () -> Unit {
    override fun invoke() {
        val url = infoUpdater.url

        // The download runs in a new scope on the main dispatcher, so nothing in this class
        // cancels it once it has started.
        CoroutineScope(Dispatchers.Main).launch {
            val downloadFile = DownloadFile(
                context = context,
                urlStr = url,
                onProgressUpdate = { progress.value = it }
            )
            downloadFile.download()
        }
    }
}
