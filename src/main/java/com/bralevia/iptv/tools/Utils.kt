/*
 * Stateless helpers shared across the app: network and VPN checks, TV-device detection, launching
 * a messaging chat or its store page, and coroutine HTTP calls for channel lists and update data.
 * Each network call switches to the IO dispatcher, reads the whole response body as text and
 * parses it with Gson. Any exception in those calls becomes an empty list or a null/false pair, so
 * callers never receive a thrown error from them. The token helper hashes a user id with the
 * current UTC hour, so the same user gets the same hash only within one hour.
 */
package com.bralevia.iptv.tools

import android.app.UiModeManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.bralevia.iptv.model.ChannelModel
import com.bralevia.iptv.model.UpdateResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Utils {

    fun checkVPN(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val vpnNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN)
        // Returns false both when no VPN network info is reported and when one exists but is
        // neither connected nor connecting.
        return vpnNetwork?.isConnectedOrConnecting ?: false
    }

    fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network yields null capabilities, and each safe-call comparison with true
        // then makes the whole result false.
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // Only Wi-Fi, cellular and Ethernet transports count; a network reporting none of these
        // returns false.
        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
    }

    fun openWhatsApp(context: Context, phoneNumber: String, message: String) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, message)
            // The recipient is built from the phone number plus a fixed suffix, and the number is
            // inserted exactly as given, with no formatting.
            intent.putExtra("jid", "$phoneNumber@s.whatsapp.net")
            intent.type = "text/plain"
            intent.setPackage("com.whatsapp")
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            val appPackageName = "com.whatsapp"
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
            } catch (anfe: ActivityNotFoundException) {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName"))
                )
            }
        }
    }

    /**
     * The message parameter is never read: only the url is opened with a view intent, and a
     * failure shows a long toast instead of propagating.
     */
    fun openWhatsAppOpenChat(context: Context, url: String, message: String = "") {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "No se pudo abrir el enlace de WhatsApp", Toast.LENGTH_LONG).show()
        }
    }

    fun isTvDevice(context: Context): Boolean {
        val uiModeManager = ContextCompat.getSystemService(context, UiModeManager::class.java)
        // True only when the UI mode service exists and reports television mode, so phones,
        // tablets and a missing service all give false.
        return uiModeManager != null && uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    suspend fun getChannelList(): List<ChannelModel> = withContext(Dispatchers.IO){
        return@withContext try{
            // Reads from URL_BASE, while the category lookup below uses URL_BASE_API.
            val apiUrl = GlobalConstants.URL_BASE + "get-channels-live"
            val url = URL(apiUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            val jsonResponse: String =  connection.inputStream.bufferedReader().use { it.readText() }
            val gson = Gson()
            val jsonObject = gson.fromJson(jsonResponse, JsonObject::class.java)
            // The body must be a JSON object holding a "channels" array; a body that is not a JSON
            // object throws and ends in the empty-list return.
            val channelsJsonArray = jsonObject.getAsJsonArray("channels")
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds ChannelModel items rather than untyped maps.
            val listType = object : TypeToken<List<ChannelModel>>() {}.type
            gson.fromJson(channelsJsonArray, listType)
        }catch (e: Exception){
            e.printStackTrace()
            emptyList()
        }
    }

    suspend fun getChannelByCategoryId(categoryId: Long, userId: Long): List<ChannelModel> = withContext(Dispatchers.IO){
        return@withContext try{
            val apiUrl = GlobalConstants.URL_BASE_API + "get-channels-categories"
            val url = URL(apiUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json")
            connection.doOutput = true
            // Both ids are Longs, so they appear as bare JSON numbers; category 5 and user 9 give
            // {"category": 5, "user_id": 9}.
            val jsonInputString = """{"category": $categoryId, "user_id": $userId}"""
            val outputStream = connection.outputStream
            outputStream.write(jsonInputString.toByteArray())
            // Reading the input stream completes the request after the body is written; an HTTP
            // error status throws here and yields an empty list.
            val jsonResponse: String = connection.inputStream.bufferedReader().use { it.readText() }
            val jsonObject = JsonParser.parseString(jsonResponse).asJsonObject
            val channelsJsonArray = jsonObject.getAsJsonArray("channels")
            val gson = Gson()
            val listType = object : TypeToken<List<ChannelModel>>() {}.type
            gson.fromJson(channelsJsonArray, listType)
        }catch (e: Exception){
            e.printStackTrace()
            emptyList()
        }
    }

    suspend fun verifyUpdater(): Pair<UpdateResponse?, Boolean> = withContext(Dispatchers.IO) {
        val apiUrl = GlobalConstants.URL_BASE + "updater_free.json"
        try {
            val url = URL(apiUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            val jsonResponse: String = connection.inputStream.bufferedReader().use { it.readText() }
            val gson = Gson()
            val updateResponse: UpdateResponse = gson.fromJson(jsonResponse, UpdateResponse::class.java)
            val versionCode = updateResponse.versionCode
            val versionCodeCompare: Int = 2
            // An update is reported only when the remote versionCode is strictly greater than 2,
            // so 3 gives true and 2 gives false.
            val result = versionCode > versionCodeCompare
            return@withContext Pair(updateResponse, result)
        } catch (e: Exception) {
            e.printStackTrace()
            // A null first element tells callers that the check itself failed, which differs from
            // a successful check with no newer version.
            return@withContext Pair(null, false)
        }
    }

    @Throws(IOException::class)
    fun generateTokenDaily(userId: String): String{
        val now = Date()
        // With hour resolution the hash input changes every hour, so 10:59 and 11:00 UTC give
        // different tokens.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH")
        dateFormat.timeZone = TimeZone.getTimeZone("UTC") // Configura el formato con la zona horaria UTC
        val formattedDate = dateFormat.format(now) // Obtiene la fecha y hora actual formateada en UTC
        // For user 42 the hashed text is 42-estadio-tv- followed by the formatted UTC hour.
        val textToHash = "$userId-estadio-tv-$formattedDate"
        val sha256 = MessageDigest.getInstance("SHA-256")
        val hashedBytes = sha256.digest(textToHash.toByteArray())
        // Each byte becomes two lowercase hex digits, and values below 16 are padded with a
        // leading zero, giving a 64-character string.
        val hashedString = hashedBytes.joinToString("") { "%02x".format(it) }
        return hashedString
    }
}
