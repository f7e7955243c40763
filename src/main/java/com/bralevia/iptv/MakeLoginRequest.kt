/*
 * Sends either a login or a sign-up request to the backend through a Retrofit client built on
 * every call, then turns the server's message string into UI effects through the supplied
 * callbacks. Login takes two steps: an "otp_sent" reply opens the OTP dialog, and a later call
 * with the code is either rejected or returns session data that is written to the data store
 * before the ad is requested. Sign-up stores only the user id and opens the same dialog. Each
 * failure path shows a Toast whose text is also written to messageToast.
 */
package com.bralevia.iptv

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bralevia.iptv.datastore.DataStoreRepositoryImpl
import com.bralevia.iptv.model.LoginRequest
import com.bralevia.iptv.model.SignUpRequest
import com.bralevia.iptv.retrofit.ApiService
import com.bralevia.iptv.tools.GlobalConstants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException

suspend fun makeLoginRequest(
    isLogin: Boolean,
    phone: String,
    otp: String?,
    messageToast: MutableState<String>,
    context: Context,
    isOtpValid: (Boolean) -> Unit,
    progressBar: (Boolean) -> Unit,
    showDialogOtp: (Boolean) -> Unit,
    dataStoreRepository: DataStoreRepositoryImpl,
    showAdmob: (Boolean) -> Unit,
    fullName: String,
    email: String,
    isLoginChange: (Boolean) -> Unit
) {
    try {
        // Connecting and writing may take at most 20 seconds, and reading 30. A timeout throws and
        // reaches the generic catch below, which reports a connection error.
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        // Gson maps the JSON reply onto the response fields read below, such as message, user_id
        // and session_id.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(GlobalConstants.URL_BASE_API)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val apiService = retrofit.create(ApiService::class.java)

        // isLogin alone chooses the flow. On login, fullName and email go unused; on sign-up, otp
        // goes unused.
        if (isLogin) {
            // Usar el código OTP ingresado o null sin validar
            val typedOtp = if (!otp.isNullOrBlank()) otp else null

            // A blank code such as "  " is sent as null, so the request carries no OTP at all.
            val loginRequest = LoginRequest(phone, typedOtp)
            val response = apiService.login(loginRequest)

            // Validar la respuesta usando el campo message
            if (response.message == "invalid_otp") {
                messageToast.value = "Código invalido"
                Toast.makeText(context, messageToast.value, Toast.LENGTH_LONG).show()
                // The wrong code is reported through isOtpValid, and showDialogOtp is not called,
                // so the dialog is not closed from here.
                isOtpValid(false)
                progressBar(false)
                return
            } else if (response.message == "user_inactive") {
                messageToast.value = "Tu cuenta está inactiva."
                Toast.makeText(context, messageToast.value, Toast.LENGTH_LONG).show()
                progressBar(false)
                return
            } else if (response.message == "otp_sent") {
                // OTP enviado: mostrar el diálogo para ingresar el código
                progressBar(false)
                // Opening the dialog is the only effect; nothing is stored until a
                // "login_successful" reply.
                showDialogOtp(true)
                return
            } else if (response.message == "login_successful") {
                // Guardar la información del usuario y mostrar el anuncio
                dataStoreRepository.saveDataStoreSession(response.session_id.toString())
                // Ids and flags are stored as their toString text, so an id of 42 is saved as
                // "42".
                dataStoreRepository.saveUserId(response.user_id.toString())
                dataStoreRepository.saveUserName(response.name)
                dataStoreRepository.saveEmail(response.email)
                dataStoreRepository.savePhone(response.phone)
                dataStoreRepository.saveIsTest(response.isTest.toString())
                dataStoreRepository.saveUserActive(response.active.toString())
                // The logged-in flag is written last, after all the profile fields.
                dataStoreRepository.saveDataIsLogged("true")

                messageToast.value = "Inicio de sesión exitoso."
                Toast.makeText(context, messageToast.value, Toast.LENGTH_LONG).show()
                // Success ends with the ad request; this function itself never navigates.
                showAdmob(true)
            } else {
                // Manejo de errores
                progressBar(false)
                // Any other message, null included, falls through to this "number not found" text.
                messageToast.value = "Este número no está en nuestra base de datos."
                Toast.makeText(context, messageToast.value, Toast.LENGTH_LONG).show()
            }
        } else {
            // Registro
            val signUpRequest = SignUpRequest(fullName, email, phone)
            val response = apiService.signUp(signUpRequest)

            if (response.message == "user_created") {
                // Guardar el user_id y pedir el OTP
                dataStoreRepository.saveUserId(response.user_id.toString())
                // The user id saved above is the only sign-up data kept before the OTP step.
                isLoginChange(false)
                progressBar(false)
                showDialogOtp(true) // Mostrar el diálogo para ingresar el OTP
            } else if (response.message == "phone_exist") {
                // A reply that is neither "user_created" nor "phone_exist" leaves every callback
                // untouched.
                progressBar(false)
                messageToast.value = "Ya existe un registro con este número."
                Toast.makeText(context, messageToast.value, Toast.LENGTH_LONG).show()
            }
        }
    } catch (e: CancellationException) {
        // This catch must stay before the generic one, so that cancelling the calling coroutine
        // stops it instead of showing a connection-error Toast.
        throw e
    } catch (e: Exception) {
        // Errors from the client setup, the network call or the data-store writes all end here.
        progressBar(false)
        e.printStackTrace()
        messageToast.value = "Error de conexión. Intenta de nuevo."
        Toast.makeText(context, messageToast.value, Toast.LENGTH_LONG).show()
    }
}
