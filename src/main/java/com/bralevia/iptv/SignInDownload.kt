/*
 * Starts a DownloadFile for the URL and copies each reported progress int into the Compose state.
 */
package com.bralevia.iptv

import android.content.Context

import androidx.compose.runtime.MutableIntState

import com.bralevia.iptv.tools.DownloadFile

suspend fun signInDownload(context: Context, url: String, progress: MutableIntState) {
    DownloadFile(context, url, { progress.intValue = it }).download()
}
