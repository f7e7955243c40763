/*
 * Shows a phone-number field for login, bound to the caller's phone state, with red styling and an
 * error line when the number fails validation. The check is recomputed from phone.value on every
 * recomposition, so each write by the field updates the colours at once. The caller's focus
 * requester is shared by the field and its clear button, and the caller's login action runs from
 * the keyboard's Done key.
 */
package com.bralevia.iptv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralevia.iptv.components.textfields.TransparentTextField

@Composable
fun LoginForm(
    phone: MutableState<String>,
    progressBar: Boolean,
    focusPhoneRequester: FocusRequester,
    onLoginAction: () -> Unit
) {

    val phoneFieldLabel = "Celular"

    // The pattern needs a leading 3 and then exactly nine digits, ten in all: "3001234567" passes,
    // while "2001234567" and "300123" fail. The trim matters only for values written to phone
    // elsewhere, since this field's input filter already keeps digits alone.
    val isPhoneNumberValid = phone.value.trim().matches(Regex("^3\\d{9}$"))
    // An empty field counts as neither valid nor invalid, so no error shows before typing. Partial
    // input such as "300" turns red straight away and stays red until all ten digits match.
    val isPhoneNumberInvalid = phone.value.isNotEmpty() && !isPhoneNumberValid


    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // maxChar 10 matches the ten digits the pattern requires. The field is disabled while
        // progressBar is true. Done calls onLoginAction whether or not the number is valid.
        TransparentTextField(
            modifier = Modifier.padding(horizontal = 10.dp),
            textFieldValue = phone,
            textLabel = phoneFieldLabel,
            trailingIcon = {
                if (phone.value.isNotEmpty()) {
                    // Clears the field and keeps the focus on it.
                    IconButton(
                        onClick = { phone.value = ""; focusPhoneRequester.requestFocus() },
                    ) {
                        Icon(Icons.Default.Clear, contentDescription = "Borrar")
                    }
                }
            },
            // Digits only: anything else typed or pasted is dropped.
            onValueChange = { phone.value = it.filter { c -> c.isDigit() } },
            maxChar = 10,
            focusRequester = focusPhoneRequester,
            keyboardType = KeyboardType.Phone,
            keyboardActions = KeyboardActions(
                onDone = {
                    onLoginAction()
                },
            ),
            imeAction = ImeAction.Done,
            shape = RoundedCornerShape(10.dp),
            enabled = !progressBar,
            colorText = if (isPhoneNumberInvalid) Color.Red else Color.White,
            unfocusedBorderColor = if (isPhoneNumberInvalid) Color.Red else Color.DarkGray,
            visualTransformation = VisualTransformation.None
        )

        // The same flag sets the text colour, the border colour and this message, so all three
        // appear and clear together.
        if (isPhoneNumberInvalid) {
            Text(
                text = "Número inválido.",
                color = Color.Red,
                fontSize = 12.sp,
                modifier = Modifier.padding(PaddingValues(horizontal = 15.dp, vertical = 4.dp))
            )
        }


    }


}
