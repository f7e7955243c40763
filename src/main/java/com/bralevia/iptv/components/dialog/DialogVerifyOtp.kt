/*
 * Shows a modal dialog that collects a four-digit code, one digit per field, and passes the joined
 * digits to onAccept. DialogVerifyOtp holds the digit states and focus requesters. Each field's
 * change handler keeps one digit, moves focus, and submits on its own once the last field
 * completes the code. HeaderOtp draws the title, and FooterOtp draws the Close and Accept buttons,
 * or a loading indicator while progressBar is true. The caller reports a rejected code by setting
 * isOtpValid to false, which clears the digits, shows the error line and returns focus to the
 * first field.
 */
package com.bralevia.iptv.components.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.bralevia.iptv.R
import com.bralevia.iptv.components.progress.CustomLoading
import com.bralevia.iptv.components.progress.TypeProgress
import com.bralevia.iptv.components.textfields.TransparentTextField
import com.bralevia.iptv.ui.theme.backgroundBlack
import com.bralevia.iptv.ui.theme.lightGray

import kotlinx.coroutines.delay

/**
 * Nothing in this function closes the dialog: it stays on screen for as long as the caller
 * composes it, whichever callback fires. progressBar swaps the buttons for a spinner, and
 * isOtpValid drives the reset effect and the error line.
 */
@Composable
fun DialogVerifyOtp(
    title: String,
    showCancel: Boolean = true,
    backgroundColor: Color = Color.White,
    color: Color = backgroundBlack,
    sizeTitle: Int = 20,
    onAccept: (String) -> Unit,
    onCancel: (() -> Unit)? = null,
    progressBar: Boolean,
    isOtpValid: Boolean = true,
) {
    // The four remember calls run in a fixed order inside List, so each field keeps its own
    // MutableState across recompositions. The count must stay constant, or the remembered slots
    // would shift between fields. Each state is handed to its field as textFieldValue.
    val codeDigits = List(4) { remember { mutableStateOf("") } }

    // There is one requester per field, matched by index to codeDigits. The change handler
    // compares them by identity to tell whether it is running for the first field.
    val focusRequesters = remember { List(4) { FocusRequester() } }

    // This flag is raised by a rejection or by pressing Accept while a field is empty, and lowered
    // by any submit. The error line also shows while isOtpValid is false, even when this flag is
    // false.
    var showOtpError by remember { mutableStateOf(false) }
    // When the code is rejected, clear the digits and return focus to the first field
    LaunchedEffect(isOtpValid) {
        // The effect is keyed on isOtpValid, so it runs at first composition and afterwards only
        // when that value changes. A true value does nothing, and a second false in a row does not
        // start it again.
        if (!isOtpValid) {
            codeDigits.forEach { it.value = "" }
            showOtpError = true
            delay(100)
            focusRequesters.first().requestFocus()
        }
    }

    // Diálogo
    Dialog(
        onDismissRequest = {},
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp)
        ) {
            // The background is applied before the padding, so the 10 dp inset falls inside the
            // rounded, coloured card.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(backgroundColor, shape = RoundedCornerShape(10.dp))
                    .padding(10.dp)
            ) {

                // HeaderOtp receives the dialog's sizeTitle, 20 by default, in place of its own
                // default of 18.
                HeaderOtp(title, color, sizeTitle)
                Spacer(modifier = Modifier.height(16.dp))

                // Campo OTP
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Only the last digit typed is kept. Pasting "37" leaves "7", and non-digits
                    // are dropped. A digit moves focus to the next field, except from the last
                    // field, and emptying a field moves it back one.
                    codeDigits.forEachIndexed { index, digitState ->
                        val currentFocusRequester = focusRequesters[index]

                        // Each field is 60 dp wide, including 6 dp of padding on either side, so
                        // the four fields fill 240 dp of the centred row. The IME action is Next
                        // on the first three fields and Done on the last.
                        TransparentTextField(
                            modifier = Modifier
                                .width(60.dp)
                                .padding(horizontal = 6.dp),
                            textFieldValue = digitState,
                            fontSize = 17,
                            maxLines = 1,
                            focusRequester = currentFocusRequester,
                            onValueChange = { newValue ->
                                val filtered = newValue.filter { it.isDigit() }
                                digitState.value = if (filtered.isNotEmpty()) filtered.last().toString() else ""
                                if (filtered.isNotEmpty() && index < 3) {
                                    // Example: typing 4 into field 1 stores "4" and moves focus to
                                    // field 2. The checks below then find a non-empty value and
                                    // stop, because the index is not 3.
                                    focusRequesters[index + 1].requestFocus()
                                }
                                if (digitState.value.isEmpty() && focusRequesters.first() == currentFocusRequester) {
                                    // An emptied first field keeps the focus. This check must come
                                    // before the next one, because for index 0, index - 1 would be
                                    // -1 and the lookup would throw.
                                    focusRequesters[index].requestFocus()
                                    return@TransparentTextField
                                }

                                if (digitState.value.isEmpty()){
                                    // An emptied later field sends focus back one field.
                                    focusRequesters[index - 1].requestFocus()
                                    return@TransparentTextField
                                }
                                if (index == 3) {
                                    // Filling the last field submits right away once every field
                                    // holds a digit.
                                    if (codeDigits.all { it.value.isNotEmpty() }
                                    ) {
                                        // Example: entering 1, 2 and 3 and then 4 in the last
                                        // field calls onAccept("1234"). Only the last field's
                                        // handler submits, so editing an earlier field of a full
                                        // code sends nothing until Accept is pressed or the last
                                        // field changes again.
                                        onAccept(codeDigits.joinToString("") { it.value })
                                        // Lowering the flag hides the error line only if
                                        // isOtpValid is also true.
                                        showOtpError = false
                                    }
                                }
                            },
                            keyboardType = KeyboardType.Number,
                            imeAction = if (index == 3) ImeAction.Done else ImeAction.Next,
                            colorText = Color.Black,
                            focusedBorderColor = Color.Black,
                            unfocusedBorderColor = Color.Gray,
                            shape = RoundedCornerShape(10.dp),
                            colorPlaceHolder = Color.Gray,
                        )
                    }
                }
                // Mensaje de error si el OTP es inválido
                if (showOtpError || !isOtpValid) {
                    // Because the line shows while either condition holds, a submit hides it only
                    // after the caller reports isOtpValid as true.
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = "El c\u00f3digo OTP es inv\u00e1lido",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = Color.Red,
                        fontSize = 14.sp
                    )
                }

                Spacer(modifier = Modifier.height(24.dp))
                // Wrapping onCancel means a null callback turns Close into a no-op. sizeTitle is
                // not passed here, so FooterOtp's button labels use its default of 18 sp.
                FooterOtp(
                    showCancel,
                    color,
                    onCancel = { onCancel?.invoke() },
                    onAccept = {
                        if (codeDigits.all { it.value.isNotEmpty() }
                        ) {
                            // This uses the same join as the auto-submit. If any field is empty,
                            // for example with digits 1, 2, blank and 4, nothing is sent and the
                            // error line is raised instead.
                            onAccept(codeDigits.joinToString("") { it.value })
                            showOtpError = false
                        } else {
                            showOtpError = true
                        }
                    },
                    progressBar = progressBar
                )
            }
        }
    }
}

/**
 * Places the title alone in a full-width row aligned to the start, so a long title wraps within
 * the dialog's width.
 */
@Composable
fun HeaderOtp(tittle: String, color: Color, sizeTitle: Int = 18) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = tittle,
            color = color,
            fontSize = sizeTitle.sp,
            fontFamily = FontFamily.Default,
        )
    }
}
/**
 * While progressBar is true, only the loading indicator is drawn, so neither button can be
 * pressed. When showCancel is true, both buttons get weight 1 and split the row's width minus the
 * 10 dp spacer. Otherwise Accept wraps its label and is centred by the row's arrangement.
 */
@Composable
fun FooterOtp(
    showCancel: Boolean,
    color: Color,
    sizeTitle: Int = 18,
    onCancel: () -> Unit,
    onAccept: () -> Unit,
    progressBar: Boolean,
){
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 10.dp, vertical = 15.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ){

        if (progressBar){
            CustomLoading(typeProgress = TypeProgress.CircularProgressColors(Modifier))
        }else{
            if (showCancel){
                // Setting elevation to 0 dp in every state keeps the button flat. lightGray is
                // passed as the background colour, with a gray label.
                Button(
                    onClick = onCancel,
                    modifier = Modifier.weight(1f),
                    elevation = ButtonDefaults.elevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp,
                        disabledElevation = 0.dp,
                        hoveredElevation = 0.dp,
                        focusedElevation = 0.dp
                    ),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        lightGray
                    )
                ) {
                    Text(
                        text = stringResource(R.string.close),
                        modifier = Modifier.padding(5.dp),
                        color = Color.Gray,
                        fontSize = sizeTitle.sp,
                        textAlign = TextAlign.Center,
                    )
                }

                // The spacer exists only alongside Close, so a lone Accept button has no gap
                // before it.
                Spacer(modifier = Modifier.width(10.dp))
            }
            // Accept uses the dialog's text colour as its background with a white label, so with
            // the default colour the button is backgroundBlack.
            Button(
                onClick = onAccept,
                modifier = if (showCancel) Modifier.weight(1f) else Modifier.wrapContentWidth(),
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp,
                    disabledElevation = 0.dp,
                    hoveredElevation = 0.dp,
                    focusedElevation = 0.dp
                ),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    color,
                )
            ) {
                Text(
                    text = stringResource(R.string.accept),
                    modifier = Modifier.padding(5.dp),
                    color = Color.White,
                    fontSize = sizeTitle.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
