/*
 * Shows a phone-based sign-in screen that can switch to a registration form, plus an optional
 * update dialog, an OTP dialog, a banner ad footer and an interstitial ad. Form fields live in
 * MutableState holders that the form composables write into directly. A submit sets progress and
 * sendRequest and starts a 30-second cooldown. On the next composition the sendRequest gate clears
 * the flag and composes MakeLoginRequest, which runs makeLoginRequest in the screen's scope. That
 * call's callbacks write back into this screen's state to toggle the progress bar, the OTP dialog,
 * OTP validity, the interstitial and the login mode.
 */
package com.bralevia.iptv

import android.app.Activity
import android.content.Context
import android.util.Log
import android.util.Patterns
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.bralevia.iptv.components.buttons.RoundedButton
import com.bralevia.iptv.components.dialog.DialogUpdater
import com.bralevia.iptv.components.dialog.DialogVerifyOtp
import com.bralevia.iptv.components.snackbar.TypeSnackBar
import com.bralevia.iptv.datastore.DataStoreRepositoryImpl
import com.bralevia.iptv.model.UpdateResponse
import com.bralevia.iptv.tools.Utils
import com.bralevia.iptv.ui.theme.backgroundBlack
import com.bralevia.iptv.ui.theme.primary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

@Composable
fun SignInScreen(
    navController: NavController,
    dataStoreRepository: DataStoreRepositoryImpl,
    showLinkWebSite: Boolean = false,
    showLinkWhatsApp: Boolean = false,
    showModalUpdater: Boolean = false,
    infoUpdater: UpdateResponse?
) {
    // The three requesters are handed to the forms, but the key handler below only ever moves
    // focus to the phone field.
    val focusPhone = remember { FocusRequester() }
    val focusName = remember { FocusRequester() }
    val focusMail = remember { FocusRequester() }
    // Flipped only by DirectionDown, so that consecutive Down presses alternate between focusing
    // the phone field and doing nothing.
    var hasFocusInputPhone by remember { mutableStateOf(false) }

    val scope = rememberCoroutineScope()
    // One-shot trigger that is read and cleared during composition by the gate near the end of the
    // screen; every submit path and the OTP dialog's accept set it.
    var sendRequest by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // These are the state objects themselves rather than delegated values, so the forms and the
    // validation lambdas can assign .value directly.
    val email = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    var otp by remember { mutableStateOf("") }
    val fullName = remember { mutableStateOf("") }

    // Passed to the OTP dialog and reset to true on accept and cancel; makeLoginRequest reports
    // the real result through the isOtpValid callback.
    var isValidOtp by remember { mutableStateOf(true) }

    // The registration error flags start false and change only from the field change callbacks, so
    // untouched fields count as error-free; the non-empty checks elsewhere cover that case.
    var fullNameIsError by remember { mutableStateOf(false) }
    var emailIsError by remember { mutableStateOf(false) }
    var phoneIsError by remember { mutableStateOf(false) }

    // Add state to control progress bar visibility
    var progress by remember { mutableStateOf(false) }

    // remember keeps the first value of showModalUpdater; later changes to the parameter don't
    // reopen the dialog once it has been cancelled.
    var showModal by remember { mutableStateOf(showModalUpdater) }
    // Download percentage shown by DialogUpdater; both signInDownload and the progressDownload
    // callback can write it.
    val progressUpdate = remember { mutableIntStateOf(0) }

    var typeSnackBar: TypeSnackBar? = null

    // Add state to manage toggle between login and registration forms
    var isLoginMode by remember { mutableStateOf(true) }

    // Used as the key of the snackbar effect, so each change restarts that effect.
    var showSnackBar by remember { mutableStateOf(false) }

    // Set through the showAdmob callback passed to MakeLoginRequest; while it is true,
    // ShowAdsSignIn stays in composition.
    var showAdInterstitial by remember { mutableStateOf(false) } // Estado para mostrar el anuncio intersticial

    // Set through the showDialogOtp callback once the request asks for a code.
    var verifyOtpBottom by remember { mutableStateOf(false) }

    val hostState = remember { SnackbarHostState() }

    // The cooldown pair: enableButton gates every submit path, and secondsRemaining feeds the
    // button's countdown text.
    var enableButton by remember { mutableStateOf(true) }
    var secondsRemaining by remember { mutableStateOf(0) }

    // Use runBlocking to block the main thread until the first value is emitted
    val userIsTest: String = runBlocking {
        // This runs again on each recomposition of the screen; the value "1" selects the test ad
        // unit IDs in ShowAdsSignIn and Footer.
        dataStoreRepository.getIsTest().first()
    }

    // Handle showing the snackbar based on showSnackBar state
    LaunchedEffect(showSnackBar) {
        // An error carries its text directly, while a success carries a string resource ID
        // resolved through the context; any other case gives null and no snackbar.
        val toastMessage = when (typeSnackBar) {
            is TypeSnackBar.OnErrorMessage -> {
                (typeSnackBar as TypeSnackBar.OnErrorMessage).message
            }

            is TypeSnackBar.OnSuccess -> {
                context.getString((typeSnackBar as TypeSnackBar.OnSuccess).message)
            }

            else -> null
        }
        if (showSnackBar && toastMessage != null) {
            val result = hostState.showSnackbar(
                message = toastMessage
            )
            // showSnackbar suspends until the snackbar closes; the flag is cleared only on
            // Dismissed, so the next time it is set to true the effect key changes and the effect
            // runs again.
            if (result == SnackbarResult.Dismissed) {
                showSnackBar = false
                typeSnackBar = null
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundBlack)
            .onKeyEvent { keyEvent ->
                when {
                    // Up, Left and Right all send focus to the phone field and return true, which
                    // consumes the event so default focus traversal does not run.
                    keyEvent.key == Key.DirectionUp -> {
                        focusPhone.requestFocus()
                        true
                    }

                    keyEvent.key == Key.DirectionDown -> {
                        // First Down: the flag is false, so the phone field is focused and the
                        // flag becomes true. Second Down: the flag is only cleared. The event is
                        // consumed both times.
                        if (hasFocusInputPhone) {
                            hasFocusInputPhone = false
                        } else {
                            focusPhone.requestFocus()
                            hasFocusInputPhone = true
                        }
                        true
                    }

                    keyEvent.key == Key.DirectionLeft -> {
                        focusPhone.requestFocus()
                        true
                    }

                    keyEvent.key == Key.DirectionRight -> {
                        focusPhone.requestFocus()
                        true
                    }

                    else -> false
                }
            },
        verticalArrangement = Arrangement.SpaceAround,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // if is mobile show dialog updater
            if (showModal && infoUpdater != null && !Utils.isTvDevice(context)) {
                // The download runs in a new Main-dispatcher scope rather than the remembered
                // scope, so leaving this composition does not cancel it.
                DialogUpdater(infoUpdater.updateMessage, progressUpdate.intValue,
                    onAccept = {
                        val url: String = infoUpdater.url

                        CoroutineScope(
                            Dispatchers.Main
                        ).launch {
                            // Launch a coroutine to download the update
                            signInDownload(context, url, progressUpdate)
                        }
                    },
                    progressDownload = { newProgress ->
                        progressUpdate.intValue = newProgress
                    },
                    onCancel = {
                        showModal = false
                    }
                )
            }

            // Accepting sets otp and sendRequest, so the gate below composes MakeLoginRequest
            // again, this time with the entered code, while the dialog shows its own progress.
            if (verifyOtpBottom) {
                DialogVerifyOtp(
                    "Ingresa el código de verificación",
                    onAccept = {
                        progress = true
                        isValidOtp = true
                        sendRequest = true
                        otp = it
                    },
                    onCancel = {
                        verifyOtpBottom = false
                        otp = ""
                        isValidOtp = true
                    },
                    progressBar = progress, isOtpValid = isValidOtp
                )
            }

            if (showAdInterstitial) {
                ShowAdsSignIn(context, userIsTest, navController)
            }

            // Trimmed input must be exactly ten digits starting with 3: "3001234567" matches,
            // "300123456" (nine digits) does not, and " 3001234567 " matches after the trim.
            val phoneValid = "^3\\d{9}$".toRegex().matches(phone.value.trim())
            // An empty field is not flagged, so the login form shows no error before the user
            // types.
            val showError = phone.value.isNotEmpty() && !phoneValid

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(5.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .padding(top = 100.dp, bottom = 70.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.logo1),
                        contentDescription = "Login Image",
                        modifier = Modifier
                            .height(80.dp)
                            .align(alignment = Alignment.Center)
                    )
                }

                // weight(1f) gives this row the height left over after the logo box.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Toggle between Login and Registration forms
                        if (isLoginMode) {
                            LoginForm(
                                phone = phone,
                                progressBar = progress,
                                focusPhoneRequester = focusPhone,
                                onLoginAction = {
                                    if (phone.value.isNotEmpty() && !showError && enableButton) {
                                        progress = true
                                        sendRequest = true

                                        // Bloquea el botón y cuenta 30 segundos hacia atrás
                                        enableButton = false
                                        secondsRemaining = 30
                                        // Counts 30 one-second ticks, for example 30→29→…→0, which
                                        // re-enables submit after about 30 s. The enableButton
                                        // guard keeps a second countdown from starting while one
                                        // is running.
                                        scope.launch {
                                            while (secondsRemaining > 0) {
                                                delay(1000)
                                                secondsRemaining--
                                            }
                                            enableButton = true
                                        }
                                    }
                                }
                            )

                            Spacer(modifier = Modifier.height(8.dp))

                            // Link to switch to Registration form
                            TextButton(onClick = { isLoginMode = false }) {
                                Text("Registrarse", color = Color.White)
                            }
                        } else {
                            RegistrationForm(
                                name = fullName,
                                nameValue = { newFullName ->
                                    val fullNameTrim = newFullName.trim()
                                    val isError =
                                        if (fullNameTrim.length > 5) !fullNameTrim.contains(" ") else true
                                    fullNameIsError = isError
                                    fullName.value = newFullName
                                },
                                nameShowError = fullNameIsError,
                                email = email,
                                emailValue = { newEmail ->
                                    val isError = !(Patterns.EMAIL_ADDRESS.matcher(newEmail.trim()))
                                        .matches()
                                    emailIsError = isError
                                    email.value = newEmail
                                },
                                emailShowError = emailIsError,
                                phone = phone,
                                phoneValue = { newPhone ->
                                    val isError = !("^3\\d{9}$".toRegex().matches(newPhone.trim()))
                                    phoneIsError = isError
                                    phone.value = newPhone
                                },
                                phoneShowError = phoneIsError,
                                progressBar = progress,
                                focusNameRequester = focusName,
                                focusEmailRequester = focusMail,
                                focusPhoneRequester = focusPhone,
                                onLoginAction = {
                                    if ((!fullNameIsError && !emailIsError && !phoneIsError) && enableButton) {
                                        progress = true
                                        sendRequest = true
                                        // Bloquea el botón y cuenta 30 segundos hacia atrás
                                        enableButton = false
                                        secondsRemaining = 30
                                        scope.launch {
                                            while (secondsRemaining > 0) {
                                                delay(1000)
                                                secondsRemaining--
                                            }
                                            enableButton = true
                                        }
                                    }
                                }
                            )

                            Spacer(modifier = Modifier.height(8.dp))

                            // Link to switch to and Login form
                            TextButton(onClick = { isLoginMode = true }) {
                                Text("Iniciar sesión", color = Color.White)
                            }
                        }
                        Spacer(modifier = Modifier.height(16.dp))

                        // At most one of these can hold, since each requires a different
                        // isLoginMode value; both also require enableButton, which makes the
                        // button inactive during the cooldown.
                        val validateForm =
                            enableButton && (!isLoginMode && email.value.isNotEmpty() && fullName.value.isNotEmpty() && phone.value.isNotEmpty() && (!fullNameIsError && !emailIsError && !phoneIsError))
                        val phoneNotError =
                            enableButton && (isLoginMode && phone.value.isNotEmpty() && !showError)
                        val validForm = validateForm || phoneNotError

                        // During the cooldown the label shows the remaining seconds, for example
                        // "Reintenta en 12s".
                        val buttonText = if (!enableButton) {
                            "Reintenta en ${secondsRemaining}s"
                        } else {
                            "Entrar"
                        }
                        // The click handler has no checks of its own because enabled = validForm
                        // already blocks invalid or cooling-down submits.
                        RoundedButton(
                            roundedSize = 30,
                            displayProgressBar = progress, enabled = validForm,
                            color = primary, text = buttonText
                        ) {
                            progress = true
                            sendRequest = true

                            // Bloquea el botón y cuenta 30 segundos hacia atrás
                            enableButton = false
                            secondsRemaining = 30
                            scope.launch {
                                while (secondsRemaining > 0) {
                                    delay(1000)
                                    secondsRemaining--
                                }
                                enableButton = true
                            }
                        }
                        Footer(context, userIsTest)
                        // Verificar y usar el campo correspondiente según el modo
                        if (sendRequest) {
                            // Clearing the flag during composition means MakeLoginRequest is
                            // composed only in the pass where it was set, and the next
                            // recomposition drops it.
                            sendRequest = false
                            // `or` evaluates both sides; login needs only a phone, while
                            // registration needs name, email and phone to be non-empty.
                            if ((isLoginMode && phone.value.isNotEmpty()) or
                                (!isLoginMode && fullName.value.isNotEmpty() && email.value.isNotEmpty() && phone.value.isNotEmpty())
                            ) {
                                Log.e("llego MAKE_REQUEST0", "")

                                // The lambdas passed here are how makeLoginRequest writes back
                                // progress, OTP dialog visibility, OTP validity, the interstitial
                                // flag and the switch to login mode.
                                MakeLoginRequest(
                                    email.value,
                                    { progress = it }, scope, dataStoreRepository,
                                    isLoginMode, { isLoginMode = true }, phone.value, fullName.value,
                                    { verifyOtpBottom = it }, otp, { isValidOtp = it },
                                    { showAdInterstitial = it }
                                )
                            } else {
                                // This branch resets progress, because the submit paths set it to
                                // true before reaching the gate.
                                progress = false
                                Toast.makeText(
                                    context,
                                    "Por favor, ingresa un número de celular válido.",
                                    Toast.LENGTH_LONG
                                ).show()
                                focusPhone.requestFocus() // Enfocar el campo de phone
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun ShowAdsSignIn(context: Context, userIsTest: String, navController: NavController) {
    // Estado para almacenar el anuncio cargado
    val adState = remember { mutableStateOf<InterstitialAd?>(null) }
    // Shared with both the load callback and the dismiss callback, together with navController; it
    // starts as true.
    val isDashboard = remember { mutableStateOf(true) }

    // Cargar el anuncio solo una vez
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the ad is requested once each time this composable enters composition,
        // and the callback receives adState.
        InterstitialAd.load(
            context,
            if (userIsTest == "1") "ca-app-pub-3940256099942544/1033173712" else "YOUR_INTERSTITIAL_AD_UNIT_ID",
            AdRequest.Builder().build(),
            ShowAdsSignInLoadCallback(adState, isDashboard, navController)
        )
    }

    // Mostrar el anuncio cuando se haya cargado
    LaunchedEffect(adState.value) {
        // The effect reruns whenever adState.value changes. Null is ignored; a loaded ad gets its
        // dismiss callback before show, and the cast requires the context to be an Activity or it
        // throws ClassCastException.
        adState.value?.apply {
            fullScreenContentCallback = ShowAdsSignInDismissCallback(adState, isDashboard, navController)
            show(context as Activity)
        }
    }
}

@Composable
fun Footer(context: Context, userIsTest: String) {
    // rememberSaveable keeps the computed version across configuration changes instead of
    // recomputing it.
    val version = rememberSaveable { appVersionName() }

    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // Inicializar el `AdBanner` en un objeto `remember` para evitar reconstrucciones innecesarias
        val adBanner =  remember {
            // remember keeps one AdView per stay in composition, so recompositions reuse it
            // instead of building a new view and reloading.
            AdView(context).apply {
                Log.e("AdDebug", "userIsTest: $userIsTest") // Log solo una vez
                adUnitId = if (userIsTest == "1")
                {
                    "ca-app-pub-3940256099942544/6300978111"
                } else {
                    "YOUR_BANNER_AD_UNIT_ID"
                }// Reemplaza con tu ID de anuncio
                // FULL_BANNER is a fixed banner size, while the view itself is stretched to full
                // width below.
                setAdSize(AdSize.FULL_BANNER)
                // The listener only logs load success, load failure with its code and message, and
                // clicks.
                adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        Log.e("llego ADS", "Banner loaded successfully")
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.e("llego ERROR_ADS", "${adError.code} >> ${adError.message}")
                    }

                    override fun onAdClicked() {
                        Log.e("AdDebug", "Banner clicked")
                    }
                }
            }
        }

        // Crear un `AdRequest` solo una vez
        val adRequest = remember { AdRequest.Builder().build() }

        // Usar `LaunchedEffect` para cargar el anuncio cuando sea necesario
        LaunchedEffect(Unit) {
            // Keyed on Unit, so the banner loads once per entry into composition, using the single
            // remembered request.
            adBanner.loadAd(adRequest) // Hacer el request solo una vez
        }

        // Mostrar el `Ad` una sola vez sin recrear la vista

        AndroidView(
            factory = { adBanner },
            modifier = Modifier.fillMaxWidth()
        )

        // The AdView is destroyed when the footer leaves composition.
        DisposableEffect(Unit) {
            // This pairs with the remember above: the view created for this composition is
            // destroyed when the footer leaves it.
            onDispose {
                adBanner.destroy()
            }
        }
    }
}

/**
 * Bridges composition to the suspend call: composing it once starts one makeLoginRequest, and its
 * callbacks carry the results back to the caller.
 */
@Composable
fun MakeLoginRequest(
    email: String,
    progressBar: (Boolean) -> Unit,
    coroutineScope: CoroutineScope,
    dataStoreRepository: DataStoreRepositoryImpl,
    isLogin: Boolean,
    isLoginChange: (Boolean) -> Unit,
    phone: String,
    fullName: String,
    showDialogOtp: (Boolean) -> Unit,
    otp: String,
    isOtpValid: (Boolean) -> Unit,
    showAdmob: (Boolean) -> Unit
) {
    // This state is handed to makeLoginRequest, which can write a message into it; nothing here
    // reads it.
    val toastMessage = remember { mutableStateOf("") }
    val context = LocalContext.current  // Obtener el contexto de la composición

    // The work runs in the caller's scope rather than the effect's own job, so it keeps going
    // after the gate's reset removes this composable from composition.
    LaunchedEffect(Unit) {
        // Iniciar la corutina
        coroutineScope.launch {
            // Hacer la solicitud de login
            makeLoginRequest(
                isLogin,
                phone,
                otp,
                toastMessage,
                context,
                isOtpValid,
                progressBar,
                showDialogOtp,
                dataStoreRepository,
                showAdmob,
                fullName,
                email,
                isLoginChange
            )
        }
    }
}
